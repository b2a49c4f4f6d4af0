package com.evdalin.ecuntao;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
