package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicDataObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A family of a modifiable model: its elements are created, removed and sorted through it.
 */
public interface ModFamily<E extends BasicModElement> extends Family<E> {
  @Override
  @Nullable BasicModModel getModel();

  /** Creates a new element at the end of the family. */
  @NotNull E createNewOne();

  /** Creates a new element holding a copy of {@code data}. */
  @NotNull E createNewOne(@Nullable BasicDataObject data);

  /** Removes the elements that match {@code condition}. */
  void remove(@NotNull Predicate<? super E> condition);

  void sort();

  void clear();

  void markChildrenAsSyncPending();

  void removeSyncPendingChildren();
}
