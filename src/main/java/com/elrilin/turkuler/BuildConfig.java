package com.elrilin.turkuler;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
