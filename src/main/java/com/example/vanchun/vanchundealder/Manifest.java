/*
 * Holds the name of this application's custom JPush message permission.
 */
package com.example.vanchun.vanchundealder;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.vanchun.vanchundealder.permission.JPUSH_MESSAGE";
  }
}
