/*
 * Connects Redis data sources to the grid's filter and sort input. Apart from the table-kind check
 * and the dialect, each query goes to the delegate that RedisDelegateFactory picks for the table
 * or object kind. That delegate decides whether filtering and sorting apply, what their prefixes
 * and hint text are, and which element type the typed text is parsed as. Filter and sort text then
 * share one fragment builder.
 */
package com.intellij.database.dialects.redis

import com.intellij.database.DatabaseDataKeysCore
import com.intellij.database.Dbms
import com.intellij.database.datagrid.HookUpHelper
import com.intellij.database.dialects.redis.delegates.RedisDelegateFactory
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiCodeFragment
import com.intellij.psi.tree.IElementType
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlCodeFragmentImpl

private class RedisHookUpHelper(private val dbms: Dbms) : HookUpHelper {
  /**
   * Only collections need their table kind fetched.
   */
  override fun needToObtainTableKind(table: DbElement) = table.kind == ObjectKind.COLLECTION

  /**
   * Both filter and sort text are parsed in the data source's SQL dialect.
   */
  override fun getFilterSortLanguage(dataSource: DbDataSource): SqlLanguageDialect = DbSqlUtilCore.getSqlDialect(dataSource)

  /**
   * Applicability can be asked by object or by bare kind, and each overload looks up its own
   * delegate.
   */
  override fun isFilterApplicable(table: DasObject?): Boolean = RedisDelegateFactory.getHookUpHelperDelegate(table).isFilterApplicable
  override fun isFilterApplicable(kind: ObjectKind?): Boolean = RedisDelegateFactory.getHookUpHelperDelegate(kind).isFilterApplicable

  override fun getFilterPrefix(table: DasObject?): String = RedisDelegateFactory.getHookUpHelperDelegate(table).getFilterPrefix(table)
  override fun getFilterEmptyText(table: DasObject?): String = RedisDelegateFactory.getHookUpHelperDelegate(table).getFilterEmptyText(table)
  override fun createFilterCodeFragment(project: Project, filterText: String, queryText: String?, dataSource: DbDataSource, table: DasObject?): PsiCodeFragment? {
    return createCodeFragment(project, filterText, queryText, dataSource, table, RedisDelegateFactory.getHookUpHelperDelegate(table).filterElementType)
  }

  override fun isSortingApplicable(table: DasObject?): Boolean = RedisDelegateFactory.getHookUpHelperDelegate(table).isSortingApplicable
  override fun isSortingApplicable(kind: ObjectKind?): Boolean = RedisDelegateFactory.getHookUpHelperDelegate(kind).isSortingApplicable

  override fun getSortingPrefix(table: DasObject?): String = RedisDelegateFactory.getHookUpHelperDelegate(table).getSortingPrefix(table)
  override fun getSortingEmptyText(table: DasObject?): String = RedisDelegateFactory.getHookUpHelperDelegate(table).getSortingEmptyText(table)
  override fun createSortingCodeFragment(project: Project, sortingText: String, queryText: String?, dataSource: DbDataSource, table: DasObject?): PsiCodeFragment? {
    return createCodeFragment(project, sortingText, queryText, dataSource, table, RedisDelegateFactory.getHookUpHelperDelegate(table).sortingElementType)
  }

  private fun createCodeFragment(project: Project, text: String, queryText: String?, dataSource: DbDataSource, table: DasObject?, elementType: IElementType?): PsiCodeFragment? {
    // No fragment is built without query text, or when the delegate gives no element type for this
    // table. In either case the caller gets null, for filter and sort alike.
    if (queryText == null || elementType == null) return null
    // The typed text alone is parsed as the delegate's element type, in the data source's dialect.
    val codeFragment = SqlCodeFragmentImpl(project, getFilterSortLanguage(dataSource), elementType, "dummy.sql", text, true)
    // The data source and its search path, resolved for this table, are attached as user data so
    // that code working with the fragment can reach them.
    codeFragment.putUserData(DatabaseDataKeysCore.DATA_SOURCE_KEY, dataSource)
    val searchPath = DbImplUtilCore.getSearchPath(dataSource, table)
    codeFragment.putUserData(DatabaseDataKeysCore.SEARCH_PATH_KEY, searchPath)
    return codeFragment
  }
}
