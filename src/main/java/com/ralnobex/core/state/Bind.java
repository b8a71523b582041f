/*
 * Runtime-retained annotation that tags a method with a BindMethod kind: SET, BACKGROUND_RES or
 * COLOR.
 */
package com.ralnobex.core.state;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Bind {
    BindMethod value();
}
