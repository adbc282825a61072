package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.basic.BasicModModel;
import org.jetbrains.annotations.NotNull;

/**
 * A MariaDB model; its root is the single database.
 */
public interface MariaModel extends BasicModModel {
  @Override
  @NotNull MariaRoot getRoot();
}
