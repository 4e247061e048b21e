package com.telnotix.driver;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
