/*
 * Binding variable ids that this module's bindings and mapper share.
 */
package com.dratelin.weeklyplan;

public class BR {
  public static int _all = 0;

  public static int attachment = 15;

  public static int plansHandlers = 80;
}
