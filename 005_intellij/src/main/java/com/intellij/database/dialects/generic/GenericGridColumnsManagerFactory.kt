/*
 * Supplies grid column managers for the generic dialect: each call wraps the given columns in a
 * new BaseGridColumnsManager, with no per-project setup.
 */
package com.intellij.database.dialects.generic

import com.intellij.database.console.GridColumnsManager
import com.intellij.database.console.GridColumnsManagerFactory
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.dialects.base.BaseGridColumnsManager
import com.intellij.openapi.project.Project

class GenericGridColumnsManagerFactory : GridColumnsManagerFactory {
  override fun createManager(columns: Array<GridColumn>, project: Project): GridColumnsManager {
    return BaseGridColumnsManager(columns)
  }
}
