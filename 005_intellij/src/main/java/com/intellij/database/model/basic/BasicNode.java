package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a model's tree: an element or a family of elements.
 */
public interface BasicNode {
  @Nullable BasicModel getModel();

  @NotNull String getDisplayName();
}
