package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModTypedElement;

/**
 * The SQL Server model's alias type as its callers use it.
 */
public interface MsAliasType extends MsCustomType, BasicModTypedElement {
}
