package com.intellij.sql.dialects.mssql.psi;

import com.intellij.sql.psi.SqlBlockStatement;
import com.intellij.sql.psi.SqlElement;

import org.jetbrains.annotations.Nullable;

/**
 * BEGIN TRY ... END TRY BEGIN CATCH ... END CATCH: a block whose elements end with its catch clause.
 */
public interface MssqlTryCatchStatement extends SqlBlockStatement {
  /**
   * The catch clause: the statements that run when the try block fails; null while it is not written yet.
   */
  @Nullable SqlElement getCatchBlock();
}
