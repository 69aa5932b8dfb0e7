/*
 * Integer ids for the selection module's bindable names; the mapper and setVariable compare
 * against them.
 */
package com.dratelin.selection;

public class BR {
  public static final int _all = 0;
  public static final int selectable = 106;
}
