package com.intellij.database.dialects.mysqlbase.model.properties

/**
 * A role granted to a MySQL or MariaDB account (the role's name, as GRANT role TO account names it) and whether the
 * account may grant it on. Stored as one line, the admin option first, then '|' and the role's name.
 */
class MysqlRoleGrant(val role: String, val adminOption: Boolean) {
  /** The grant [export] wrote: everything after the first '|' is the role's name. */
  constructor(serialized: String) : this(serialized.substringAfter('|'), serialized.substringBefore('|', "") == "true")

  fun export(): String = "$adminOption|$role"

  override fun equals(other: Any?): Boolean =
    this === other || other is MysqlRoleGrant && role == other.role && adminOption == other.adminOption

  override fun hashCode(): Int = 31 * role.hashCode() + adminOption.hashCode()
}
