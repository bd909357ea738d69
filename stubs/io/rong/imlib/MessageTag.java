// Stand-in for RongCloud IM (io.rong.*), a service SDK that isn't served: a working in-process replacement of the members the app calls.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Object name and flag of a message type: bit 1 stored, bit 2 counted as unread (3 = both). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    int flag() default 0;
}
