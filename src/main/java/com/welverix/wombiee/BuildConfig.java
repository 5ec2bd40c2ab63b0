package com.welverix.wombiee;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
