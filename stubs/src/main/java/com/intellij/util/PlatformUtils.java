// Stand-in for the platform's PlatformUtils: which product runs, from the platform prefix property the start sets.
package com.intellij.util;

public final class PlatformUtils {
  public static final String PLATFORM_PREFIX_KEY = "idea.platform.prefix";
  public static final String CLION_PREFIX = "CLion";
  public static final String IDEA_PREFIX = "idea";
  public static final String IDEA_CE_PREFIX = "Idea";
  public static final String RIDER_PREFIX = "Rider";
  public static final String DBE_PREFIX = "DataGrip";
  public static final String QODANA_PREFIX = "Qodana";

  private PlatformUtils() { }

  public static String getPlatformPrefix() { return System.getProperty(PLATFORM_PREFIX_KEY, IDEA_PREFIX); }

  public static boolean isCLion() { return is(CLION_PREFIX); }

  public static boolean isRider() { return is(RIDER_PREFIX); }

  public static boolean isDataGrip() { return is(DBE_PREFIX); }

  public static boolean isQodana() { return is(QODANA_PREFIX); }

  public static boolean isIdeaUltimate() { return is(IDEA_PREFIX); }

  public static boolean isIdeaCommunity() { return is(IDEA_CE_PREFIX); }

  public static boolean isIntelliJ() { return isIdeaUltimate() || isIdeaCommunity(); }

  private static boolean is(String prefix) { return prefix.equals(getPlatformPrefix()); }

  /** Whether this is the thin client of a remote IDE: the frontend app mode. */
  public static boolean isJetBrainsClient() { return "frontend".equals(System.getProperty("idea.app.mode")); }
}
