package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModView;

/**
 * The SQL Server model's view as its callers use it.
 */
public interface MsView extends MsTableOrView, BasicModView, MsSourceAware {
}
