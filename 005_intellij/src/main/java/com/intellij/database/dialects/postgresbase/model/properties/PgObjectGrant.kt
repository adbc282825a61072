package com.intellij.database.dialects.postgresbase.model.properties

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.properties.Grants
import java.util.BitSet

/**
 * One privilege of a PostgreSQL object's access list: its target (kind and id, or its text when unresolved), its
 * grantee role (id, or text when unresolved; [Long.MIN_VALUE] and no text for PUBLIC), and the columns it is limited to.
 */
class PgObjectGrant(
  val targetKind: ObjectKind,
  val targetId: Long,
  val target: String?,
  val granteeId: Long,
  val grantee: String?,
  permission: String,
  subs: BitSet?,
  state: Grants.State
) : Grants.Grant(subs, permission, state) {

  override fun equals(other: Any?): Boolean =
    this === other || other is PgObjectGrant && super.equals(other) &&
    targetKind == other.targetKind && targetId == other.targetId && target == other.target &&
    granteeId == other.granteeId && grantee == other.grantee

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + targetKind.hashCode()
    result = 31 * result + targetId.hashCode()
    result = 31 * result + granteeId.hashCode()
    return result
  }
}
