/*
 * Runtime-retained method annotation carrying one required string, which can be read through
 * reflection.
 */
package com.ralnobex.core.state;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Event {
    String value();
}
