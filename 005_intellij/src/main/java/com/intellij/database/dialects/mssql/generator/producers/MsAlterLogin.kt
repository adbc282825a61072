/*
 * Turns a change to a SQL Server login or server role into ALTER statements. The constructor marks
 * the default database and password flags. canAlter decides which property changes may be
 * scripted. produceFlag then sends each changed flag either to one of the private statement
 * builders or back to the base class. Server roles share this model type, but here they only get
 * the rename statement; their enabled, password and default database flags go to the base
 * handling.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.mssql.model.MsLogin
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class MsAlterLogin(context: ScriptingContext, elements: ElementAlteration<out MsLogin>) :
  AlterProducerBase<MsLogin>(context, elements) {
  init {
    computeFlagNotNull(MsLogin.DEFAULT_DATABASE)
    computePasswordFlag(MsLogin.PASSWORD)
  }

  override fun canAlterComment(): VersionedCapability<Boolean> = UNSUPPORTED

  override fun canAlter(prop: BasicMetaId): VersionedCapability<Boolean> = when (prop) {
    MsLogin.TYPE, MsLogin.OWNER_REF -> UNSUPPORTED
    // These three properties can be scripted only for logins; for a server role the same change is
    // reported as unsupported.
    MsLogin.ENABLED, MsLogin.DEFAULT_DATABASE, MsLogin.PASSWORD -> when (element.type) {
      MsServerPrincipalType.SERVER_ROLE -> UNSUPPORTED
      else -> SUPPORTED
    }
    else -> super.canAlter(prop)
  }

  override fun produceFlag(id: BasicMetaId, produced: MutableSet<BasicMetaId>) {
    when (id) {
      MsLogin.ENABLED ->
        when (element.type) {
          MsServerPrincipalType.SERVER_ROLE -> super.produceFlag(id, produced)
          else -> produceAlterEnabled()
        }
      MsLogin.PASSWORD ->
        when (element.type) {
          MsServerPrincipalType.SERVER_ROLE -> super.produceFlag(id, produced)
          else -> produceAlterPassword()
        }
      MsLogin.DEFAULT_DATABASE ->
        when (element.type) {
          MsServerPrincipalType.SERVER_ROLE -> super.produceFlag(id, produced)
          else -> produceAlterDefaultDatabase()
        }
      else -> super.produceFlag(id, produced)
    }

  }

  private fun produceAlterEnabled() {
    newCoding {
      +"alter login" + fqToName() + (if (to.isEnabled) "enable" else "disable")
    }
  }

  private fun produceAlterPassword() {
    newCoding {
      +"alter login" + fqToName() + "with password =" + orError(to.password?.toString(false)?.sqlString, "unknown password")
    }
  }

  private fun produceAlterDefaultDatabase() {
    newCoding {
      +"alter login" + fqToName() + "with default_database =" + name(to.defaultDatabase?.let { quote(it, true) })
    }
  }

  override fun produceRename() {
    newCoding {
      +"alter" + (if (element.type == MsServerPrincipalType.SERVER_ROLE) "server role" else "login") + fqFromName() + "with name =" + name(toNameScr())
    }
  }
}
