package com.intellij.sql.psi;

import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
/**
 * The name of a definition or the name a reference is written with.
 */
public interface SqlNameElement extends SqlElement {
  boolean isPlainIdentifier();
  boolean isQuotedIdentifier();
  SqlNameElement setName(@NonNls @NotNull String name) throws IncorrectOperationException;
}
