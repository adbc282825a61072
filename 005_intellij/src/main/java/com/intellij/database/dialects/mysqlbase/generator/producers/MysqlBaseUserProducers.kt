/*
 * Builds MySQL account DDL fragments on an ElementProducer receiver: account names as user or
 * user@host, a GRANT of a role, the IDENTIFIED clause and the REQUIRE clause. Every name and value
 * passes through sqlStringOpt or sqlString. sqlStringOpt asks the producer context's naming
 * service whether to quote.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlSslType
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.openapi.util.text.StringUtil

/**
 * USER_OPTS holds the SSL/X509 properties and the four MAX_* resource limits; AUTH_OPTS holds the
 * authentication plugin and password.
 */
internal val USER_OPTS: List<BasicMetaPropertyId<out Any>> = listOf(MysqlBaseUser.SSL_CIPHER, MysqlBaseUser.SSL_TYPE, MysqlBaseUser.X509_ISSUER, MysqlBaseUser.X509_SUBJECT, MysqlBaseUser.MAX_CONNECTIONS, MysqlBaseUser.MAX_QUESTIONS, MysqlBaseUser.MAX_UPDATES, MysqlBaseUser.MAX_USER_CONNECTIONS)
internal val AUTH_OPTS: List<BasicMetaPropertyId<out CharSequence>> = listOf(MysqlBaseUser.PLUGIN, MysqlBaseUser.PASSWORD)

fun ElementProducer<*>.at(user: String?, host: String?): String? {
  // the "%" host matches any host, so it is left out
  return when {
    // For example, user bob with host % gives just bob, and with host localhost gives
    // bob@localhost. A user with a null host gives the user alone, and a null user gives null.
    user != null && host != null && host != "%" ->
      sqlStringOpt(user) + "@" + sqlStringOpt(host)
    user != null -> sqlStringOpt(user)
    else -> null
  }
}

fun ElementProducer<*>.sqlStringOpt(s: String): String {
  val naming = context.namingService
  // A string is left bare only when the naming service calls it pure; otherwise it becomes an SQL
  // string literal.
  return if (naming.isPure(s)) s else s.sqlString
}

internal fun ElementProducer<*>.grantRole(fqName: String?, roleGrant: MysqlRoleGrant) {
  newCoding {
    +"grant" + sqlStringOpt(roleGrant.role) + "to" + {
      // A null target name still yields a statement, with a ??? placeholder marked by the error
      // unknown name.
      if (fqName != null) appendSimple(fqName)
      else appendSimple("???", error = "unknown name")
    } + (if (roleGrant.adminOption) "with admin option" else null)
  }
}

fun MysqlBaseUser.type(): String = if (this.isRole()) "role" else "user"

/**
 * Any account that cannot log in counts as a role.
 */
fun MysqlBaseUser.isRole(): Boolean = !isCanLogin

internal fun ElementProducer<*>.produceIdentified(element: MysqlBaseUser) {
  sqlClause {
    when {
      // The plugin takes precedence, and the password is then added with by only if present. With
      // neither plugin nor password, the clause stays empty.
      element.plugin != null -> {
        +"identified with" + element.plugin!!.sqlString
        element.password?.toString(false)?.let {
          this + "by" + it.sqlString
        }
      }
      element.password != null -> +"identified by" + element.password?.toString(false)?.sqlString
    }
  }
}

internal fun ElementProducer<*>.produceRequire(element: MysqlBaseUser, withDefault: Boolean) {
  // True as soon as any one of cipher, issuer or subject is set.
  val hasParams = (element.sslCipher ?: element.x509Issuer ?: element.x509Subject) != null
  val isDef = element.sslType == MysqlSslType.NONE && !hasParams
  // The default (ssl type NONE and no parameters) is left out unless withDefault asks for require
  // none.
  if (!withDefault && isDef) return
  sqlClause {
    +"require"
    if (isDef) {
      this + "none"
    }
    else if (!hasParams) {
      // Emits the ssl type's enum name in lower case.
      this + StringUtil.toLowerCase(element.sslType.name)
    }
    else {
      // Each present parameter is joined by and, and the ssl type itself is not written once any
      // parameter exists.
      val an = markSeparator("and")
      element.sslCipher?.let { this + an + "cipher" + it.sqlString }
      element.x509Issuer?.let { this + an + "issuer" + it.sqlString }
      element.x509Subject?.let { this + an + "subject" + it.sqlString }
    }
  }
}
