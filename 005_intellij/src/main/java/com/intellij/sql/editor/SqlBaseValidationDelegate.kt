/*
 * Checks SQL condition declarations, handlers, SIGNAL and RAISE statements, identifier lengths and
 * recursive CREATE TABLE/VIEW statements, reporting dialect-specific errors and warnings while
 * highlighting. The visitor overrides receive PSI nodes, and condition and handler checks pass
 * error-code expressions to checkErrorCodeExpr, which applies either the SQLSTATE rule or the
 * non-zero rule. SIGNAL statements go through checkSignalStatement, which also looks for duplicate
 * MySQL option names and RESIGNAL used outside a handler. A recursive-table warning may carry a
 * quick fix that splits the query off the CREATE statement by inserting a delimiter.
 */
package com.intellij.sql.editor

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.Version
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCreateTableStatement
import com.intellij.sql.psi.SqlCreateViewStatement
import com.intellij.sql.psi.SqlDeclareConditionHandlerStatement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlExceptionWhenClause
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlRaiseStatement
import com.intellij.sql.psi.SqlSetAssignment
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.impl.SqlConditionDefinition
import com.intellij.sql.psi.impl.SqlConditionErrorSpec
import com.intellij.sql.psi.impl.SqlErrorCodeSpec
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlSignalStatement

open class SqlBaseValidationDelegate(dialect: SqlLanguageDialectEx, holder: HighlightInfoHolder) : SqlValidatingHighlightVisitor.Delegate(dialect, holder) {
  /**
   * minOrNull yields null when the context file has no data sources or none of them reports a
   * version, and that null is what getMaxIdentifierLength then receives.
   */
  private val minDbmsVersion: Version? = SqlImplUtil.getDataSources(holder.contextFile).asSequence().mapNotNull { it.version }.minOrNull()

  private fun isGoodSqlState(expression: SqlExpression): Boolean {
    if (expression !is SqlStringLiteralExpression) return false
    val value = expression.value ?: return false
    // A valid SQLSTATE is a string literal of exactly five characters that does not start with
    // "00": '45000' passes, while '00000' and '4500' fail, as do non-string expressions and null
    // values.
    return value.length == 5 && !value.startsWith("00")
  }

  private fun checkBadSqlState(sqlStateExpr: SqlExpression, reportOn: PsiElement = sqlStateExpr) {
    if (!isGoodSqlState(sqlStateExpr)) {
      reportError(reportOn, SqlBundle.message("inspection.message.sqlstate.value.must.be.character.string.literal.may.not.start.with"))
    }
  }

  private fun checkBadErrorCode(errorCodeExpr: SqlExpression, reportOn: PsiElement = errorCodeExpr) {
    val text = errorCodeExpr.text
    // Text that is not an Int (non-numeric or overflowing) gives null and no report, so only
    // literals that parse to zero, such as "0" or "000", are flagged.
    val integer = text.toIntOrNull()
    if (integer != null && integer == 0) {
      reportError(reportOn, SqlBundle.message("inspection.message.error.code.may.not.be.zero"))
    }
  }

  private fun checkErrorCodeExpr(errorCodeExpr: SqlExpression, reportOn: PsiElement = errorCodeExpr) {
    // The string-literal branch is tried first, and expressions that are not literals are not
    // checked at all.
    when (errorCodeExpr) {
      is SqlStringLiteralExpression -> checkBadSqlState(errorCodeExpr, reportOn)
      is SqlLiteralExpression -> checkBadErrorCode(errorCodeExpr, reportOn)
    }
  }

  /**
   * For each assignment in the options clause, the first keyword-typed child is taken as the
   * option name.
   */
  private fun getOptionKeywords(statement: SqlRaiseStatement) =
    SqlImplUtil.sqlChildren(statement.optionsClause).filter(SqlSetAssignment::class.java)
      .map { option ->
        SqlImplUtil.sqlChildren(option)
          .filter { PsiUtilCore.getElementType(it) is SqlKeywordTokenType }
          .first()
      }

  private fun checkSignalStatement(o: SqlSignalStatement) {
    val errorSpec = o.errorSpec
    if (errorSpec is SqlErrorCodeSpec) {
      errorSpec.errorCode?.let { errorCode -> checkBadSqlState(errorCode) }
    }
    else if (errorSpec is SqlConditionErrorSpec) {
      // Only a resolved condition whose error code exists and is not a string literal is reported;
      // unresolved conditions and conditions without a code pass silently.
      val condition = errorSpec.resolve() as? SqlConditionDefinition
      val errorCode = condition?.errorSpec?.errorCode
      if (errorCode != null && errorCode !is SqlStringLiteralExpression) {
        reportError(errorSpec, SqlBundle.message("inspection.message.condition.used.in.signal.statement.must.be.associated.with.sqlstate.value"))
      }
    }

    if (dialect.dbms.isMysql) {
      // add returns false for a name already seen, so every repeat after the first occurrence is
      // reported on its own keyword; names are compared by exact text.
      val visitedNames = HashSet<String>()
      getOptionKeywords(o).forEach { optionKeyword ->
        if (optionKeyword == null) return@forEach
        val optionName = optionKeyword.text ?: return@forEach
        if (!visitedNames.add(optionName)) {
          reportError(optionKeyword, SqlBundle.message("inspection.message.duplicate.condition.information.item", optionName))
        }
      }
    }

    if (o.isReraise) {
      // The search for an enclosing handler stops at the nearest SqlDefinition and, being strict,
      // skips o itself.
      val parentHandler = PsiTreeUtil.getParentOfType(o, SqlDeclareConditionHandlerStatement::class.java, true, SqlDefinition::class.java)
      if (parentHandler == null) {
        reportError(o, SqlBundle.message("inspection.message.resignal.may.not.be.used.outside.condition.handler.context"))
      }
    }
  }

  override fun visitSqlDefinition(o: SqlDefinition) {
    when (o) {
      is SqlConditionDefinition -> {
        // A condition with no error spec or no error code is not checked.
        val errorCode = o.errorSpec?.errorCode ?: return
        checkErrorCodeExpr(errorCode)
      }
      else -> super.visitSqlDefinition(o)
    }
  }

  override fun visitSqlDeclareConditionHandlerStatement(o: SqlDeclareConditionHandlerStatement) {
    // For a named condition the code comes from the resolved definition, but the error is reported
    // on the reference inside this handler; a direct code is reported on the code itself.
    o.errorSpecs.forEach { errorSpec ->
      val condition: SqlErrorCodeSpec?
      var reportOn: PsiElement? = null
      when (errorSpec) {
        is SqlErrorCodeSpec -> condition = errorSpec
        is SqlConditionErrorSpec -> {
          val resolved = errorSpec.resolve() as? SqlConditionDefinition
          condition = resolved?.errorSpec
          reportOn = errorSpec
        }
        else -> {
          condition = null
        }
      }

      val errorCode = condition?.errorCode ?: return@forEach
      checkErrorCodeExpr(errorCode, reportOn ?: errorCode)
    }

    val dbms = dialect.dbms
    // The equality holds only when kindKeyword is present, which the !! below relies on.
    if ((dbms.isMysql || dbms.isDb2) && PsiUtilCore.getElementType(o.kindKeyword) == SqlCommonKeywords.SQL_UNDO) {
      reportError(o.kindKeyword!!, SqlBundle.message("inspection.message.undo.handlers.are.not.supported"))
    }

    // Body statements are passed to this delegate explicitly so that their own visit methods run.
    o.body.forEach { stmt -> stmt.accept(this) }
  }

  override fun visitSqlRaiseStatement(o: SqlRaiseStatement) {
    if (o is SqlSignalStatement) {
      checkSignalStatement(o)
    }
    else {
      val dbms = dialect.dbms
      // A RAISE with nothing after its first child is a bare RAISE, which is allowed only when
      // some ancestor is an exception WHEN clause.
      if ((dbms.isOracle || dbms.isPostgres) && o.firstChild.nextSibling == null) {
        if (SqlImplUtil.sqlParents(o).filter(SqlExceptionWhenClause::class.java).isEmpty()) {
          reportError(o, SqlBundle.message("inspection.message.raise.without.arguments.may.not.be.used.outside.exception.handler"))
        }
      }

      // When an error spec follows RAISE, an ERRCODE option in the same statement is reported on
      // its whole assignment.
      if (dbms.isPostgres && o.errorSpec != null) {
        val errorCodeOption = getOptionKeywords(o).firstOrNull { PsiUtilCore.getElementType(it) == SqlCommonKeywords.SQL_ERRCODE }
        if (errorCodeOption != null) {
          reportError(errorCodeOption.parent, SqlBundle.message("inspection.message.raise.error.code.already.specified"))
        }
      }
    }
  }

  override fun visitSqlIdentifier(o: SqlIdentifier) {
    // The limit depends on the dialect, the identifier and the oldest version among the connected
    // data sources.
    val maxLength = dialect.getMaxIdentifierLength(o, minDbmsVersion)
    if (o.name.length > maxLength) {
      reportError(o, SqlBundle.message("inspection.message.identifier.too.long.should.not.exceed.characters", maxLength))
    }
  }

  override fun visitSqlCreateTableStatement(o: SqlCreateTableStatement) {
    // The base checks run first, and the recursion warning is added on top of them.
    super.visitSqlCreateTableStatement(o)

    if (SqlImplUtil.isRecursive(o)) {
      var fix: SeparateSelectFromCreateFix? = null

      val query = o.queryExpression
      // The fix is offered only when none of the query's preceding siblings is the AS keyword.
      if (query != null && !SqlImplUtil.revSiblings(query).any { it.elementType == SqlCommonKeywords.SQL_AS }) {
        fix = SeparateSelectFromCreateFix(query)
      }

      val nameReference = o.nameElement
      // The warning is anchored on the table name, or on the statement's first child when it has
      // no name.
      reportWarning(nameReference ?: o.firstChild , SqlBundle.message("inspection.message.recursive.table", o.kind.getPresentableName()), fix)
    }
  }

  override fun visitSqlCreateViewStatement(o: SqlCreateViewStatement) {
    super.visitSqlCreateViewStatement(o)

    if (SqlImplUtil.isRecursive(o)) {
      val nameReference = o.nameElement
      reportWarning(nameReference ?: o.firstChild, SqlBundle.message("inspection.message.recursive.table", o.kind.getPresentableName()))
    }
  }

  private class SeparateSelectFromCreateFix(queryExpression: SqlExpression) : IntentionAction {
    /**
     * The smart pointer keeps track of the query across edits; when the query is gone, element is
     * null and isAvailable returns false.
     */
    private val queryPointer = SmartPointerManager.createPointer(queryExpression)
    private val queryExpression: SqlExpression?
      get() = queryPointer.element

    override fun startInWriteAction(): Boolean = true

    override fun getText() = familyName

    override fun getFamilyName() = SqlBundle.message("quickfix.separate.query.from.table")

    override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile?): Boolean = editor != null && queryExpression != null

    override fun invoke(project: Project, editor: Editor?, psiFile: PsiFile?) {
      if (editor == null) return
      val queryExpression = queryExpression ?: return

      // The delimiter is the one in effect at the query's start offset.
      val delimiter = DbSqlUtilCore.getDelimiterAt(psiFile, queryExpression.textRange.startOffset)

      val asClause = queryExpression.parent
      val anchor = PsiTreeUtil.skipWhitespacesAndCommentsBackward(asClause) ?: return

      val document = editor.document
      // The gap between the last non-whitespace, non-comment element and the query's parent is
      // replaced by the delimiter, the original gap and a newline if the gap has none. For
      // example, with ";" and a gap of " ", the gap becomes "; \n".
      val from = anchor.textRange.endOffset
      val to = asClause.textRange.startOffset
      val toReplace = document.charsSequence.subSequence(from, to)
      val replacement = buildString {
        append(delimiter)
        append(toReplace)
        // the query must start on its own line after the inserted delimiter
        val hasTrailingNewLine = toReplace.takeLastWhile(Char::isWhitespace).any { it == '\n' }
        if (!hasTrailingNewLine) append('\n')
      }
      document.replaceString(from, to, replacement)
    }
  }
}
