package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.basic.BasicModModel;
import org.jetbrains.annotations.NotNull;

/**
 * A MySQL model; its root is the single database.
 */
public interface MysqlModel extends BasicModModel {
  @Override
  @NotNull MysqlRoot getRoot();
}
