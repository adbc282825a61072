/*
 * Works out which Oracle database objects a DDL script creates, alters, drops or renames, by
 * reading the SQL PSI tree of each statement. OraAffectAnalyzer gives the Oracle rules for
 * refining a BODY kind and for deciding whether a kind sits at the root or inside a schema, and it
 * builds an OraDeterminer that routes each statement by its PSI class or element type. Each
 * handler turns a statement into calls to handleIdentifier, handleRename or acceptObject. PUBLIC
 * synonyms and database links skip the identifier handling and are recorded directly under the
 * PUBLIC schema name. Their names are unquoted with the Oracle naming service, and a quoted plain
 * upper-case name loses its quotes.
 */
package com.intellij.database.dialects.oracle

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.findChild
import com.intellij.database.dialects.base.BaseAffectAnalyzer
import com.intellij.database.introspection.AffectedObjectScriptedMention
import com.intellij.database.introspection.BelongingAreaKind
import com.intellij.database.introspection.BelongingAreaKind.A_ROOT
import com.intellij.database.introspection.BelongingAreaKind.A_SCHEMA
import com.intellij.database.introspection.ObjectEffectType
import com.intellij.database.introspection.ScriptedName
import com.intellij.database.introspection.ScriptedName.Companion.Unspecified
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.ObjectKind.DB_LINK
import com.intellij.database.model.ObjectKind.SYNONYM
import com.intellij.database.model.ObjectKind.UNKNOWN_OBJECT
import com.intellij.database.util.SearchPath
import com.intellij.database.script.generator.NamingServices
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.oracle.OraTypes
import com.intellij.sql.dialects.oracle.psi.OraCreatePackageBodyStatementImpl
import com.intellij.sql.dialects.oracle.psi.OraCreatePackageStatementImpl
import com.intellij.sql.dialects.oracle.psi.OraCreateTypeBodyStatementImpl
import com.intellij.sql.dialects.oracle.psi.OraCreateTypeStatementImpl
import com.intellij.sql.psi.SqlAlterStatement
import com.intellij.sql.psi.SqlCommonKeywords.SQL_PACKAGE
import com.intellij.sql.psi.SqlCommonKeywords.SQL_PUBLIC
import com.intellij.sql.psi.SqlCommonKeywords.SQL_REPLACE
import com.intellij.sql.psi.SqlCommonKeywords.SQL_TYPE
import com.intellij.sql.psi.SqlCommonKeywords.SQL_UPDATE
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlDbElementType.ANY
import com.intellij.sql.psi.SqlDdlStatement
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlRenameToClause
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl
import com.intellij.sql.psi.impl.SqlDropStatementImpl
import com.intellij.sql.psi.impl.SqlRenameToClauseImpl

class OraAffectAnalyzer : BaseAffectAnalyzer() {
  override fun prepareDeterminer(dbms: Dbms, searchPath: SearchPath?): BaseAffectAnalyzer.Determiner = OraDeterminer(searchPath)

  /**
   * A BODY statement does not name its owner's kind, so the kind is taken from a TYPE or PACKAGE
   * keyword child. For example, "DROP PACKAGE BODY p" with kind BODY finds SQL_PACKAGE and gives
   * PACKAGE. With neither keyword the result is SCHEMA_OBJECT. Every other kind goes to the base
   * rules.
   */
  override fun refineObjectKind(statement: SqlDdlStatement, objectKind: ObjectKind): ObjectKind = when (objectKind) {
    ObjectKind.BODY -> when (statement.findChild(psiTypeOrPackageTypes)?.elementType) {
      SQL_TYPE -> ObjectKind.OBJECT_TYPE
      SQL_PACKAGE -> ObjectKind.PACKAGE
      else -> ObjectKind.SCHEMA_OBJECT
    }
    else -> super.refineObjectKind(statement, objectKind)
  }

  /**
   * NONE, UNKNOWN_OBJECT and ANY get no area, so null is returned. Schemas, tablespaces, data
   * files and users are root-level, and every other kind is placed in a schema.
   */
  override fun determineBelongingKind(objectKind: ObjectKind): BelongingAreaKind? {
    return when (objectKind) {
      ObjectKind.NONE, ObjectKind.UNKNOWN_OBJECT, ANY -> null
      ObjectKind.SCHEMA, ObjectKind.TABLESPACE, ObjectKind.DATA_FILE, ObjectKind.USER -> A_ROOT
      else -> A_SCHEMA
    }
  }

  private inner class OraDeterminer(searchPath: SearchPath?) : BaseAffectAnalyzer.SingleDatabaseDeterminer(searchPath) {
    override fun analyzeDdlStatement(statement: SqlDdlStatement) {
      when (statement.elementType) {
        // Oracle's standalone RENAME statement is taken here; all other DDL goes to the base
        // handling.
        OraTypes.ORA_RENAME_STATEMENT -> handleRenameNewStyle(statement)
        else -> super.analyzeDdlStatement(statement)
      }
    }

    /**
     * Package, type and synonym statements are matched by PSI class first. Only statements that
     * match none of these are then checked by element type for CREATE USER and CREATE DATABASE
     * LINK, with anything left over going to the base handler.
     */
    override fun analyzeCreateStatement(statement: SqlCreateStatement) {
      when (statement) {
        is OraCreatePackageStatementImpl -> handleCreateProgram(statement, ObjectKind.PACKAGE, isSpec = true)
        is OraCreatePackageBodyStatementImpl -> handleCreateProgram(statement, ObjectKind.PACKAGE, isSpec = false)
        is OraCreateTypeStatementImpl -> handleCreateProgram(statement, ObjectKind.OBJECT_TYPE, isSpec = true)
        is OraCreateTypeBodyStatementImpl -> handleCreateProgram(statement, ObjectKind.OBJECT_TYPE, isSpec = false)
        is SqlCreateSynonymStatementImpl -> analyzeCreateSynonym(statement)
        else -> when (statement.elementType) {
          OraTypes.ORA_CREATE_USER_STATEMENT -> analyzeCreateUser(statement)
          OraTypes.ORA_CREATE_DATABASE_LINK_STATEMENT -> analyzeCreateDbLink(statement)
          else -> super.analyzeCreateStatement(statement)
        }
      }
    }

    override fun analyzeDropStatement(statement: SqlDropStatementImpl) {
      // A missing target type becomes UNKNOWN_OBJECT, which later maps to no belonging area.
      val objectKind = statement.targetType ?: UNKNOWN_OBJECT
      when {
        // Only a synonym or database link that carries the PUBLIC keyword reaches the else branch;
        // every other statement falls through to the generic drop handling below.
        objectKind != SYNONYM && objectKind != DB_LINK -> Unit
        statement.findChild(SQL_PUBLIC) == null -> Unit
        else -> {
          // With no target expression, nothing is recorded. A quoted name such as "FOO" becomes
          // plain FOO, while "foo" stays quoted.
          val objectName = statement.targetExpression?.let { unquoteIfNeeded(it.scriptedName) } ?: return
          acceptObject(AffectedObjectScriptedMention.wasDropped(Unspecified, publicSchemaName, objectName, objectKind, A_SCHEMA))
          return
        }
      }
      val refinedKind = refineObjectKind(statement, objectKind)
      val belongingKind = determineBelongingKind(refinedKind)
      val identifierElement = statement.targetExpression
      handleIdentifier(ObjectEffectType.WAS_DROPPED, belongingKind, refinedKind, identifierElement)

      // when dropping user, its schema is also removed
      if (refinedKind == ObjectKind.USER) {
        handleIdentifier(ObjectEffectType.WAS_DROPPED, A_ROOT, ObjectKind.SCHEMA, identifierElement)
      }
    }

    /**
     * A private synonym goes to the base create handling. A PUBLIC one is recorded as created in
     * the PUBLIC schema, and nothing is recorded when the statement has no name element.
     */
    private fun analyzeCreateSynonym(statement: SqlCreateStatement) {
      when {
        statement.findChild(SQL_PUBLIC) == null -> super.analyzeCreateStatement(statement)
        else -> {
          val objectName = statement.nameElement?.let { unquoteIfNeeded(it.scriptedName) } ?: return
          acceptObject(AffectedObjectScriptedMention.wasCreated(Unspecified, publicSchemaName, objectName, ObjectKind.SYNONYM, A_SCHEMA))
        }
      }
    }

    /**
     * A spec without a REPLACE or UPDATE keyword counts as a new object. A spec with one of them,
     * such as "CREATE OR REPLACE PACKAGE p", counts as altered. A body always counts as altering
     * its package or type, because isSpec is false.
     */
    private fun handleCreateProgram(statement: SqlCreateStatement,
                                    programKind: ObjectKind,
                                    isSpec: Boolean) {
      val alreadyExisted = statement.findChild(psiReplaceOrUpdateTypes) != null
      val action = when {
        isSpec && !alreadyExisted -> ObjectEffectType.WAS_CREATED
        else -> ObjectEffectType.WAS_ALTERED
      }
      handleIdentifier(action, A_SCHEMA, programKind, statement.nameElement)
    }

    override fun analyzeAlterStatement(statement: SqlAlterStatement) {
      // Without a target reference the statement records nothing.
      val objectRef = statement.alterTargetReference ?: return
      // The search is not strict, so the statement itself counts as well as any descendant.
      // Finding a RENAME TO clause turns the ALTER into a rename within a schema.
      val renameClause = PsiTreeUtil.findChildOfType(statement, SqlRenameToClauseImpl::class.java, false)
      if (renameClause == null) {
        val kind = refineObjectKind(statement, objectRef.kind)
        val belongingKind = determineBelongingKind(kind)
        handleIdentifier(ObjectEffectType.WAS_ALTERED, belongingKind, kind, objectRef)
      }
      else {
        val newNameElement = renameClause.nameElement
        handleRename(A_SCHEMA, objectRef, newNameElement)
      }
    }

    private fun analyzeCreateUser(statement: SqlCreateStatement) {
      // The user and a schema of the same name are both recorded as created at the root, which
      // mirrors how a dropped user also drops its schema.
      handleIdentifier(ObjectEffectType.WAS_CREATED, A_ROOT, ObjectKind.USER, statement.nameElement)
      handleIdentifier(ObjectEffectType.WAS_CREATED, A_ROOT, ObjectKind.SCHEMA, statement.nameElement)
    }

    private fun analyzeCreateDbLink(statement: SqlCreateStatement) {
      val nameElement = statement.nameElement ?: return
      // A PUBLIC link goes straight into the PUBLIC schema; without the keyword the name is
      // resolved through the normal identifier path.
      if (statement.findChild(SQL_PUBLIC) != null) {
        val objectName = unquoteIfNeeded(nameElement.scriptedName)
        acceptObject(AffectedObjectScriptedMention.wasCreated(Unspecified, publicSchemaName, objectName, ObjectKind.DB_LINK, A_SCHEMA))
      }
      else {
        handleIdentifier(ObjectEffectType.WAS_CREATED, A_SCHEMA, ObjectKind.DB_LINK, nameElement)
      }
    }

    private fun handleRenameNewStyle(statement: SqlDdlStatement) {
      // rename new-style: 'rename SYS_C0013438 to FOO_TABLE'
      PsiTreeUtil.findChildOfType(statement, SqlRenameToClause::class.java, false)?.let { handleRenameClause(it) }
    }

    private fun handleRenameClause(renameClause: SqlRenameToClause) {
      // The clause's target reference is the old name. The new name is the first identifier child
      // that is not that reference, and it is null if there is none. The kind is the generic
      // SCHEMA_OBJECT because RENAME does not state one.
      val originReference = renameClause.targetReference
      val targetIdentifier = PsiTreeUtil.getChildrenOfTypeAsList(renameClause, SqlIdentifier::class.java).firstOrNull { it != originReference }
      handleRename(A_SCHEMA, ObjectKind.SCHEMA_OBJECT, originReference, targetIdentifier)
    }
  }
}

// the keywords that say which kind a BODY is, and that an object is replaced
private val psiTypeOrPackageTypes: Set<IElementType> = setOf(SQL_TYPE, SQL_PACKAGE)
private val psiReplaceOrUpdateTypes: Set<IElementType> = setOf(SQL_REPLACE, SQL_UPDATE)

// PUBLIC synonyms and database links live in Oracle's PUBLIC schema
private val publicSchemaName: ScriptedName = ScriptedName.of("PUBLIC", false)

// the name as written, unquoted by Oracle's naming service
private val PsiElement.scriptedName: ScriptedName
  get() = NamingServices.getNamingService(Dbms.ORACLE).let { ns -> ScriptedName.of(ns.unquoteIdentifier(text), ns.isQuoted(text)) }

// a quoted name that Oracle would store as written unquoted (upper case, plain) needs no quotes
private fun unquoteIfNeeded(name: ScriptedName): ScriptedName =
  if (name.quoted && name.name.matches(Regex("[A-Z][A-Z0-9_$#]*"))) ScriptedName.of(name.name, false) else name
