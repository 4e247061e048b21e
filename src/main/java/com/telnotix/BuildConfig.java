package com.telnotix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
