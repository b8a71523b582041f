/*
 * Runtime class annotation carrying an int value and optional float width and height that default
 * to 0.
 */
package com.ralnobex.core.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Layout {

    public int value();

    public float width() default 0f;

    public float height() default 0f;

}
