/*
 * Marks a field that ViewBinder fills with the view whose R.id constant shares the field's name;
 * ViewBinder does not read value.
 */
package com.ralnobex.core.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Id {

    public int value() default 0;

}
