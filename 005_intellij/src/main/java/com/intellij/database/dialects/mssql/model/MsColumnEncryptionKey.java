package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

/**
 * The SQL Server model's column encryption key as its callers use it.
 */
public interface MsColumnEncryptionKey extends BasicModIdentifiedElement, BasicModNamedElement {
}
