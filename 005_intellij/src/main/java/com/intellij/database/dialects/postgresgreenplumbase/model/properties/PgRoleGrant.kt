package com.intellij.database.dialects.postgresgreenplumbase.model.properties

import com.intellij.util.text.nullize

/**
 * A role's membership in another role (the granted role's id) and whether it may grant it on. Stored as one line of
 * '|'-separated fields, as [PgAmOp] is.
 */
class PgRoleGrant(val roleId: Long, val adminOption: Boolean) {
  constructor(serialized: String) : this(serialized.split('|'))

  private constructor(split: List<String>) : this(
    roleId = split.getOrNull(0)?.nullize()?.toLong() ?: Long.MIN_VALUE,
    adminOption = split.getOrNull(1) == "true"
  )

  /** Field order matches the parsing constructor: roleId, adminOption. */
  fun export(): String = "${roleId.nullizeId()}|$adminOption"

  override fun equals(other: Any?): Boolean =
    this === other || other is PgRoleGrant && roleId == other.roleId && adminOption == other.adminOption

  override fun hashCode(): Int = 31 * roleId.hashCode() + adminOption.hashCode()
}
