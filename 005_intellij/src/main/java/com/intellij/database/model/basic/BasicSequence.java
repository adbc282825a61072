package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named sequence with start, cache size and cycling settings.
 */
public interface BasicSequence extends BasicNamedElement {
  /**
   * Start value of the sequence.
   */
  @Nullable BigInteger getStartValue();

  /**
   * Never null, unlike the start value, which may be unknown.
   */
  @NotNull SequenceIdentity getSequenceIdentity();

  /**
   * Number of entries fetched together into a cache,
   * or zero if unknown.
   *
   * @return count of entries in the cache
   */
  long getCacheSize();

  /**
   * @return {@code true} if the sequence starts over when its limit is reached
   * @see #getStartValue()
   */
  boolean isCycled();
}
