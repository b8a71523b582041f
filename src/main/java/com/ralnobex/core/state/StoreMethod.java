/*
 * Runtime-retained method annotation naming the App.store key under which StoreInvoker registers
 * the method.
 */
package com.ralnobex.core.state;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface StoreMethod {
    String value();
}
