/*
 * Declares one custom permission name string as a constant for code to reference.
 */
package com.fenvero.zhizaobang;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zhizaobang.permission.JPUSH_MESSAGE";
  }
}
