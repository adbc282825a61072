/*
 * Produces the drop statement for a server principal, choosing the keyword from the principal's
 * type.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.mssql.model.MsLogin
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType

class MsDropLogin(context: ScriptingContext, element: MsLogin) : DropProducerBase<MsLogin>(context, element) {
  override fun produceDrop() {
    // Only the SERVER_ROLE type yields drop server role; every other type yields drop login, and
    // both are followed by ifExists() and the qualified name.
    newCoding { +"drop" + (if (element.type == MsServerPrincipalType.SERVER_ROLE) "server role" else "login") + ifExists() + fqName() }
  }
}
