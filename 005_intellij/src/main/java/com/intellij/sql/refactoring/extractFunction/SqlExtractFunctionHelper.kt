/*
 * Builds SQL text for a routine extracted from a selected expression, and for the call that
 * replaces it, then parses each text back into PSI. generateRoutine writes the preamble, the
 * parameter list, the return clause and, outside preview, the body through one DdlBuilder. Each
 * step is an open or protected hook that subclasses can override to change keywords, parameter
 * format or body shape. generateCall emits the call and wraps a table function in "select * from"
 * when it is not already inside a query. validateExpression decides which expressions can be
 * extracted, and addRoutine inserts the parsed definition into a block with newlines and a
 * trailing semicolon.
 */
package com.intellij.sql.refactoring.extractFunction

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.ObjectName
import com.intellij.database.types.DasBuiltinType
import com.intellij.database.types.DasTableType
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.util.DdlBuilder
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.intentions.wrapAlias
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFromClause
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlResultSetExpression
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlPsiElementFactory
import com.intellij.sql.psi.impl.getSqlDialect
import com.intellij.sql.refactoring.SqlIntroduceHelper

abstract class SqlExtractFunctionHelper : SqlIntroduceHelper {
  open val supportsTableFunctions: Boolean = false

  /**
   * Returns null when the expression can be extracted, otherwise a message key. Builtin types
   * other than UNKNOWN and VOID pass at once. A table type passes only if supportsTableFunctions
   * is true and the expression is a query, a result set, or has a SqlFromClause as its
   * wrapAlias().
   */
  fun validateExpression(e: SqlExpression): String? {
    val type = e.dasType
    if (type is DasBuiltinType<*> && type != DasTypeSystemBase.UNKNOWN && type != DasTypeSystemBase.VOID) return null

    if (!supportsTableFunctions) return "dialog.message.only.primitives.are.supported"

    if (type !is DasTableType) return "dialog.message.only.primitives.and.tables.are.supported"
    if (e is SqlQueryExpression || e is SqlResultSetExpression) return null
    if (e.wrapAlias() is SqlFromClause) return null
    return "dialog.message.only.queries.and.froms.are.supported"
  }

  open fun getRoutineKeyword(functionInfo: SqlExtractFunctionInfo): String = "function"

  /**
   * The whole containing file is the topmost block, so the routine is inserted at file level.
   */
  override fun findTopmostBlock(element: PsiElement?): PsiElement? = element?.containingFile

  /**
   * The anchor is the child of container on the path down to element. addRoutine inserts the new
   * routine before it.
   */
  open fun findAnchor(element: PsiElement, container: PsiElement): PsiElement? =
    PsiTreeUtil.findPrevParent(container, element)

  /**
   * When true and there are no parameters, generateRoutine writes "()" after the name.
   */
  open val parenthesizeEmptyParameterList: Boolean = true

  open val returnTypeKeyword: String = "returns"

  /**
   * Writes one parameter as "name type", with the type converted from the parameter's dasType.
   */
  protected open fun generateParameter(builder: DdlBuilder, param: SqlExtractableParameterInfo) {
    builder.identifier(param.name, ObjectKind.VARIABLE)
    builder.space()
    builder.type(param.dasType.toDataType())
  }

  protected open fun generateReturnExpression(builder: DdlBuilder, functionInfo: SqlExtractFunctionInfo) {
    // A table function whose extracted code is a from item rather than a full query gets "select *
    // from" in front, so the body returns a query.
    if (functionInfo.codeInfo.isTableFunction && !functionInfo.codeInfo.isQuery) {
      builder.keyword("select ").symbol("*").keyword(" from ")
    }

    // substitutedExpression already has its parameter references replaced by parameter names.
    builder.plain(functionInfo.substitutedExpression.text)
  }

  /**
   * The default body is "begin", then "return <expr>;" on its own line, then "end".
   */
  protected open fun generateBodyStatement(builder: DdlBuilder, functionInfo: SqlExtractFunctionInfo) {
    builder.keyword("begin")
    builder.newLine()
    builder.keyword("return ")
    generateReturnExpression(builder, functionInfo)
    builder.symbol(";")
    builder.newLine()
    builder.keyword("end")
  }

  open fun generateBody(builder: DdlBuilder, functionInfo: SqlExtractFunctionInfo) {
    builder.keyword("as ")
    generateBodyStatement(builder, functionInfo)
  }

  protected fun generateTableTypeColumns(builder: DdlBuilder, sqlType: SqlTableType) {
    // Columns are separated by ", " and each is written as "name type". Each name keeps its
    // quoting through isColumnQuoted. A table type with zero columns yields "table()".
    for (i in 0..<sqlType.columnCount) {
      if (i > 0) builder.symbol(", ")
      val name = ObjectName.create(sqlType.getColumnName(i), sqlType.isColumnQuoted(i))
      builder.identifier(name, ObjectKind.COLUMN)
      builder.space()
      generateType(builder, sqlType.getColumnDasType(i))
    }
  }

  open fun generateTableType(builder: DdlBuilder, sqlType: SqlTableType) {
    builder.keyword("table").symbol("(")
    generateTableTypeColumns(builder, sqlType)
    builder.symbol(")")
  }

  /**
   * Table types recurse through generateTableType. For other types, checkNotNull throws
   * IllegalStateException if builder.type returns null.
   */
  open fun generateType(builder: DdlBuilder, dasType: DasType) {
    if (dasType is SqlTableType) {
      generateTableType(builder, dasType)
    }
    else {
      checkNotNull(builder.type(dasType.toDataType()))
    }
  }

  /**
   * With the default hooks, name f and parameters a and b, this produces "create function f(a
   * <type>, b <type>) returns <type> as begin ... end". In preview the body is left out, so only
   * the signature is parsed. The cast throws if the text parses to a different statement.
   */
  fun generateRoutine(functionInfo: SqlExtractFunctionInfo, isPreview: Boolean): SqlRoutineDefinition {
    val codeInfo = functionInfo.codeInfo
    val builder = functionInfo.createBuilder()
    generatePreamble(builder, functionInfo)

    functionInfo.parameters.let { parameters ->
      if (parameters.isNotEmpty()) {
        builder.symbol("(")
        parameters.forEachIndexed { index, param ->
          if (index > 0) builder.symbol(", ")
          generateParameter(builder, param)
        }
        builder.symbol(")")
      }
      else if (parenthesizeEmptyParameterList) {
        builder.symbol("()")
      }
    }

    generateReturnClause(builder, codeInfo)

    if (!isPreview) {
      builder.space()
      generateBody(builder, functionInfo)
    }

    return SqlPsiElementFactory.createStatementFromText(builder.statement, codeInfo.dialect, codeInfo.project, null) as SqlRoutineDefinition
  }

  protected open fun generatePreamble(builder: DdlBuilder, functionInfo: SqlExtractFunctionInfo) {
    builder.keyword("create ${getRoutineKeyword(functionInfo)} ")
    builder.identifier(functionInfo.name, ObjectKind.ROUTINE)
  }

  protected open fun generateReturnClause(builder: DdlBuilder, codeInfo: SqlExtractableCodeInfo) {
    builder.keyword(" $returnTypeKeyword ")
    // The return type comes from the original selected expression, not from the substituted copy.
    generateType(builder, codeInfo.originalExpression.dasType)
  }

  /**
   * The call arguments are the original expressions' text in parameter order, so the call passes
   * the same values that the extracted code used.
   */
  protected fun generateCallExpression(builder: DdlBuilder, functionInfo: SqlExtractFunctionInfo) {
    builder.identifier(functionInfo.name, ObjectKind.ROUTINE)
    builder.symbol("(")
    functionInfo.parameters.forEachIndexed { index, parameterInfo ->
      if (index > 0) builder.symbol(", ")
      builder.plain(parameterInfo.originalExpression.text)
    }
    builder.symbol(")")
  }

  protected open fun generateTableCallExpression(builder: DdlBuilder, functionInfo: SqlExtractFunctionInfo) {
    generateCallExpression(builder, functionInfo)
  }

  private fun doGenerateCall(builder: DdlBuilder, functionInfo: SqlExtractFunctionInfo) {
    if (functionInfo.codeInfo.isTableFunction) {
      // Strict search, so the expression itself does not count. When there is no enclosing query,
      // "select * from" is prepended so that the table call forms a query.
      val queryExpression = PsiTreeUtil.getParentOfType(functionInfo.codeInfo.originalExpression, SqlQueryExpression::class.java, true)
      if (queryExpression == null) builder.keyword("select ").symbol("*").keyword(" from ")
      generateTableCallExpression(builder, functionInfo)
    }
    else {
      generateCallExpression(builder, functionInfo)
    }
  }

  fun generateCall(functionInfo: SqlExtractFunctionInfo): SqlExpression {
    val codeInfo = functionInfo.codeInfo

    val builder = functionInfo.createBuilder()
    builder.configureBuilder(codeInfo.project, codeInfo.dialect)
    doGenerateCall(builder, functionInfo)

    // Throws if the built text does not parse as an expression.
    return checkNotNull(SqlPsiElementFactory.createExpressionFromText(builder.statement, codeInfo.dialect, codeInfo.project, null))
  }

  fun addRoutine(declaration: SqlRoutineDefinition, anchor: PsiElement?, block: SqlElement): SqlRoutineDefinition {
    // addBefore returns the element that is actually in the tree. Later insertions and the return
    // value refer to that element, not to declaration.
    val addedFunction = block.addBefore(declaration, anchor) as SqlRoutineDefinition

    val project = block.project
    val dialect = declaration.getSqlDialect()
    val semi = SqlPsiElementFactory.createLeafFromText(project, dialect, ";")
    val newLine = SqlPsiElementFactory.newLine(project)
    // The resulting order is newline, routine, semicolon, newline, newline. Each addAfter places
    // its element directly after the routine, so the semicolon, which is added last, ends up
    // first.
    block.addBefore(newLine, addedFunction)
    block.addAfter(newLine, addedFunction)
    block.addAfter(newLine, addedFunction)

    block.addAfter(semi, addedFunction)

    return addedFunction
  }
}
