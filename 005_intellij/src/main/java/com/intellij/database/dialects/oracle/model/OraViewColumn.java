package com.intellij.database.dialects.oracle.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;

/**
 * The Oracle model's ViewColumn as its implementation and callers use it.
 */
public interface OraViewColumn extends BasicModTableOrViewColumn {

  @Override
  @Nullable OraView getParent();

  default @Nullable OraView getView() { return getParent(); }

  @Override
  default @Nullable OraView getTable() { return getParent(); }
}
