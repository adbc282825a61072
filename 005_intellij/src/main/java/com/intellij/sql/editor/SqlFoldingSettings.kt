/*
 * Keeps one application-wide SQL folding flag and persists it to editor.xml in the code settings
 * category. The platform reads this object itself as state, and getInstance returns the single
 * service instance.
 */
package com.intellij.sql.editor

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@State(name = "SqlFoldingSettings", storages = [Storage("editor.xml")], category = SettingsCategory.CODE)
class SqlFoldingSettings : PersistentStateComponent<SqlFoldingSettings> {
  @JvmField
  var COLLAPSE_LONG_NUMBERS: Boolean = false

  override fun getState(): SqlFoldingSettings = this

  override fun loadState(state: SqlFoldingSettings) {
    // Loaded values are copied onto this instance, so callers already holding the service see the
    // restored flag.
    XmlSerializerUtil.copyBean(state, this)
  }

  companion object {
    @JvmStatic
    fun getInstance(): SqlFoldingSettings = ApplicationManager.getApplication().getService(SqlFoldingSettings::class.java)!!
  }
}
