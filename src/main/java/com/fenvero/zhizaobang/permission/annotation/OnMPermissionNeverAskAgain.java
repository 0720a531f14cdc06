package com.fenvero.zhizaobang.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method to be run when the permission request with the given request code is denied
 * and the user has checked "Never ask again".
 * <p>
 * The value is the request code of the permission request.
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionNeverAskAgain {
    /**
     * Request code this method answers; RUNTIME retention keeps the value readable through
     * reflection.
     */
    int value();
}
