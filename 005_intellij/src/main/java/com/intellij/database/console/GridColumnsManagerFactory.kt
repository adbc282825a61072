/*
 * Creates a columns manager for a grid's columns in a project. Implementations are looked up per
 * database system through the extension point below.
 */
package com.intellij.database.console

import com.intellij.database.DbmsExtension
import com.intellij.database.datagrid.GridColumn
import com.intellij.openapi.project.Project

interface GridColumnsManagerFactory {
  fun createManager(columns: Array<GridColumn>, project: Project): GridColumnsManager

  companion object {
    val EP : DbmsExtension<GridColumnsManagerFactory> = DbmsExtension("com.intellij.database.gridColumnsManagerFactory")
  }
}
