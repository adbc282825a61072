/*
 * Adds a per-data-source option, shown among the schema settings and only for Redis sources, that
 * holds the delimiter for splitting key names into a hierarchy. The value lives as an additional
 * property under KEY. The editor and store both treat an empty entry as no value.
 */
package com.intellij.database.dialects.redis

import com.intellij.database.DatabaseBundle
import com.intellij.database.dataSource.DbOptionProvider
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.openapi.actionSystem.DataContext

class RedisHierarchyOption : DbOptionProvider.LocalDataSourceOptionProvider<String>() {
  override fun isApplicable(target: LocalDataSource): Boolean = target.dbms.`is`(RedisDbms.REDIS)

  override fun getDisplayName(): String = DatabaseBundle.message("redis.view.hierarchy.key.parts.delimiter.name")
  override fun getDescription(): String = DatabaseBundle.message("redis.view.hierarchy.key.parts.delimiter.desc")

  override fun getLocation() = DbOptionProvider.UiLocation.SCHEMAS

  override fun load(target: LocalDataSource?): String? {
    // With no data source there is nothing to read, so the option has no value.
    if (target == null) return null
    return target.getAdditionalProperty(KEY)
  }

  /**
   * A cleared field is stored as null rather than as an empty delimiter.
   */
  override fun store(target: LocalDataSource, value: String?) {
    val v = valueFromStr(value)
    target.setAdditionalProperty(KEY, v)
  }

  /**
   * The field starts empty, and a stored null is shown as empty text.
   */
  override fun getEditor(target: LocalDataSource?, dataContext: DataContext): DbOptionProvider.EditorDesc<String> = DbOptionProvider.getTextField("", {valueIntoStr(it)}, {valueFromStr(it)})

  companion object {
    const val KEY = "database.redis.view.hierarchy.delimiter"
  }
}

/** The delimiter as the text field shows it: none is an empty field. */
private fun valueIntoStr(value: String?): String = value ?: ""

/** The delimiter a text field's input gives: an empty field is none. */
private fun valueFromStr(text: String?): String? = text?.takeIf { it.isNotEmpty() }
