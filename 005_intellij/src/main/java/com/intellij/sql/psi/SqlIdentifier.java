/*
 * Models a written name: the text range of the name, its optional prefix, and renaming in place.
 */
package com.intellij.sql.psi;

import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.Nullable;

/**
 * A name written as an identifier.
 */
public interface SqlIdentifier extends SqlNameElement, SqlPrefixedElement {
  TextRange getNameRange();
  @Override
  @Nullable String getNamePrefix();
  /**
   * Renaming returns an SqlIdentifier and throws IncorrectOperationException when the new name
   * cannot be set.
   */
  @Override
  SqlIdentifier setName(@NonNls @NotNull String name) throws IncorrectOperationException;
}
