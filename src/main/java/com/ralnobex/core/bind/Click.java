/*
 * Runtime method annotation; ViewBinder sets click listeners that invoke marked methods with no
 * arguments.
 */
package com.ralnobex.core.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface Click {

    public int[] value();

}
