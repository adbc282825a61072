package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.Nullable;

/**
 * The Oracle model's MatViewColumn as its implementation and callers use it.
 */
public interface OraMatViewColumn extends BasicModTableOrViewColumn {
  @Override
  @Nullable OraMatView getParent();

  default @Nullable OraMatView getMatView() { return getParent(); }

  default @Nullable OraMatView getTable() { return getParent(); }
}
