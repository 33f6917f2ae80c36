package com.calderia.sybelio.seer.qihu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
