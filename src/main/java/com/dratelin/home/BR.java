/*
 * Integer ids of the bindable names, matched against variableId by the bindings' setVariable.
 */
package com.dratelin.home;

public class BR {
  public static int _all = 0;

  public static int parentChild = 78;

  public static int user = 154;
}
