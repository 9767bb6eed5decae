/*
 * Declares a custom permission name constant for push messages.
 */
package com.mg.pandaloan;

public final class Manifest {
  public static final class permission {
    /**
     * 极光推送常量
     */
    public static final String JPUSH_MESSAGE = "com.mg.pandaloan.permission.JPUSH_MESSAGE";
  }
}
