/*
 * Builds DECLARE and SET statements with the helper's builder and parses them into PSI using the
 * helper's dialect. addStatementBefore inserts such a statement ahead of an anchor and then
 * appends a semicolon and a newline after the inserted copy.
 */
package com.intellij.sql.refactoring

import com.intellij.database.model.DataType
import com.intellij.database.model.ObjectKind
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlCodeFragment
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlDeclareStatement
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.impl.getSqlDialect

fun SqlExtractVariableHelper.createDeclareVariableStatement(
  project: Project,
  name: String,
  type: DataType,
  initializer: String? = null,
): SqlDeclareStatement? {
  val builder = createBuilder(project)

  builder.keyword("declare").space().identifier(name, ObjectKind.VARIABLE).space().type(type)
  if (initializer != null) {
    builder.space().symbol("=").space().plain(initializer)
  }

  val statement = builder.getStatement()
  // The declaration is wrapped in a begin/end block so that it can be parsed as a block statement.
  val statementText = "begin $statement; end"

  val fragment: SqlCodeFragment =
    SqlPsiElementFactory.createFragmentFromText(statementText, dialect, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT, project, null)
  // The declare statement is searched for among the children of the fragment's first child; the
  // result is null if none is found.
  return PsiTreeUtil.getChildOfType(fragment.getFirstChild(), SqlDeclareStatement::class.java)
}

fun SqlExtractVariableHelper.createSetStatement(project: Project, name: String, text: String): SqlStatement? {
  val statement: String =
    createBuilder(project).keyword("set").space().identifier(name, ObjectKind.VARIABLE).space().symbol(
      "="
    ).space().plain(text).getStatement()

  return SqlPsiElementFactory.createStatementFromText(statement, dialect, project, null)
}

fun addStatementBefore(statement: PsiElement?, anchor: PsiElement): PsiElement? {
  val parent = anchor.parent
  // statement must be non-null, otherwise !! throws.
  val createdStatement = parent.addBefore(statement!!, anchor)
  if (createdStatement != null) {
    val project = anchor.project
    val dialect = anchor.getSqlDialect()

    val semi: PsiElement = SqlPsiElementFactory.createLeafFromText(project, dialect, ";")
    val newLineNode: PsiElement = SqlPsiElementFactory.newLine(project)

    // addBefore returns the inserted element, so the semicolon goes right after it and the newline
    // goes after the semicolon.
    val parent = createdStatement.parent
    val semiAdded = parent.addAfter(semi, createdStatement)
    parent.addAfter(newLineNode, semiAdded)
  }

  return createdStatement
}
