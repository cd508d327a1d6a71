/*
 * Holds the name string of one custom permission the app declares.
 */
package com.veldetro.mywish;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.qp666.android.permission.JPUSH_MESSAGE";
  }
}
