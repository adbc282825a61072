package com.intellij.sql.dialects.postgres.refactoring

import com.intellij.database.util.DdlBuilder
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionInfo

/**
 * PostgreSQL's extracted function: its body is PL/pgSQL text in a dollar-quoted string, followed by its language.
 */
object PgExtractFunctionHelper : SqlExtractFunctionHelper() {
  override fun generateBody(builder: DdlBuilder, functionInfo: SqlExtractFunctionInfo) {
    builder.keyword("as ")
    builder.plain("$$")
    builder.newLine()
    generateBodyStatement(builder, functionInfo)
    builder.newLine()
    builder.plain("$$ ")
    builder.keyword("language plpgsql")
  }
}
