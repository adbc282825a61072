/*
 * Holds immutable settings for a statement. Each modifier returns a new Configuration that copies
 * every other field. The companion offers a shared default and a variant with only the source set.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.DGDepartment
import com.intellij.database.dataSource.connection.DatabaseDepartment

data class Configuration(
  val scrollable: Boolean = false,
  val maxRows: Int? = null,
  val resultsIndex: Int? = null,
  val fetchSize: Int? = null,
  val source: SmartStatementSource = SmartStatementSource.UNKNOWN,
  val department: DatabaseDepartment = DGDepartment.UNKNOWN) {
  companion object {
    @JvmStatic
    val default = Configuration()

    @JvmStatic
    fun sourced(source: SmartStatementSource) = Configuration(source = source)
  }

  fun scrollable(scrollable: Boolean) = Configuration(scrollable, maxRows, resultsIndex, fetchSize, source, department)

  fun department(department: DatabaseDepartment?): Configuration {
    // an already known department is kept, only an unknown one is replaced
    val resultDepartment =
      if (this.department == DGDepartment.UNKNOWN) department else this.department
    // A null argument on an unknown department falls back to UNKNOWN, so the result never holds
    // null; for example, default.department(null) keeps UNKNOWN.
    return Configuration(scrollable, maxRows, resultsIndex, fetchSize, source, resultDepartment ?: DGDepartment.UNKNOWN)
  }
}
