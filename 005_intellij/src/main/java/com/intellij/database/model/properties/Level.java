/*
 * Converts the three levels 1 to 3 between constants, bytes and text; any other value gives null.
 */
package com.intellij.database.model.properties;

import org.jetbrains.annotations.Nullable;

public enum Level {
  L1((byte)1),
  L2((byte)2),
  L3((byte)3);

  public final byte level;

  Level(byte level) {
    this.level = level;
  }

  @Nullable
  public static Level of(byte level) {
    switch (level) {
      case 1: return L1;
      case 2: return L2;
      case 3: return L3;
      default: return null;
    }
  }

  @Nullable
  public String export() {
    switch (level) {
      case 1: return "1";
      case 2: return "2";
      case 3: return "3";
      default: return null;
    }
  }

  @Nullable
  public static Level of(@Nullable String str) {
    if (str == null || str.isEmpty()) return null;
    str = str.trim();
    // The 'L' is stripped only when something follows it, so "L2" and "2" both give L2, while "L",
    // "l2" and "4" give null; toString's "L2" reads back here.
    if (str.length() >= 2 && str.charAt(0) == 'L') str = str.substring(1);
    try {
      final byte parsed = Byte.parseByte(str);
      switch (parsed) {
        case 1: return L1;
        case 2: return L2;
        case 3: return L3;
        default: return null;
      }
    }
    catch (NumberFormatException nfe) {
      return null;
    }
  }

  @Override
  public String toString() {
    return "L" + Byte.toString(level);
  }
}
