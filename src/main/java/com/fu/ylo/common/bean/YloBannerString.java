/*
 * Realm-stored holder for one string of banner content, with Lombok-generated getter and setter.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBannerString extends RealmObject {
    private String content;
}
