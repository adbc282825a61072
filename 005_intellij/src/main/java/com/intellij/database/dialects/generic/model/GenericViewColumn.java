/*
 * A column of a view; getView and getTable both return the parent view.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

import org.jetbrains.annotations.Nullable;

public interface GenericViewColumn extends BasicModTableOrViewColumn {
  @Override
  @Nullable GenericView getParent();

  default @Nullable GenericView getView() {
    return getParent();
  }

  /**
   * Narrows getTable to the view type, so asking this column for its table gives the view.
   */
  @Override
  default @Nullable GenericView getTable() {
    return getParent();
  }
}
