/*
 * Generates the T-SQL that creates an MsLogin, choosing the statement by the login's principal
 * type. Key-, certificate- and Windows-mapped logins get a "from" clause, SQL logins get a
 * password, and server roles get an optional owner. isConditional adds ENABLED and
 * DEFAULT_DATABASE to whatever the base producer already treats as conditional, and comments are
 * written through msAlterComment.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsLogin
import com.intellij.database.dialects.mssql.model.properties.MsServerPrincipalType.*
import com.intellij.database.model.meta.BasicMetaId

class MsCreateLogin(context: ScriptingContext, element: MsLogin) : CreateProducerBase<MsLogin>(context, element) {
  override fun produceCreate() = newCoding {
    when (element.type) {
      ASYMMETRIC_KEY_MAPPED_LOGIN, CERTIFICATE_MAPPED_LOGIN, WINDOWS_LOGIN, WINDOWS_GROUP -> {
        +"create login" + fqName()
        when (element.type) {
          ASYMMETRIC_KEY_MAPPED_LOGIN -> +"from asymmetric key" + orError(null, "unknown asymmetric key")
          CERTIFICATE_MAPPED_LOGIN -> +"from certificate" + orError(null, "unknown certificate")
          WINDOWS_LOGIN, WINDOWS_GROUP -> {
            +"from windows" + element.defaultDatabase?.let { "with default_database = ${quote(it, true)}" }
          }
          else -> {}
        }
      }
      SQL_LOGIN -> {
        +"create login" + fqName() + "with password =" +
        orError(element.password?.toString(false)?.sqlString, "unknown password") + element.defaultDatabase?.let { ", default_database = ${quote(it, true)}" }
      }
      SERVER_ROLE -> {
        +"create server role" + fqName()
        // The authorization clause is emitted only when the role has an owner reference; otherwise
        // the statement ends after the role name.
        element.ownerRefInfo?.let { +"authorization" + name(it) }
      }
    }
  }

  /**
   * ENABLED and DEFAULT_DATABASE are reported as conditional here, and every other id is left to
   * the base class.
   */
  override fun isConditional(id: BasicMetaId) =
    id == MsLogin.ENABLED ||
    id == MsLogin.DEFAULT_DATABASE ||
    super.isConditional(id)

  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)
}
