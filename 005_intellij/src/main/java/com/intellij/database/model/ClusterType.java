/*
 * Maps a one-letter cluster code, upper or lower case, to INDEX or HASH, and gives null for any
 * other code.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

public enum ClusterType {
  INDEX('I'),
  HASH('H');

  final char code;

  ClusterType(char code) {this.code = code;}

  public static @Nullable ClusterType of(char code) {
    return switch (code) {
      case 'I', 'i' -> INDEX;
      case 'H', 'h' -> HASH;
      default -> null;
    };
  }

  /**
   * Only the first character is read, so "hx" yields HASH; a null or empty string yields null.
   */
  public static @Nullable ClusterType of(@Nullable String code) {return code == null || code.isEmpty() ? null : of(code.charAt(0));}
}
