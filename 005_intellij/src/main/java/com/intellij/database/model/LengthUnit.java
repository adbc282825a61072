/*
 * Represents the unit of a column length as a lower-case suffix, with shared constants for none,
 * digit, byte and char. The of method trims and lower-cases its input, maps known spellings to
 * those constants and wraps any other suffix in a new instance. Equality compares only the suffix.
 */
package com.intellij.database.model;

import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class LengthUnit {
  public static final LengthUnit NONE = new LengthUnit("");
  public static final LengthUnit DIGIT = new LengthUnit("digit");
  public static final LengthUnit BYTE = new LengthUnit("byte");
  public static final LengthUnit CHAR = new LengthUnit("char");

  private static final Map<String, LengthUnit> ourPossibleNames = Map.of(
    "b", BYTE, "byte", BYTE, "bytes", BYTE,
    "c", CHAR, "char", CHAR, "chars", CHAR,
    "d", DIGIT, "digit", DIGIT, "digits", DIGIT,
    "", NONE
  );

  public final @NotNull String suffix;

  LengthUnit(@NotNull String suffix) {this.suffix = suffix;}

  public static @NotNull LengthUnit of(String suffix) throws IllegalArgumentException {
    if (suffix == null) return NONE;

    String key = StringUtil.toLowerCase(suffix.trim());
    LengthUnit unit = ourPossibleNames.get(key);
    // For example, " Bytes " becomes "bytes" and maps to BYTE, while "kb" yields a new unit with
    // suffix "kb".
    return unit != null ? unit : new LengthUnit(DbUtil.intern2(key));
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || getClass() != o.getClass()) return false;
    LengthUnit that = (LengthUnit)o;
    return Objects.equals(suffix, that.suffix);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(suffix);
  }
}
