/*
 * Builds the ON and TO/FROM clauses of MySQL grant statements for one element and user, using
 * MysqlObjectGrantController as the grant controller. The ON target follows the element kind, and
 * the user is written as name@host.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.GrantsProducer
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrantController
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicTableOrView
import com.intellij.database.model.properties.Grants
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.nullize

internal class MysqlBaseGrantsProducer(context: ScriptingContext,
                                       element: BasicElement?,
                                       grantee: MysqlBaseUser?,
                                       grants: Collection<MysqlObjectGrant>)
  : GrantsProducer<MysqlObjectGrant, MysqlBaseUser>(context, element, grantee, grants) {
  override val ctl: Grants.Controller<MysqlObjectGrant, MysqlBaseUser> get() = MysqlObjectGrantController

  /**
   * Routines give their kind name in lower case, tables and views give "table", and everything
   * else (schemas, root, null) gives null.
   */
  override fun grantType(): String? = when (val element = element) {
    is MysqlBaseRoutine -> StringUtil.toLowerCase(element.routineKind.name)
    is BasicTableOrView -> "table"
    else -> null
  }

  override fun produceOnClause() {
    // The root element grants on every object as *.*, and a schema grants on all of its objects as
    // its quoted name followed by .*. Any other element uses its current scope name, and a null
    // element or missing name is written as ???.
    sqlClause {
      plus("on")
             .plus(grantType())
             .plus(when (val element = element) {
                     is MysqlBaseRoot -> "*.*"
                     is MysqlBaseSchema -> quote(element) + ".*"
                     null -> "???"
                     else -> element.currentScopeName() ?: "???"
                   })
    }
  }

  override fun produceToClause(g: MysqlObjectGrant, grantee: MysqlBaseUser?) {
    // The producer's own grantee name and host come first. If at() returns null for them, the
    // grant's stored grantee and host are used, with an empty host turned into null.
    sqlClause {
      plus(g.toOrFrom())
             .plus(name(at(grantee?.name, grantee?.host) ?: at(g.grantee, g.host.nullize())))
    }
  }
}
