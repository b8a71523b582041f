// Plain stand-in of the React Native bridge for this project: marks the methods of a native
// module that the JavaScript side may call. Kept at run time so that a run can find them by name.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
