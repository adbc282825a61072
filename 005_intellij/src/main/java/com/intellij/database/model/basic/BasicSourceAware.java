/*
 * A named element backed by source code. It exposes the source text and its length, flags
 * describing the state of the source, and a list of source errors that is never null but may be
 * empty.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.SourceError;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicSourceAware extends BasicMixinSourceAware, BasicNamedElement {
  /**
   * @return length of the {@linkplain #getSourceText() source text}
   */
  int getSourceTextLength();

  @Nullable CompositeText getSourceText();

  boolean isInvalid();

  boolean isObfuscated();

  boolean isWithDebugInfo();

  @NotNull List<SourceError> getErrors();
}
