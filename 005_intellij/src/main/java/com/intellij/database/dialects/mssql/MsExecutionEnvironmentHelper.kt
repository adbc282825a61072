/*
 * Wraps statement execution on SQL Server connections and reports whether the connection is
 * encrypted. When a row limit is configured and the SQL parses as plain selects only,
 * runInSpecificEnvironment issues SET ROWCOUNT before the execution runs and resets it to 0 in a
 * finally block, so the limit covers only that run. isSafeToLimitRowCount does the parsing check.
 * getSslState asks the server for the encrypt_option of the current session and maps it to a
 * three-state answer.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.statements.Configuration
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService
import com.intellij.database.dataSource.connection.statements.SmartStatementSource
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode
import com.intellij.database.dataSource.connection.statements.first
import com.intellij.database.datagrid.GridUtilCore
import com.intellij.database.dialects.base.BaseExecutionEnvironmentHelper
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.project.Project
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlBatchBlock
import com.intellij.sql.psi.SqlCompositeElement
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlPsiFacade
import com.intellij.sql.psi.SqlSelectIntoClause
import com.intellij.sql.psi.SqlSelectStatement
import com.intellij.sql.psi.impl.SqlSequenceValueExpressionImpl
import com.intellij.util.ThreeState
import com.intellij.util.ThrowableRunnable

class MsExecutionEnvironmentHelper : BaseExecutionEnvironmentHelper() {
  override fun runInSpecificEnvironment(sql: String,
                                        configuration: Configuration,
                                        connection: DatabaseConnectionCore,
                                        project: Project?,
                                        execution: ThrowableRunnable<Exception>) {
    val maxRows = configuration.maxRows
    // A null project gives null here, and null == true is false, so without a project the row
    // limit is never applied.
    val doSetRowCount = maxRows != null && !GridUtilCore.isPageSizeUnlimited(maxRows) && project?.isSafeToLimitRowCount(sql) == true

    if (doSetRowCount) {
      // The !! cannot fail, because doSetRowCount is true only when maxRows is non-null.
      setRowcount(maxRows!!, connection)
    }

    try {
      execution.run()
    }
    finally {
      if (doSetRowCount) {
        // ROWCOUNT is a session setting, so without this reset later statements on the same
        // connection would stay limited, even if execution threw.
        setRowcount(0, connection) // unlimited
      }
    }
  }

  private fun setRowcount(maxRows: Int, connection: DatabaseConnectionCore) {
    SmartStatementFactoryService.getInstance()
      .poweredBy(connection)
      .simple(Configuration.sourced(SmartStatementSource.SYSTEM))
      .execute("SET ROWCOUNT $maxRows") { }
  }

  override fun getSslState(connection: DatabaseConnectionCore): ThreeState {
    val statement = SmartStatementFactoryService.getInstance()
      .poweredBy(connection)
      .simple()

    // If the query fails, rightOr(null) gives null, so encryption falls to UNSURE instead of
    // propagating an error.
    val encryption = statement
      .execute("select encrypt_option from sys.dm_exec_connections where session_id = @@spid", StandardExecutionMode.QUERY,
               first { rs -> rs?.getString(1) })
      .rightOr(null)

    return when (encryption) {
      "TRUE" -> ThreeState.YES
      "FALSE" -> ThreeState.NO
      else -> ThreeState.UNSURE
    }
  }

  private fun Project.isSafeToLimitRowCount(text: String): Boolean {
    val psiFacade = SqlPsiFacade.getInstance(this)
    val file = psiFacade.createROFile(DbSqlUtilCore.getSqlDialect(Dbms.MSSQL), text, null)

    // File and batch nodes are descended into and skipped, and every other top-level node is
    // tested. For example, "select 1; delete from t" fails on the delete, and "select f()" fails
    // on the function call. Select statements themselves are not expanded; their subtrees are
    // searched with findChildOfType instead.
    return SyntaxTraverser.psiTraverser().withRoot(file).expandAndSkip { it is SqlFile || it is SqlBatchBlock }.all {
      it !is SqlCompositeElement
      ||
      it is SqlSelectStatement && // blocks before select that may appear like select (function execution)
      PsiTreeUtil.findChildOfType(it, SqlFunctionCallExpression::class.java) == null && // blocks anything like select my_function()
      PsiTreeUtil.findChildOfType(it, SqlSelectIntoClause::class.java) == null &&
      PsiTreeUtil.findChildOfType(it, SqlSequenceValueExpressionImpl::class.java) == null
    }
  }
}
