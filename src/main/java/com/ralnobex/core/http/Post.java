/*
 * Field annotation: FetchBinder copies url into the annotated Fetch and sets its method to POST.
 */
package com.ralnobex.core.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Post {

    public String url();

}
