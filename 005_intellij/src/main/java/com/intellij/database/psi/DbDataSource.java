package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.RawDataSource;
import org.jetbrains.annotations.NotNull;

/**
 * A data source as the editor and the actions see it. Only what the built code asks of it is declared.
 */
public interface DbDataSource extends DbElement, DasDataSource {
  /** The data source it stands for. */
  @Override
  @NotNull RawDataSource getDelegate();
}
