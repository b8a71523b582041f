/*
 * Marks the list-loading method that DataBindListActivity calls on refresh and load-more; run
 * decides whether onResume also refreshes.
 */
package com.ralnobex.core.list;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RefreshMethod {
    /**
     * Defaults to true, so resume refreshes unless run = false.
     */
    boolean run() default true;
}
