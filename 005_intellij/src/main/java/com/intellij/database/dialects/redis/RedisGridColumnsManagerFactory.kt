/*
 * Chooses how a Redis result grid's columns are managed: one exact result shape gets the Redis
 * manager, and every other shape gets the base one.
 */
package com.intellij.database.dialects.redis

import com.intellij.database.console.GridColumnsManager
import com.intellij.database.console.GridColumnsManagerFactory
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.dialects.base.BaseGridColumnsManager
import com.intellij.openapi.project.Project

class RedisGridColumnsManagerFactory : GridColumnsManagerFactory {
  override fun createManager(columns: Array<GridColumn>, project: Project): GridColumnsManager {
    // Only a pair qualifies, first named id and last typed map; a three-column result, or the same
    // pair in swapped order, falls through to the base manager.
    if (columns.size == 2) {
      val idCol = columns.first().takeIf { it.name == ID_COL_NAME }
      val valueCol = columns.last().takeIf { it.typeName == "map" }
      if (idCol != null && valueCol != null) {
        return RedisGridColumnsManager(idCol, valueCol)
      }
    }
    return BaseGridColumnsManager(columns)
  }

  private companion object {
    const val ID_COL_NAME = "id"
  }
}
