package com.intellij.database.model.basic;

import com.intellij.database.util.ObjectNamePart;

import org.jetbrains.annotations.NotNull;

/**
 * An element of a model's tree whose data is kept apart: the data can be compared, frozen and replaced as a whole.
 */
public interface BasicHierarchicalObject extends BasicModElement {
  /** Whether the element holds exactly {@code data}. */
  boolean hasData(@NotNull BasicDataObject data);

  /** The element's data, frozen so that it can be shared. */
  BasicDataObject frozenData();

  /** Replaces the element's data with {@code next}; returns whether anything changed. */
  boolean applyData(@NotNull BasicDataObject next);

  /** Tells the element that its name was {@code oldName}. */
  void handleRename(@NotNull ObjectNamePart oldName);
}
