/*
 * Holds the custom permission name string that the app declares under its package.
 */
package com.telnotix;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.telnotix.driver.permission.JPUSH_MESSAGE";
  }
}
