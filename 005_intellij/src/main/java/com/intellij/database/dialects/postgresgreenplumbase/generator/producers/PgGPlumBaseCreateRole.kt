/*
 * Generates the create script for a role, then adds one grant statement for each role membership
 * recorded on the element. The base create logic runs first, so every grant follows the role's own
 * statements. Comments use the generic role comment form. The attribute list is the base helper's
 * list with the login attribute removed.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.commentStatement
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseCreateRole
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseRoleHelper
import com.intellij.database.dialects.postgresbase.generator.producers.roleHelper
import com.intellij.database.dialects.postgresbase.model.PgBaseRole
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgRoleGrant
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaUtils
import com.intellij.util.containers.JBIterable

open class PgGPlumBaseCreateRole<T : PgGPlumBaseRole>(context: ScriptingContext, element: T) : PgBaseCreateRole<T>(context, element) {
  override fun produceCreate() {
    super.produceCreate()
    produceRoleGrants()
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    commentStatement("role", comment)
  }

  private fun produceRoleGrants() {
    // One statement is produced per entry, in the order of roleGrants; an empty list adds nothing.
    element.roleGrants.forEach {
      produceRoleGrant(it)
    }
  }

  private fun produceRoleGrant(roleGrant: PgRoleGrant) {
    // Resolves the granted role by object id from the model root; a missing root, role list or
    // matching id leaves role null.
    val role = element.root?.roles?.getByObjectId(roleGrant.roleId)
    newCoding {
      +"grant" + name(role?.let { quote(it) }) + "to" + nameScr()
        .plus("with admin option".takeIf { roleGrant.adminOption })
    }
  }

  override fun PgBaseRoleHelper.createAttrs(): JBIterable<BasicMetaProperty<PgBaseRole, *>> {
    // the login attribute is left out of the generated attributes
    return context.roleHelper.attributes(BasicMetaUtils.getMetaObject(element)).filter { it.id != PgGPlumBaseRole.CAN_LOGIN }
  }
}
