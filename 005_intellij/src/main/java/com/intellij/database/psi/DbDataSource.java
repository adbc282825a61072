package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import org.jetbrains.annotations.NotNull;

/**
 * A data source as the editor and the actions see it. Only what the built code asks of it is declared.
 */
public interface DbDataSource {
  /** The data source it stands for. */
  @NotNull DasDataSource getDelegate();
}
