package com.intellij.database.dataSource.connection

import javax.swing.Icon

/**
 * The parts of the database tools that run statements on a connection, as the audit log names them.
 */
enum class DGDepartment(override val departmentName: String, override val commonName: String) : DatabaseDepartment {
  UNKNOWN("unknown", "Unknown"),
  INTROSPECTION("introspection", "Introspection"),
  DATA_IMPORT("data-import", "Data import");

  override val icon: Icon? get() = null
}
