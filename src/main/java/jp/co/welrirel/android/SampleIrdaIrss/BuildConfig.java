package jp.co.welrirel.android.SampleIrdaIrss;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
