package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModNamedElement;

/**
 * The SQL Server model's linked server as its callers use it.
 */
public interface MsLinkedServer extends BasicModNamedElement {
}
