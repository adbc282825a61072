package com.intellij.sql.dialects.mysql.refactoring

import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlBlockStatement
import com.intellij.sql.refactoring.SqlExtractVariableHelper

/**
 * MySQL's introduced variable: declared in the outermost BEGIN ... END block around the code.
 */
class MysqlExtractVariableHelper(dialect: SqlLanguageDialect) : SqlExtractVariableHelper(dialect) {
  override fun findTopmostBlock(element: PsiElement?): PsiElement? = PsiTreeUtil.getTopmostParentOfType(element, SqlBlockStatement::class.java)
}
