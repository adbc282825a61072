package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModToggleable;

/**
 * The SQL Server model's foreign key as its callers use it.
 */
public interface MsForeignKey extends MsConstraint, BasicModForeignKey, BasicModToggleable {
}
