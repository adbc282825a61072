package com.intellij.database.dialects.oracle.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModArgument;

/**
 * The Oracle model's Argument as its implementation and callers use it.
 */
public interface OraArgument extends BasicModArgument {

  @Override
  @Nullable OraRoutine getParent();

  default @Nullable OraRoutine getRoutine() { return getParent(); }
}
