package com.seltetix.unblock.car;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
