package com.example.mpemods;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "minecraft.mk.mods.j";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "j_avengers";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "2.2.0";
}
