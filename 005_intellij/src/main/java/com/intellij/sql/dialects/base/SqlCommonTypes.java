package com.intellij.sql.dialects.base;

import com.intellij.sql.psi.SqlElementTypes;

/**
 * The token and element types that the grammar shared by all dialects ({@link SqlGeneratedParser}) names: the SQL
 * tokens and composite types, under the name the shared grammar and its helpers read them by.
 */
public interface SqlCommonTypes extends SqlElementTypes {
}
