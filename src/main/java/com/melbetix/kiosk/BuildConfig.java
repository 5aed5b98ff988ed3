package com.melbetix.kiosk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.melbetix.kiosk";
  public static final String BUILD_TYPE = "release";
  public static final Long PAYMENT_TIMEOUT = 135000L;
  public static final String KIOSK_PASSWORD = "<KIOSK_PASSWORD>";
  public static final String KIOSK_URL = "https://kiosk.example/selfOrdering";
}
