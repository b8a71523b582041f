/*
 * Runtime method annotation; ViewBinder invokes marked methods through an OnTouchFeedback touch
 * listener, not a click listener.
 */
package com.ralnobex.core.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface ClickFeed {

    public int[] value();

}
