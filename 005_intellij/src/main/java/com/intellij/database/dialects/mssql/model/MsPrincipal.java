package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicGrantee;
import com.intellij.database.model.basic.BasicModIdentifiedElement;

/**
 * The SQL Server model's principal, a login or a database user or role as its callers use it.
 */
public interface MsPrincipal extends BasicModIdentifiedElement, BasicGrantee, MsExtendedPropertiesHolder, MsGrantsHolder {
}
