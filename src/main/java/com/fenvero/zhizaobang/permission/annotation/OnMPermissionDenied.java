package com.fenvero.zhizaobang.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method to be run when the permission request with the given request code is denied.
 * <p>
 * The value is the request code of the permission request.
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionDenied {
    /**
     * Request code this method answers; RUNTIME retention keeps it readable through reflection.
     */
    int value();
}
