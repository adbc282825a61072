/*
 * Decides which scope each SQL Server object kind belongs to, and spots sp_rename calls in a
 * script so that the object they rename can be reported. prepareDeterminer builds one MsDeterminer
 * for each analysis. Its analyzeCallStatement passes sp_rename calls to handleSpRename. That
 * method finds each argument by name or by position through getArgument, reads its literal text
 * through getArgumentValue, and parses the qualified names. It then hands a renamed or altered
 * mention to acceptObject.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseAffectAnalyzer
import com.intellij.database.introspection.AffectedObjectScriptedMention
import com.intellij.database.introspection.BelongingAreaKind
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.SearchPath
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.mssql.MsDialect
import com.intellij.sql.psi.SqlCallStatement
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlDbElementType
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression

class MsAffectAnalyzer : BaseAffectAnalyzer() {
  override fun prepareDeterminer(dbms: Dbms, searchPath: SearchPath?): Determiner = MsDeterminer(searchPath)

  /**
   * Kinds with no usable identity get null. Server-wide kinds map to root and database-level kinds
   * to database. Every other kind falls to A_SCHEMA, so a TABLE, for example, ends up in the
   * schema area.
   */
  override fun determineBelongingKind(objectKind: ObjectKind): BelongingAreaKind? = when (objectKind) {
    ObjectKind.NONE, ObjectKind.UNKNOWN_OBJECT, SqlDbElementType.ANY -> null
    ObjectKind.DATABASE, ObjectKind.LOGIN, ObjectKind.LINKED_SERVER, ObjectKind.COLLATION -> BelongingAreaKind.A_ROOT
    ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.ASSEMBLY, ObjectKind.FILEGROUP -> BelongingAreaKind.A_DATABASE
    else -> BelongingAreaKind.A_SCHEMA
  }

  /**
   * Only call statements are overridden here; every other statement keeps the behaviour of
   * MultiDatabaseDeterminer.
   */
  private inner class MsDeterminer(searchPath: SearchPath?) : MultiDatabaseDeterminer(searchPath) {
    override fun analyzeCallStatement(statement: SqlCallStatement) {
      val name = statement.callableReference?.name
      // The match ignores case, so "SP_RENAME" counts. A call with no callable reference gives a
      // null name and is skipped.
      if (name?.equals("sp_rename", true) == true) {
        handleSpRename(statement)
      }
    }

    private fun handleSpRename(statement: SqlCallStatement) {
      val arguments = statement.arguments
      // Without both an old name and a new name there is nothing to report, so shorter calls are
      // ignored.
      if (arguments.size < 2) return
      val oldNameArg = getArgument(arguments, "@objname", 0)?.let(::getArgumentValue) ?: return
      val newNameArg = getArgument(arguments, "@newname", 1)?.let(::getArgumentValue) ?: return
      // The old name is parsed with the statement's own dialect, falling back to MsDialect when
      // the language is not a SqlLanguageDialect.
      val parsingDialect = statement.language as? SqlLanguageDialect ?: MsDialect.INSTANCE
      val project = statement.project
      // The optional third argument is uppercased, so 'database' and 'Database' both reach the
      // DATABASE branch.
      val objectKindStr = getArgument(arguments, "@objtype", 2)?.let(::getArgumentValue)?.uppercase()
      when(objectKindStr) {
        "DATABASE" -> {
          val oldName = parseQualifiedIdentifier(oldNameArg, parsingDialect, project) ?: return
          val parsedNewName = parseQualifiedIdentifier(newNameArg, MsDialect.INSTANCE, project) ?: return
          // A database rename is reported only when both names are a single part; 'srv.db', for
          // example, is rejected.
          if (oldName.size != 1 || parsedNewName.size != 1) return
          val newName = parsedNewName[0]
          val oldNameNorm = oldName[0]
          val mention = AffectedObjectScriptedMention.wasRenamed(null, null, oldNameNorm, newName, ObjectKind.DATABASE,
                                                                 BelongingAreaKind.A_ROOT)
          acceptObject(mention)
          return
        }
        "INDEX", "COLUMN" -> {
          // For an index or column rename, the parsed old name is reported as an altered schema
          // object rather than a rename.
          val oldNameSplit = parseQualifiedIdentifier(oldNameArg, parsingDialect, project, 1) ?: return
          val mention = AffectedObjectScriptedMention.wasAltered(oldNameSplit, ObjectKind.SCHEMA_OBJECT, BelongingAreaKind.A_SCHEMA)
          acceptObject(mention)
          return
        }
        "OBJECT", "USERDATATYPE", null -> {}
        else -> return
      }
      val oldNameSplit = parseQualifiedIdentifier(oldNameArg, parsingDialect, project) ?: return
      if (oldNameSplit.isEmpty()) return
      val newNameSplit = parseQualifiedIdentifier(newNameArg, parsingDialect, project) ?: return
      // The new name must be one bare identifier, so sp_rename 'dbo.t1', 'dbo.t2' yields no
      // mention.
      if (newNameSplit.size != 1) return
      val newName = newNameSplit[0]
      val mention = AffectedObjectScriptedMention.wasRenamed(oldNameSplit, newName, ObjectKind.SCHEMA_OBJECT, BelongingAreaKind.A_SCHEMA)
      acceptObject(mention)
    }

    // A named argument wins; otherwise the argument at the given position is used
    private fun getArgument(list: List<SqlExpression>, name: String, position: Int): SqlExpression? {
      // The first named argument whose name matches, ignoring case, is returned. For example, with
      // @newname='b', @objname='a', "@objname" resolves to the second argument even though it sits
      // at position 1.
      for (e in list) {
        if (e is SqlNamedParameterValueExpression) {
          val argumentName = getArgumentName(e) ?: continue
          if (argumentName.equals(name, true)) return e
        }
      }

      // The positional fallback does not check whether the element is itself a named argument for
      // another parameter. An index past the end gives null.
      return if (position < list.size) list[position] else null
    }

    private fun getArgumentName(expression: SqlNamedParameterValueExpression): String? {
      val name = expression.name ?: return null
      // Only the text before '=' is kept and then trimmed, so "@objname = 'x'" gives "@objname".
      // With no '=' the empty default makes the result null.
      return name.substringBefore('=', "").trim().ifEmpty { null }
    }

    /**
     * A named argument is unwrapped to its last child and examined again in the loop. A string
     * literal yields its unquoted value, and a short reference yields its raw text. Anything else,
     * such as an expression, yields null.
     */
    private fun getArgumentValue(expression: SqlExpression): String? {
      var current = expression
      while (true) {
        return when (current) {
          is SqlStringLiteralExpression -> current.value
          is SqlNamedParameterValueExpression -> {
            current = current.lastChild as? SqlExpression ?: return null
            continue
          }
          is SqlReferenceExpression if (current.elementType == SqlCompositeElementTypes.SQL_SHORT_REFERENCE) -> current.text
          else -> null
        }
      }
    }
  }
}
