package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModToggleable;

/**
 * The SQL Server model's check as its callers use it.
 */
public interface MsCheck extends MsConstraint, BasicModCheck, BasicModToggleable {
}
