/*
 * Holds a system permission name as a constant for code to reference.
 */
package com.prirara.dream.autochatbot;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
