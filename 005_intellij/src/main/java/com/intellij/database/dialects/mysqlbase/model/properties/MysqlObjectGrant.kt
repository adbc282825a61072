package com.intellij.database.dialects.mysqlbase.model.properties

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.Grants
import java.util.BitSet

/**
 * One privilege of a MySQL or MariaDB account on a target: the server, a schema, or an object of a schema (its kind and
 * name), given to an account by its name and host, with the columns it is limited to.
 */
class MysqlObjectGrant(
  val targetKind: ObjectKind,
  val target: String,
  val grantee: String,
  val host: String,
  permission: String,
  subs: BitSet?,
  state: Grants.State
) : Grants.Grant(subs, permission, state) {

  /** The word of GRANT (to) or REVOKE (from) before the account. */
  fun toOrFrom(): String = if (state == Grants.State.REVOKE) "from" else "to"

  override fun equals(other: Any?): Boolean =
    this === other || other is MysqlObjectGrant && super.equals(other) &&
    targetKind == other.targetKind && target == other.target && grantee == other.grantee && host == other.host

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + targetKind.hashCode()
    result = 31 * result + target.hashCode()
    result = 31 * result + grantee.hashCode()
    result = 31 * result + host.hashCode()
    return result
  }
}
