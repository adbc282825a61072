/*
 * Provides a boolean "forbid fragment introspection" option for local data sources. The value is
 * kept as a string additional property under KEY. The option is offered only for DBMSs that have a
 * fragment introspector, and it is shown as an expert-level checkbox.
 */
package com.intellij.database.dataSource

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.openapi.actionSystem.DataContext

class ForbidFragmentOptionProvider: DbOptionProvider.LocalDataSourceOptionProvider<Boolean>() {

  /**
   * Private and only read, so it stays false.
   */
  private var defaultValue = false

  override fun isApplicable(target: LocalDataSource): Boolean {
    val dbms: Dbms = target.dbms
    return com.intellij.database.introspection.hasFragmentIntrospector(dbms)
  }

  override fun getDisplayName(): String? {
    return DatabaseBundle.message("forbid.fragment.introspection")
  }

  override fun getDescription(): String? {
    return DatabaseBundle.message("forbid.fragment.introspection.desc")
  }

  /**
   * A null target or a missing property yields false. Any stored text other than exactly "true",
   * such as "TRUE", also reads as false.
   */
  override fun load(target: LocalDataSource?): Boolean? {
    val v = target?.getAdditionalProperty(KEY)
    if (v == null) return defaultValue
    return "true" == v
  }

  override fun store(target: LocalDataSource, value: Boolean?) {
    // Only non-default values are written. true stores "true", while false or null store null,
    // which leaves no non-default value behind.
    val s = if (value != null && value != defaultValue) value.toString() else null
    target.setAdditionalProperty(KEY, s)
  }

  override fun getEditor(target: LocalDataSource?, dataContext: DataContext): EditorDesc<Boolean> {
    // The checkbox starts unchecked, which matches defaultValue.
    return DbOptionProvider.getCheckBox(false)
  }

  override fun getLocation(): UiLocation {
    return UiLocation.EXPERT
  }

}

private const val KEY = "database.forbid.fragment"
