package com.intellij.database.model;

import java.math.BigInteger;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The bounds, step and next value of a sequence or identity column; a bound or next value that is
 * not known is null. Written as {@code [min]..[max] step increment[ next value]}.
 */
public final class SequenceIdentity {
  public static final BigInteger DEFAULT_INC = BigInteger.ONE;
  public static final SequenceIdentity UNKNOWN = new SequenceIdentity(null, null, DEFAULT_INC, null);

  private static final Pattern SPECIFICATION = Pattern.compile("^\\s*(-?\\d+)?\\s*\\.\\.\\s*(-?\\d+)?\\s+step\\s+(-?\\d+)(?:\\s+next\\s+(-?\\d+))?\\s*$");

  public final @Nullable BigInteger min;
  public final @Nullable BigInteger next;
  public final @NotNull BigInteger increment;
  public final @Nullable BigInteger max;

  private SequenceIdentity(@Nullable BigInteger min, @Nullable BigInteger next, @NotNull BigInteger increment, @Nullable BigInteger max) {
    this.min = min;
    this.next = next;
    this.increment = increment;
    this.max = max;
  }

  /** A missing increment is the default one. */
  public static @NotNull SequenceIdentity of(@Nullable BigInteger min, @Nullable BigInteger next, @Nullable BigInteger increment, @Nullable BigInteger max) {
    return new SequenceIdentity(min, next, increment != null ? increment : DEFAULT_INC, max);
  }

  public static @NotNull SequenceIdentity of(@Nullable Long min, @Nullable Long next, @Nullable Long increment, @Nullable Long max) {
    return of(big(min), big(next), big(increment), big(max));
  }

  /** Reads a specification as {@link #getSpecification(boolean)} writes it; other text gives {@link #UNKNOWN}. */
  public static @NotNull SequenceIdentity of(@NotNull String specification) {
    Matcher m = SPECIFICATION.matcher(specification);
    if (!m.matches()) return UNKNOWN;
    return of(big(m.group(1)), big(m.group(4)), big(m.group(3)), big(m.group(2)));
  }

  public @NotNull String getSpecification() {
    return getSpecification(false);
  }

  /**
   * @param withNext whether the next value, which changes as the sequence is used, is written too
   */
  public @NotNull String getSpecification(boolean withNext) {
    StringBuilder sb = new StringBuilder();
    if (min != null) sb.append(min);
    sb.append("..");
    if (max != null) sb.append(max);
    sb.append(" step ").append(increment);
    if (withNext && next != null) sb.append(" next ").append(next);
    return sb.toString();
  }

  /** Whether two identities differ at most in their next values; null equals null only. */
  public static boolean equalsIgnoreNext(@Nullable SequenceIdentity a, @Nullable SequenceIdentity b) {
    if (a == null || b == null) return a == b;
    return Objects.equals(a.min, b.min) && a.increment.equals(b.increment) && Objects.equals(a.max, b.max);
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof SequenceIdentity && equalsIgnoreNext(this, (SequenceIdentity)o) && Objects.equals(next, ((SequenceIdentity)o).next);
  }

  @Override
  public int hashCode() {
    return Objects.hash(min, next, increment, max);
  }

  @Override
  public String toString() {
    return getSpecification(true);
  }

  private static @Nullable BigInteger big(@Nullable Long value) {
    return value == null ? null : BigInteger.valueOf(value);
  }

  private static @Nullable BigInteger big(@Nullable String value) {
    return value == null ? null : new BigInteger(value);
  }
}
