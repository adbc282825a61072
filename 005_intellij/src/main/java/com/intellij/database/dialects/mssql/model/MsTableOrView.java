package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.families.ModFamily;
import org.jetbrains.annotations.NotNull;

/**
 * The SQL Server model's table or view as its callers use it.
 */
public interface MsTableOrView extends BasicModTableOrView, MsSchemaObject, MsGrantsHolder {
  @Override
  @NotNull ModFamily<? extends MsLikeIndex> getIndices();
}
