package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element with a name and a comment.
 */
public interface BasicNamedElement extends BasicElement, BasicMixinNamedElement {
  @Override
  @NotNull String getName();

  @Override
  @Nullable String getComment();

  boolean isNameQuoted();

  boolean isNameScripted();

  boolean isNameSurrogate();
}
