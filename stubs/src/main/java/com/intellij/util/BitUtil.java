// Stand-in for the platform's BitUtil: flag bits in an int.
package com.intellij.util;

public final class BitUtil {
  private BitUtil() {}

  public static boolean isSet(int value, int mask) { return (value & mask) == mask; }

  public static int set(int value, int mask, boolean setBit) { return setBit ? value | mask : value & ~mask; }

  public static boolean isSet(byte value, byte mask) { return (value & mask) == mask; }

  public static byte set(byte value, byte mask, boolean setBit) { return (byte)(setBit ? value | mask : value & ~mask); }
}
