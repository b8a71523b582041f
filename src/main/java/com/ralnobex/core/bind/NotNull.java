/*
 * Field marker: Entity.parse skips such a field when its JSON value is null, so the field keeps
 * its default.
 */
package com.ralnobex.core.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface NotNull {

}
