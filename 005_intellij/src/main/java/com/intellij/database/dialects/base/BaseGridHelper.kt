/*
 * Shared grid behaviour for dialects: filter text goes straight to the grid, columns cannot be
 * mutated, sorting is allowed, columns are not treated as mixed-type, and no cell code fragment is
 * created. The cell editor language comes from the column's domain in the domain registry for this
 * dbms and the connected database version, and falls back to the column's type name. Only JSON and
 * XML map to a language; every other column gets null.
 */
package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.data.types.BaseDomainRegistry
import com.intellij.database.data.types.LogicalType
import com.intellij.database.data.types.domain.Domain
import com.intellij.database.datagrid.CoreGrid
import com.intellij.database.datagrid.CoreGridHelper
import com.intellij.database.datagrid.DataGridUtilCore
import com.intellij.database.datagrid.GridColumn
import com.intellij.database.datagrid.GridRow
import com.intellij.database.datagrid.ModelIndex
import com.intellij.database.run.ui.DataAccessType
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiCodeFragment

abstract class BaseGridHelper(
  protected val dbms: Dbms
) : CoreGridHelper {
  override fun setFilterText(grid: CoreGrid<GridRow, GridColumn>, text: String, caretPosition: Int) {
    grid.setFilterText(text, caretPosition)
  }

  /**
   * Returns null when the column index has no column in the mutated data model. A domain whose
   * logical type maps to no language does not stop the lookup; the type name is tried next.
   */
  override fun getCellLanguage(grid: CoreGrid<GridRow, GridColumn>, row: ModelIndex<GridRow>, column: ModelIndex<GridColumn>): Language? {
    val c = grid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS).getColumn(column) ?: return null
    val databaseSystem = DataGridUtilCore.getDatabaseSystem(grid)
    val registry = BaseDomainRegistry.get(dbms, databaseSystem?.version)
    val domain = registry.getDomain(c)
    if (domain != null) {
      val language = getCellLanguage(domain)
      if (language != null) return language
    }
    return getLanguageByTypeName(c.typeName)
  }

  override fun canMutateColumns(grid: CoreGrid<GridRow, GridColumn>): Boolean = false

  override fun createCellCodeFragment(
    text: String,
    project: Project,
    grid: CoreGrid<GridRow, GridColumn>,
    row: ModelIndex<GridRow>,
    column: ModelIndex<GridColumn>
  ): PsiCodeFragment? {
    return null
  }

  override fun isMixedTypeColumns(grid: CoreGrid<GridRow, GridColumn>): Boolean = false

  override fun isSortingApplicable(): Boolean = true
}

/**
 * Matches ignoring case, so JSON, jsonb and Xml all map; jsonb uses the same JSON5 language as
 * json. A null or other type name yields null.
 */
internal fun getLanguageByTypeName(typeName: String?): Language? = when {
  StringUtil.equalsIgnoreCase(typeName, "json") ||
  StringUtil.equalsIgnoreCase(typeName, "jsonb") -> Language.findLanguageByID("JSON5")
  StringUtil.equalsIgnoreCase(typeName, "xml") -> xmlLanguage()
  else -> null
}

/**
 * Only the JSON and XML logical types map to a language; every other logical type yields null.
 */
internal fun getCellLanguage(domain: Domain): Language? = when (domain.logicType) {
  LogicalType.JSON -> Language.findLanguageByID("JSON5")
  LogicalType.XML -> xmlLanguage()
  else -> null
}

/**
 * Returns null when no language with the XML id is registered.
 */
private fun xmlLanguage(): Language? = Language.findLanguageByID("XML")

