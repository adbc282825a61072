package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.oracle.model.OraDbLink
import com.intellij.database.dialects.oracle.model.OraUser
import com.intellij.database.dialects.oracle.model.OraView

/** A user's IDENTIFIED BY clause, its password quoted; without a password, an error in its place. */
internal fun ElementProducer<*>.identifiedBy(user: OraUser) {
  sqlClause { +"identified by" + orError(user.password?.toString(false)?.let { "\"$it\"" }, "unknown password") }
}

internal fun ElementProducer<*>.defaultTablespace(user: OraUser) {
  user.defaultTablespaceRefInfo?.let { sqlClause { +"default tablespace" + name(it) } }
}

internal fun ElementProducer<*>.temporaryTablespace(user: OraUser) {
  user.temporaryTablespaceRefInfo?.let { sqlClause { +"temporary tablespace" + name(it) } }
}

/** A user's PROFILE clause; the DEFAULT profile only when [withDefault]. */
internal fun ElementProducer<*>.profile(user: OraUser, withDefault: Boolean) {
  val profile = user.profile ?: return
  if (withDefault || !profile.equals("DEFAULT", ignoreCase = true)) sqlClause { +"profile" + profile }
}

/** A view's column names go after its name when all of them are known (none made up by the server) and there is a query to name. */
@Suppress("UNUSED_PARAMETER")
internal fun decideViewExplicitHeaderNames(context: ScriptingContext, view: OraView, sourceText: CharSequence?): Boolean =
  sourceText != null && view.columns.isNotEmpty() && view.columns.none { it.isNameSurrogate }

internal fun ElementProducer<*>.makeViewExplicitHeaderColumns(view: OraView): String =
  view.columns.joinToString(", ", "(", ")") { quote(it) ?: it.name }

/**
 * A database link's CREATE (when [create]) or ALTER statement: its connecting user with the password and,
 * on creation, the remote database it reaches.
 */
internal fun produceCode(producer: ElementProducer<*>, link: OraDbLink, create: Boolean) = with(producer) {
  newCoding {
    +(if (create) "create database link" else "alter database link") + link.currentScopeName()
    link.connectUserName?.let { user ->
      +"connect to" + user + "identified by" + orError(link.connectUserPassword?.let { "\"$it\"" }, "unknown password")
    }
    if (create) link.remoteDatabaseString?.let { +"using" + it.sqlString }
  }
}
