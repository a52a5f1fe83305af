package cn.wellerel;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
