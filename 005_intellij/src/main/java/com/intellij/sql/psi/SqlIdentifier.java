package com.intellij.sql.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.Nullable;

/**
 * A name written as an identifier.
 */
public interface SqlIdentifier extends SqlNameElement {
  TextRange getNameRange();
  @Nullable String getNamePrefix();
}
