package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * An output that text is written to (an export's target): it tells how much was written and lends itself as an
 * {@link Appendable}.
 */
public interface Out {
  @NotNull Appendable toAppendable();

  /** The number of characters written so far. */
  long length();
}
