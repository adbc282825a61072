/*
 * Supplies default grid filter and sort behaviour: both are allowed for any object kind, start
 * with WHERE and ORDER BY, and have empty placeholder text. The two fragment builders work the
 * same way. They resolve the dialect through getFilterSortLanguage and the search path for the
 * data source and table. Then SqlPsiFacade parses the user's text in the context of the
 * surrounding query.
 */
package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.datagrid.HookUpHelper
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.psi.DbDataSource
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.SearchPath
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiCodeFragment
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlPsiFacade

abstract class BaseHookUpHelper(protected val dbms: Dbms) : HookUpHelper {

  override fun getFilterSortLanguage(dataSource: DbDataSource): SqlLanguageDialect = DbSqlUtilCore.getSqlDialect(dataSource)

  override fun isFilterApplicable(kind: ObjectKind?) = true

  override fun getFilterPrefix(table: DasObject?): String = "WHERE"

  override fun getFilterEmptyText(table: DasObject?) = ""

  override fun createFilterCodeFragment(
    project: Project,
    filterText: String,
    queryText: String?,
    dataSource: DbDataSource,
    table: DasObject?
  ): PsiCodeFragment? {
    // Without the enclosing query text there is nothing to resolve the fragment against, so no
    // code fragment is produced.
    if (queryText == null) {
      return null
    }

    val psiFacade = SqlPsiFacade.getInstance(project)
    val searchPath: SearchPath? = DbImplUtilCore.getSearchPath(dataSource, table)
    // Goes through the overridable getFilterSortLanguage, so a subclass that changes the dialect
    // also changes how the filter text is parsed.
    return psiFacade.createExpressionFragment(
      getFilterSortLanguage(dataSource), dataSource, searchPath, filterText, queryText
    )
  }

  override fun isSortingApplicable(kind: ObjectKind?) = true

  override fun getSortingPrefix(table: DasObject?): String = "ORDER BY"

  override fun getSortingEmptyText(table: DasObject?) = ""

  override fun createSortingCodeFragment(
    project: Project,
    sortingText: String,
    queryText: String?,
    dataSource: DbDataSource,
    table: DasObject?
  ): PsiCodeFragment? {
    if (queryText == null) {
      return null
    }

    val psiFacade = SqlPsiFacade.getInstance(project)
    val searchPath: SearchPath? = DbImplUtilCore.getSearchPath(dataSource, table)
    return psiFacade.createOrderByFragment(
      getFilterSortLanguage(dataSource), dataSource, searchPath, sortingText, queryText
    )
  }
}
