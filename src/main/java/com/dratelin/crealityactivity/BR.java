/*
 * Binding variable ids of this module, which setVariable and the mapper's id-to-name lookup
 * compare against.
 */
package com.dratelin.crealityactivity;

public class BR {
  public static int _all = 0;

  public static int activity = 2;
}
