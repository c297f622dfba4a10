package com.obnetra.talkingrobot;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
