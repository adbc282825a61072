/*
 * The PostgreSQL model whose root is typed as PgRoot.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.basic.BasicModModel;
import org.jetbrains.annotations.NotNull;

/**
 * A PostgreSQL model.
 */
public interface PgModel extends BasicModModel {
  /**
   * Never null; covariant override of the base root.
   */
  @Override
  @NotNull PgRoot getRoot();
}
