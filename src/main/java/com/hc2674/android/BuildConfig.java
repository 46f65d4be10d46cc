package com.hc2674.android;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
