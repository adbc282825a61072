package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A dotted version number such as 4.53; missing trailing parts count as zero.
 */
public final class Version implements Comparable<Version> {
  public static final Version ZERO = new Version(new int[0]);
  public static final Version INFINITY = new Version(new int[]{Integer.MAX_VALUE});
  public static final Version NEG_INFINITY = new Version(new int[]{Integer.MIN_VALUE});

  private final int[] myParts;

  private Version(int[] parts) {
    myParts = parts;
  }

  public static @NotNull Version of(int... parts) {
    return new Version(parts.clone());
  }

  /** Parses "4.53" or "2.4.1"; a part that is not a number ends the version. */
  public static @NotNull Version of(@NotNull String text) {
    String[] split = text.trim().split("\\.");
    int[] parts = new int[split.length];
    int n = 0;
    for (String s : split) {
      try {
        parts[n] = Integer.parseInt(s);
      }
      catch (NumberFormatException e) {
        break;
      }
      n++;
    }
    return new Version(Arrays.copyOf(parts, n));
  }

  /**
   * The version that the text starts with ("15.4 (Debian 15.4-1)" gives 15.4, "10.11.6-MariaDB" gives 10.11.6); null
   * for null or for a text that does not start with a number.
   */
  public static @Nullable Version parse(@Nullable String text) {
    if (text == null) return null;
    Matcher m = LEADING.matcher(text.trim());
    return m.lookingAt() ? of(m.group()) : null;
  }

  private static final Pattern LEADING = Pattern.compile("\\d+(\\.\\d+)*");

  private int part(int i) {
    return i < myParts.length ? myParts[i] : 0;
  }

  @Override
  public int compareTo(@NotNull Version o) {
    for (int i = 0, n = Math.max(myParts.length, o.myParts.length); i < n; i++) {
      int c = Integer.compare(part(i), o.part(i));
      if (c != 0) return c;
    }
    return 0;
  }

  public boolean isOrGreater(@NotNull Version o) {
    return compareTo(o) >= 0;
  }

  public boolean less(@NotNull Version o) {
    return compareTo(o) < 0;
  }

  public int compareTo(int... parts) {
    return compareTo(of(parts));
  }

  public boolean isOrGreater(int... parts) {
    return isOrGreater(of(parts));
  }

  public boolean less(int... parts) {
    return less(of(parts));
  }

  /** Whether the version's leading parts are the given ones (10.2.0.4 is 10 and 10.2 coarsely). */
  public boolean eqCoarse(int... parts) {
    for (int i = 0; i < parts.length; i++) {
      if (part(i) != parts[i]) return false;
    }
    return true;
  }

  /** The part at the index; zero past the last. */
  public int get(int index) {
    return part(index);
  }

  /** The same version with each negative part as zero. */
  public @NotNull Version truncateNegatives() {
    int[] parts = myParts.clone();
    for (int i = 0; i < parts.length; i++) parts[i] = Math.max(parts[i], 0);
    return new Version(parts);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version && compareTo((Version)o) == 0;
  }

  @Override
  public int hashCode() {
    int n = myParts.length;
    while (n > 0 && myParts[n - 1] == 0) n--;
    return Arrays.hashCode(Arrays.copyOf(myParts, n));
  }

  /** The dotted text with at least {@code minParts} parts (zeros fill up) and at most {@code maxParts}. */
  public @NotNull String toString(int minParts, int maxParts) {
    int n = Math.min(Math.max(myParts.length, minParts), maxParts);
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < n; i++) {
      if (i > 0) b.append('.');
      b.append(part(i));
    }
    return b.toString();
  }

  @Override
  public String toString() {
    if (myParts.length == 0) return "0";
    StringBuilder b = new StringBuilder();
    for (int p : myParts) {
      if (b.length() > 0) b.append('.');
      b.append(p);
    }
    return b.toString();
  }
}
