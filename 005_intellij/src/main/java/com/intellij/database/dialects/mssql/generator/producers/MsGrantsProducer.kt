/*
 * Scripts SQL Server grant statements for one securable element and grantee on top of the generic
 * grants producer. produce() first decides whether the script must run in another database, then
 * switches there, lets the base class emit the grant text and switches back. The "on" clause names
 * the securable class from grantType() followed by "::" and the element's scope name. Root
 * elements get no "on" clause.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.GrantsProducer
import com.intellij.database.dialects.mssql.generator.switchTo
import com.intellij.database.dialects.mssql.model.MsCustomType
import com.intellij.database.dialects.mssql.model.MsDatabase
import com.intellij.database.dialects.mssql.model.MsLogin
import com.intellij.database.dialects.mssql.model.MsPrincipal
import com.intellij.database.dialects.mssql.model.MsRole
import com.intellij.database.dialects.mssql.model.MsRoot
import com.intellij.database.dialects.mssql.model.MsSchema
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrant
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrantController
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType
import com.intellij.database.model.basic.BasicElement

internal class MsGrantsProducer(
  context: ScriptingContext,
  element: BasicElement?,
  grantee: MsPrincipal?,
  grants: Collection<MsObjectGrant>,
) : GrantsProducer<MsObjectGrant, MsPrincipal>(context, element, grantee, grants) {

  override val ctl get() = MsObjectGrantController
  /**
   * Maps the element's model type to its securable class keyword; a role element whose isRole is
   * false is scripted as a user, and a login of SERVER_ROLE type as a server role.
   */
  override fun grantType(): String? {
    return when (val element = element) {
      is MsCustomType -> "type"
      is MsSchema -> "schema"
      is MsDatabase -> "database"
      is MsRole -> if (element.isRole) "role" else "user"
      is MsLogin -> if (element.type == MsServerPrincipalType.SERVER_ROLE) "server role" else "login"
      else -> null
    }
  }

  override fun produce() {
    // Captured before any switch so the restore below returns to the original database.
    val currentDatabaseName = context.currentDatabaseName
    val baseElement = element
    val dbToSwitch = when {
      // For example, current "sales" and element database "hr" switches to "hr" and later back to
      // "sales".
      baseElement is MsDatabase && baseElement.name != currentDatabaseName -> baseElement.name
      // Root and login grants run in master; takeUnless yields null when master is already
      // current, so no switch is emitted.
      baseElement is MsRoot || baseElement is MsLogin -> "master".takeUnless { currentDatabaseName == it }
      else -> null
    }
    if (dbToSwitch != null) {
      switchTo(this, dbToSwitch)
    }
    super.produce()
    if (dbToSwitch != null) {
      switchTo(this, currentDatabaseName)
    }
  }

  override fun produceOnClause() {
    // Root grants take no "on" clause.
    if (element !is MsRoot) {
      sqlClause {
        val type = grantType()
        // For example, a schema element named dbo yields "on schema :: dbo".
        val typeAndColons = if (type != null) "$type ::" else null
        val currentScopeName = element?.currentScopeName()
        plus("on").plus(typeAndColons).plus {
          // An unresolved name emits a "???" placeholder flagged with an error.
          if (currentScopeName != null) appendSimple(currentScopeName)
          else appendSimple("???", error = "unknown name")
        }
      }
    }
  }
}
