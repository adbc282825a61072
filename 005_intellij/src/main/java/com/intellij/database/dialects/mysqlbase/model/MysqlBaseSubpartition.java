package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL and MariaDB model's Subpartition as its implementation and callers use it.
 */
public interface MysqlBaseSubpartition extends BasicModArrangedElement, BasicModNamedElement {
  @Override
  @Nullable MysqlBasePartition getParent();

  default @Nullable MysqlBasePartition getPartition() { return getParent(); }
}
