/*
 * Builds the T-SQL create statement for a database principal, picking the statement form from the
 * principal's type, such as an application role, a database role or one of several kinds of user.
 * Optional clauses, like the default schema or the role owner, are added only when the model has a
 * value for them. Comments are written through the shared MS SQL comment helper. Creating with an
 * owner reference is reported as unsupported, and every other property is left to the base rules.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsRole
import com.intellij.database.dialects.mssql.model.properties.MsDatabasePrincipalType.*
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities

class MsCreateRole(context: ScriptingContext, element: MsRole) : CreateProducerBase<MsRole>(context, element) {

  override fun produceCreate() {
    newCoding {
      // Each principal type gets its own statement shape, so a new type needs its own branch here.
      when (element.type) {
        APPLICATION_ROLE -> {
          +"create application role" + fqName() + "with password =" + {
            val password: String? = null
            if (password != null) {
              appendSimple(password)
            }
            else {
              appendSimple("???", error = "unknown password")
            }
          }
          // The default schema continues the same with-clause after a comma, because an
          // application role already opened it with the password.
          element.defaultSchema?.let { -"," + "default_schema =" + quote(it, true) }
        }
        DATABASE_ROLE -> {
          +"create role" + fqName()
          // An owner reference, when present, becomes an authorization clause naming the owning
          // principal.
          element.ownerRefInfo?.let { +"authorization" + name(it) }
        }
        // Windows users and groups share one form, which has an optional with-clause for the
        // default schema.
        WINDOWS_USER, WINDOWS_GROUP -> {
          +"create user" + fqName()
          element.defaultSchema?.let { +"with default_schema =" + quote(it, false) }
        }
        // External users and groups take no further options beyond the provider clause.
        EXTERNAL_USER, EXTERNAL_GROUPS -> +"create user" + fqName() + "from external provider"
        CERTIFICATE_MAPPED_USER -> +"create user" + fqName() + "from certificate" + {
          val certificate: String? = null
          if (certificate != null) {
            appendSimple(certificate)
          }
          else {
            appendSimple("???", error = "unknown certificate")
          }
        }
        ASYMMETRIC_KEY_MAPPED_USER -> +"create user" + fqName() + "from asymmetric key" + {
          val asymmetricKey: String? = null
          if (asymmetricKey != null) {
            appendSimple(asymmetricKey)
          }
          else {
            appendSimple("???", error = "unknown asymmetric key")
          }
        }
        SQL_USER -> {
          +"create user" + fqName()
          // A SQL user's default schema opens its own with-clause, since nothing precedes it.
          element.defaultSchema?.let { +"with default_schema =" + quote(it, true) }
        }
      }
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    msAlterComment(exists, comment)
  }

  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    return when (prop) {
      // The owner reference is declared unsupported during creation; any other property falls back
      // to the base class decision.
      MsRole.OWNER_REF -> UNSUPPORTED
      else -> super.canCreateWith(prop)
    }
  }
}
