/*
 * Realm-stored record of app-wide settings: do-not-disturb mode, help info, a review-mode flag,
 * messaging and storage keys and tokens, version name and image domain.
 */
package com.fu.ylo.common.bean;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class YloBasicData extends RealmObject {
    private String dontDisturbMode;
    private String aiHelpInfo;
    /**
     * Lombok generates isAppReviewMode for this primitive boolean, which reads false when never
     * set.
     */
    private boolean appReviewMode; //true 为送审模式
    private String agoraRtmToken;
    private String agoraAppId;
    private String rongAppKey;
    private String rongCloudToken;
    private String ossBucketName;
    private String ossEndpoint;
    private String versionName;
    private String imageDomain;
}
