/*
 * Extends the generic SQL data-flow builder with SQL Server rules: ALTER PROCEDURE is walked as a
 * routine definition, TRY/CATCH becomes a fork into either the try body or the catch clause, and
 * RAISERROR counts as a throw only above severity 10. Each override either emits instructions
 * through the inherited builder, which it assumes is non-null during a visit, or falls back to the
 * base visitor.
 */
package com.intellij.sql.dialects.mssql.dataFlow

import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.dataFlow.DFABuildingVisitor
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.dialects.mssql.MsElementTypes
import com.intellij.sql.dialects.mssql.psi.MssqlAlterProcedureStatementImpl
import com.intellij.sql.dialects.mssql.psi.MssqlTryCatchStatement
import com.intellij.sql.psi.SqlAlterStatement
import com.intellij.sql.psi.SqlBlockStatement
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlRaiseStatement
import com.intellij.sql.psi.SqlStatement

class MsDFABuildingVisitor(dialect: SqlLanguageDialectEx) : DFABuildingVisitor(dialect) {
  override fun visitSqlAlterStatement(o: SqlAlterStatement) {
    // Only procedure alters take the routine-definition walk; other ALTER statements keep the base
    // handling.
    if (o is MssqlAlterProcedureStatementImpl) {
      visitSqlRoutineDefinition(o)
    }
    else {
      super.visitSqlAlterStatement(o)
    }
  }

  override fun visitSqlBlockStatement(o: SqlBlockStatement) {
    if (o is MssqlTryCatchStatement) {
      builder!!.mark(o as SqlElement)
      val tryBlock = builder!!.newLabel("TRY BLOCK")
      val catchBlock = builder!!.newLabel("CATCH BLOCK")
      val end = builder!!.newLabel("TRY END")
      // One edge enters the try body and the other goes straight to the catch, so the catch is
      // reachable even if no try statement runs.
      builder!!.genNondeterministicJump(listOf(tryBlock, catchBlock))
      builder!!.bindLabelToNext(tryBlock)
      builder!!.enterBlock(o as SqlElement)
      o.getBlockElements().forEach {
        // The catch clause is among the block's elements; skipping it keeps it off the try path,
        // since it is visited after the catch label.
        if (PsiUtilCore.getElementType(it) != MsElementTypes.Misc.MSSQL_CATCH_CLAUSE) {
          (it as? SqlElement)?.accept(this)
        }
      }
      builder!!.genJump(end)
      builder!!.exitBlock(o as SqlElement)
      builder!!.bindLabelToNext(catchBlock)
      o.getCatchBlock()?.accept(this)
      builder!!.bindLabelToNext(end)
    }
    else {
      super.visitSqlBlockStatement(o)
    }
  }

  override fun visitSqlRaiseStatement(o: SqlRaiseStatement) {
    // The second expression is read as severity; if it is missing or not an integer literal, or is
    // 10 or less, nothing is emitted. Severity 16 throws; 10 returns. Other raise forms always
    // throw.
    if (PsiUtilCore.getElementType(o.firstChild) == SqlCommonKeywords.SQL_RAISERROR) {
      val arguments = PsiTreeUtil.getChildrenOfType(o, SqlExpression::class.java)
      if (arguments == null) return
      val severityArgument = arguments.getOrNull(1) ?: return
      val severityArgumentText = severityArgument.text ?: return
      val severityInt = severityArgumentText.toIntOrNull() ?: return
      if (severityInt <= 10) return
    }
    builder!!.mark(o as SqlElement)
    builder!!.genThrow(o as SqlStatement)
  }
}
