package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.basic.BasicModArgument;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Argument as its implementation and callers use it.
 */
public interface MariaArgument extends BasicModArgument {
  @Override
  @Nullable MariaRoutine getParent();

  default @Nullable MariaRoutine getRoutine() { return getParent(); }
}
