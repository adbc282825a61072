package com.jetbrains.cidr;

import org.jetbrains.annotations.NotNull;

/**
 * Text helpers of the C/C++ IDE's tests.
 */
public final class CidrTestUtils {
  private CidrTestUtils() { }

  /**
   * The text with each line's leading blanks and a following '|' taken off, as Kotlin's trimMargin does; the first and
   * last lines go when they are blank.
   */
  public static @NotNull String trimMargin(@NotNull String text) {
    return kotlin.text.StringsKt.trimMargin(text, "|");
  }
}
