package com.pelnevel.android.app.ctbu;

public final class BuildConfig {
        public final static boolean DEBUG = true;
}
