package com.dratelin.main;

/**
 * The build's configuration of the main module. FLAVOR names the product flavor: flagship, lite,
 * partnerone or partnertwo.
 */
public final class BuildConfig {
  public static String FLAVOR = "flagship";
}
