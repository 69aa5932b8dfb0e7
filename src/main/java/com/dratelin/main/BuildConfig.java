package com.dratelin.main;

/**
 * The build's configuration of the main module. FLAVOR names the product flavor: flagship, lite,
 * partnerone or partnertwo.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dratelin.main";
  public static final String BUILD_TYPE = "release";
  public static String FLAVOR = "flagship";
}
