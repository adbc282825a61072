package com.intellij.sql.dialects.oracle.refactoring

import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.oracle.OraDialect
import com.intellij.sql.psi.SqlBlockStatement
import com.intellij.sql.refactoring.SqlExtractVariableHelper

/**
 * Oracle's introduced variable: declared in the outermost PL/SQL block around the code.
 */
class OraExtractVariableHelper : SqlExtractVariableHelper(OraDialect.INSTANCE) {
  override fun findTopmostBlock(element: PsiElement?): PsiElement? = PsiTreeUtil.getTopmostParentOfType(element, SqlBlockStatement::class.java)
}
