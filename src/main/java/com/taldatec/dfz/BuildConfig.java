package com.taldatec.dfz;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
