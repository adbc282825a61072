package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModConstraint;

/**
 * The SQL Server model's constraint as its callers use it.
 */
public interface MsConstraint extends BasicModConstraint, MsSchemaObject {
}
