/*
 * Defines a per-DBMS strategy for the data grid's filter and sorting input: whether each applies
 * to an object kind, which prefix and empty-state text to show, and how to build the editable code
 * fragment. Implementations are looked up by DBMS through the extension point in get.
 */
package com.intellij.database.datagrid

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension
import com.intellij.database.datagrid.mutating.ColumnDescriptor
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiCodeFragment

interface HookUpHelper {
  /**
   * Defaults to false, so the table kind is fetched only when an implementation opts in.
   */
  fun needToObtainTableKind(table: DbElement): Boolean = false

  fun isTwoPhaseSelect(table: DasObject?): Boolean = false

  fun getAttributes(column: DasColumn): Set<ColumnDescriptor.Attribute> = emptySet()

  fun getFilterSortLanguage(dataSource: DbDataSource): Language

  /**
   * A null table gives a null kind, so implementations of the kind overload must accept null.
   */
  fun isFilterApplicable(table: DasObject?) = isFilterApplicable(table?.kind)

  fun isFilterApplicable(kind: ObjectKind?): Boolean

  fun getFilterPrefix(table: DasObject?): String

  fun getFilterEmptyText(table: DasObject?): String

  fun createFilterCodeFragment(project: Project, filterText: String, queryText: String?, dataSource: DbDataSource, table: DasObject?): PsiCodeFragment?

  fun isSortingApplicable(table: DasObject?) = isSortingApplicable(table?.kind)

  fun isSortingApplicable(kind: ObjectKind?): Boolean

  fun getSortingPrefix(table: DasObject?): String

  fun getSortingEmptyText(table: DasObject?): String

  fun createSortingCodeFragment(project: Project, sortingText: String, queryText: String?, dataSource: DbDataSource, table: DasObject?): PsiCodeFragment?

  companion object {
    val EP: DbmsExtension<HookUpHelper> = DbmsExtension<HookUpHelper>("com.intellij.database.hookUpHelper")

    // Key for storing an obtained table kind as user data on a holder.
    val OBTAINED_TABLE_KIND: Key<ObjectKind> = Key.create("OBTAINED_TABLE_KIND")

    @JvmStatic
    fun get(dbms: Dbms): HookUpHelper {
      return EP.forDbms(dbms)
    }
  }
}
