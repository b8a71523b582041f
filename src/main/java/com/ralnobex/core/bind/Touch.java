/*
 * Runtime method annotation; ViewBinder's touch listener passes the event to the method and
 * returns its Boolean result.
 */
package com.ralnobex.core.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface Touch {

    public int[] value();

}
