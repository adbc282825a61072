/*
 * Reports which database objects a MySQL script creates, alters, drops or renames, by overriding
 * the hooks of the base affect analyzer. The determiner first checks each statement for RENAME
 * USER, then uses the DDL, create, alter and drop hooks to catch CREATE USER, CREATE ROLE, ALTER
 * USER, ALTER … RENAME TO, DROP INDEX, DROP USER and DROP ROLE. Every other statement falls
 * through to the base implementation. User and role names go through parseUserName and are passed
 * to acceptObject as USER objects in the root area, under the current database and schema.
 */
package com.intellij.database.dialects.mysql

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseAffectAnalyzer
import com.intellij.database.introspection.AffectedObjectScriptedMention
import com.intellij.database.introspection.BelongingAreaKind
import com.intellij.database.introspection.ObjectEffectType
import com.intellij.database.introspection.ScriptedName
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.SearchPath
import com.intellij.psi.PsiElement
import com.intellij.psi.TokenType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.psi.util.nextLeaf
import com.intellij.sql.psi.SqlAlterStatement
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlDbElementType
import com.intellij.sql.psi.SqlDdlStatement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRenameToClause
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.impl.SqlDefinitionHolderStatementImpl
import com.intellij.sql.psi.impl.SqlDropStatementImpl
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl

private class MysqlBaseAffectAnalyzer : BaseAffectAnalyzer() {

  /**
   * Schemas, collations and users sit at the root; every other real kind belongs to a schema, and
   * placeholder kinds return null.
   */
  override fun determineBelongingKind(objectKind: ObjectKind) =
    when (objectKind) {
      ObjectKind.NONE, ObjectKind.UNKNOWN_OBJECT, SqlDbElementType.ANY -> null
      ObjectKind.SCHEMA, ObjectKind.COLLATION, ObjectKind.USER -> BelongingAreaKind.A_ROOT
      else -> BelongingAreaKind.A_SCHEMA
    }

  /**
   * The dbms is ignored; only the search path reaches the determiner.
   */
  override fun prepareDeterminer(dbms: Dbms, searchPath: SearchPath?): Determiner = MysqlBaseDeterminer(searchPath)

  private inner class MysqlBaseDeterminer(searchPath: SearchPath?) : SingleDatabaseDeterminer(searchPath) {
    override fun analyzeStatement(statement: SqlStatement) {
      // RENAME USER is caught here, before the base dispatch, and never reaches the DDL hooks.
      if (statement.isRenameUser()) {
        val renameClause = PsiTreeUtil.findChildOfType(statement, SqlRenameToClause::class.java, false) ?: return
        val oldUserSpec = renameClause.targetReference?.name ?: return
        val newUserSpec = renameClause.nameElement?.name ?: return
        // If the clause lacks either the old or the new name, nothing is reported.
        handleUserOrRole(ObjectEffectType.WAS_RENAMED, parseUserName(oldUserSpec), parseUserName(newUserSpec))
      }
      else super.analyzeStatement(statement)
    }

    override fun analyzeDdlStatement(statement: SqlDdlStatement) {
      if (statement.isCreateUser()) {
        // findChildOfType with strict=false may match the statement itself, and the first matching
        // definition's name element is taken; with none, nothing is reported.
        handleUserOrRole(PsiTreeUtil.findChildOfType(statement, SqlDefinition::class.java, false)?.nameElement ?: return,
                         ObjectEffectType.WAS_CREATED)
      }
      else super.analyzeDdlStatement(statement)
    }

    override fun analyzeCreateStatement(statement: SqlCreateStatement) {
      if (statement.kind == ObjectKind.ROLE) {
        // Only direct children are scanned, so each role reference listed at the top level of the
        // statement is reported once.
        val refs = PsiTreeUtil.getChildrenOfTypeAsList(statement, SqlReferenceExpression::class.java)
        for (r in refs) {
          handleUserOrRole(r, ObjectEffectType.WAS_CREATED)
        }
      }
      else super.analyzeCreateStatement(statement)

    }

    override fun analyzeAlterStatement(statement: SqlAlterStatement) {
      if (statement.isAlterUser()) {
        // A null target reference makes handleUserOrRole return without reporting.
        handleUserOrRole(statement.alterTargetReference, ObjectEffectType.WAS_ALTERED)
        return
      }

      val renameClause = PsiTreeUtil.findChildOfType(statement, SqlRenameToClause::class.java, false)
      if (renameClause == null) super.analyzeAlterStatement(statement)
      else {
        // Any other ALTER with a RENAME TO clause counts as a schema-level rename; the target
        // comes from the ALTER itself, then from the clause, else nothing is reported.
        handleRename(BelongingAreaKind.A_SCHEMA, statement.alterTargetReference ?: renameClause.targetReference ?: return,
                     renameClause.nameElement)
      }
    }

    override fun analyzeDropStatement(statement: SqlDropStatementImpl) {
      val targetType = statement.targetType
      when {
        targetType == ObjectKind.INDEX -> {
          // DROP INDEX is reported as an alteration of the table named in the ON clause; without
          // that clause, or if its target is not a reference, tableRefExpr is null.
          val tableRefExpr = PsiTreeUtil.findChildOfType(statement, SqlOnTargetClauseImpl::class.java, false)?.targetExpression as? SqlReferenceExpression
          handleIdentifier(ObjectEffectType.WAS_ALTERED, BelongingAreaKind.A_SCHEMA, ObjectKind.TABLE, tableRefExpr)
        }
        targetType == ObjectKind.USER ->
          handleUserOrRole(statement.targetExpression, ObjectEffectType.WAS_DROPPED)
        targetType == ObjectKind.ROLE -> {
          val roles = PsiTreeUtil.getChildrenOfTypeAsList(statement, SqlReferenceExpression::class.java)
          for (r in roles) {
            handleUserOrRole(r as SqlNameElement?, ObjectEffectType.WAS_DROPPED)
          }
        }
        else -> super.analyzeDropStatement(statement)
      }
    }

    private fun SqlDdlStatement.isCreateUser(): Boolean {
      val statement = this
      // Only whitespace leaves are skipped after CREATE, so "CREATE USER x" matches, while "CREATE
      // TABLE t", or any non-whitespace leaf between the two keywords, does not.
      return statement is SqlDefinitionHolderStatementImpl && statement.firstChild.elementType == SqlCommonKeywords.SQL_CREATE && statement.firstChild.nextLeaf { it.isCreateUserLeaf() }.elementType == SqlCommonKeywords.SQL_USER
    }

    private fun SqlAlterStatement.isAlterUser(): Boolean {
      return this.firstChild.elementType == SqlCommonKeywords.SQL_ALTER && this.firstChild.nextLeaf { it.isAlterUserLeaf() }.elementType == SqlCommonKeywords.SQL_USER
    }

    private fun SqlStatement.isRenameUser(): Boolean {
      return this.firstChild.elementType == SqlCommonKeywords.SQL_RENAME && this.firstChild.nextLeaf { it.isRenameUserLeaf() }.elementType == SqlCommonKeywords.SQL_USER
    }


    private fun handleUserOrRole(nameElement: SqlNameElement?, effectType: ObjectEffectType) {
      if (nameElement == null) return
      // The full text is taken, host part included, so parseUserName must strip it.
      val userSpec = nameElement.text
      val userName = parseUserName(userSpec)
      handleUserOrRole(effectType, userName)
    }

    private fun handleUserOrRole(effectType: ObjectEffectType, userName: ScriptedName, newUserName: ScriptedName? = null) {
      val mention =
          when (effectType) {
            ObjectEffectType.WAS_CREATED -> AffectedObjectScriptedMention.wasCreated(ScriptedName.Current, ScriptedName.Current, userName, ObjectKind.USER, BelongingAreaKind.A_ROOT)
            ObjectEffectType.WAS_ALTERED -> AffectedObjectScriptedMention.wasAltered(ScriptedName.Current, ScriptedName.Current, userName, ObjectKind.USER, BelongingAreaKind.A_ROOT)
            ObjectEffectType.WAS_DROPPED -> AffectedObjectScriptedMention.wasDropped(ScriptedName.Current, ScriptedName.Current, userName, ObjectKind.USER, BelongingAreaKind.A_ROOT)
            // A rename without a new name produces a null mention, which is still handed to
            // acceptObject.
            ObjectEffectType.WAS_RENAMED ->
              if (newUserName != null) AffectedObjectScriptedMention.wasRenamed(ScriptedName.Current, ScriptedName.Current, userName, newUserName, ObjectKind.USER, BelongingAreaKind.A_ROOT)
              else null
          }
      acceptObject(mention)
    }

    // Drops the host part after the last '@' and strips surrounding single quotes
    fun parseUserName(spec: String): ScriptedName {
      // The length check keeps a lone "'" from counting as quoted.
      fun isQuoted(name: String): Boolean = name.startsWith('\'') && name.endsWith('\'') && name.length >= 2
      fun unquote(name: String): String = if (isQuoted(name)) name.substring(1, name.length - 1) else name

      // The last '@' is used, so "a@b@c" keeps "a@b"; e.g. "'bob'@'localhost'" becomes "'bob'",
      // then bob with quoted=true.
      val at = spec.lastIndexOf('@')
      // Without an '@', the whole spec is the name.
      val s1 = if (at == -1) spec else spec.substring(0, at)

      var s2 = s1
      var quoted = false
      // Only single quotes are removed; backticks or double quotes remain in the name and leave
      // quoted false.
      if (isQuoted(s2)) {
        quoted = true
        s2 = unquote(s2)
      }
      return ScriptedName.of(s2, quoted)
    }

    private fun PsiElement.isCreateUserLeaf(): Boolean {
      // All three leaf predicates skip only whitespace and do the same test.
      return this.elementType != TokenType.WHITE_SPACE
    }

    private fun PsiElement.isAlterUserLeaf(): Boolean {
      return this.elementType != TokenType.WHITE_SPACE
    }

    private fun PsiElement.isRenameUserLeaf(): Boolean {
      return this.elementType != TokenType.WHITE_SPACE
    }
  }
}
