package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicModTypedElement;

/**
 * The SQL Server model's sequence as its callers use it.
 */
public interface MsSequence extends BasicModSequence, MsSchemaObject, BasicModTypedElement, MsGrantsHolder {
}
