/*
 * Ids of the variables that the bustracking data-binding layouts bind.
 */
package com.dratelin.bustracking;

public class BR {
  public static int _all = 0;

  public static int student = 124;

  public static int studentStatus = 128;

  public static int trip = 149;

  public static int tripLog = 151;

  public static int tripStudent = 152;
}
