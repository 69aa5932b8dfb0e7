/*
 * Binding variable ids that the mailbox binder mapper and bindings match on.
 */
package com.dratelin.mailbox;

public class BR {
  public static final int _all = 0;
  public static final int adapter = 3;
  public static final int school = 101;
}
