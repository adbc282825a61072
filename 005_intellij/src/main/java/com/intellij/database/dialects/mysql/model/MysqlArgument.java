package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.basic.BasicModArgument;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Argument as its implementation and callers use it.
 */
public interface MysqlArgument extends BasicModArgument {
  @Override
  @Nullable MysqlRoutine getParent();

  default @Nullable MysqlRoutine getRoutine() { return getParent(); }
}
