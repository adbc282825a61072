package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A name written with a prefix that is not part of the name, as a parameter's or variable's sigil.
 */
public interface SqlPrefixedElement extends SqlElement {
  /**
   * The prefix written before the name, or null when there is none.
   */
  @Nullable String getNamePrefix();
}
