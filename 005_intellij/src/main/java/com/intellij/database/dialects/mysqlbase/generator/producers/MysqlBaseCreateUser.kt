/*
 * Writes a create statement for a MySQL-family user or role, built from the element's type
 * keyword, an if-not-exists clause and the name@host target. Non-roles also get indented
 * identification, require and resource-limit clauses. Unless SKIP_GRANTS is set, it then issues
 * one grant per role grant to the same name@host target.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.mysqlbase.generator.mariaOrReplace
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.SKIP_GRANTS

class MysqlBaseCreateUser(context: ScriptingContext, element: MysqlBaseUser) :
  CreateProducerBase<MysqlBaseUser>(context, element) {

  public override fun produceCreate() {
    newCoding {
      withNewLines(true) {
        +"create" + mariaOrReplace() + element.type() + ifNotExists(true) + at(name(), element.host)
        // Roles receive no identification, require or limit clauses.
        if (!element.isRole()) {
          withNewLines(true) {
            indenting {
              produceIdentified(element)
              produceRequire(element, false)
              produceOptions()
            }
          }
        }
      }
    }

    // Role grants are separate statements emitted after the create, and SKIP_GRANTS suppresses all
    // of them.
    if (!options.get(SKIP_GRANTS)) {
      for (roleGrant in element.roleGrants) {
        grantRole(at(name(), element.host), roleGrant!!)
      }
    }
  }

  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return UNSUPPORTED
  }

  public override fun isConditional(id: BasicMetaId): Boolean {
    // Changes to user or authentication options are handled as conditional, and other properties
    // defer to the base.
    return if (USER_OPTS.contains(id) || AUTH_OPTS.contains(id)) true else super.isConditional(id)
  }

  private fun produceOptions() {
    with(element) {
      // The OR of the four limits is zero only when every limit is zero, so no with clause is
      // written at all. Limits 0,0,0,0 give nothing, while 10,0,0,0 give "with
      // max_connections_per_hour 10".
      if ((maxConnections or maxUpdates or maxUserConnections or maxQuestions) == 0) return
    }

    sqlClause {
      +"with"

      // Each zero limit is skipped individually, so only nonzero limits appear after "with".
      element.maxConnections.takeIf { it != 0 }?.let { this + ("max_connections_per_hour " + it) }
      element.maxUpdates.takeIf { it != 0 }?.let { this + ("max_updates_per_hour " + it) }
      element.maxUserConnections.takeIf { it != 0 }?.let { this + ("max_user_connections " + it) }
      element.maxQuestions.takeIf { it != 0 }?.let { this + ("max_queries_per_hour " + it) }
    }
  }
}
