/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.melbetix.storyouspay;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melbetix.storyouspay";
  public static final String BUILD_TYPE = "release";
  // Fields from build type: release
  public static final String GP_POS_ID = null;
  public static final int SEARCH_RANK_DATABASE_VERSION = 2;
  public static final com.melbetix.storyouspay.AppVariant VARIANT = com.melbetix.storyouspay.AppVariant.RELEASE;
}
