package com.dratelin.main;

/**
 * The binding variable ids of the main module, as in the app's table.
 */
public class BR {
  public static final int _all = 0;

  public static final int pref = 83;

  public static final int user = 154;
}
