package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.util.ObjectNamePart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModelTextStorage {
  void save(@NotNull BasicSourceAware element, @Nullable CompositeText text);

  /**
   * Only queues the deletion; queued work is applied by flushQueues.
   */
  void queueDelete(@NotNull BasicElement element);

  /**
   * Loads element source text
   *
   * @param element element to load source text for
   * @return loaded CompositeText or null
   */
  @Nullable CompositeText load(@NotNull BasicSourceAware element);

  /**
   * Returns last modification version of element in DB.
   *
   * @param element element to load version for
   * @return last DBMS modification version or null (if unknown).
   */
  @Nullable Long getVersion(@NotNull BasicElement element);

  /**
   * Sets last modification version of element in DB.
   *
   * @param element element to set version for
   * @param version DBMS version to set (may be null)
   */
  void setVersion(@NotNull BasicElement element, @Nullable Long version);

  /**
   * Runs the runnable as one write session on the given model.
   */
  void writeSession(@NotNull BasicModModel model, @NotNull Runnable runnable);

  void flushQueues();

  void handleRename(@NotNull BasicElement element, @NotNull ObjectNamePart oldName);

  void clear();

  /**
   * By default entity storage is a no-op, and stores that do not persist entities need not
   * override this.
   */
  default ModelEntityStorage.Backend createEntityStorage() {
    return ModelEntityStorage.NO_OP;
  }
}
