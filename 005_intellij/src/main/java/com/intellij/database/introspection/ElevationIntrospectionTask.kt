/*
 * Requests that selected schemas of one database be raised to given levels, keyed by schema name;
 * its task-type order is 9.
 */
package com.intellij.database.introspection

import com.intellij.database.model.properties.Level

class ElevationIntrospectionTask(dataSourceId: String, databaseName: String, @JvmField val schemas: Map<String, Level>):
    DefiniteIntrospectionTask(dataSourceId, databaseName) {
  override val taskTypeOrder: Byte
    get() = 9
  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  /**
   * Prints "empty" when no schemas are given; otherwise it lists the entries, for example "s ->
   * L2" for a schema at level 2.
   */
  override fun toString(): String =
    "Elevation Introspection Task of database $databaseName for schemas: " +
      if (schemas.isEmpty()) "empty"
      else schemas.entries.joinToString {
        when {
          else -> "${it.key} -> L${it.value.level}"
        }
      }
}
