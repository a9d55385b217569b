package com.example.insai;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
