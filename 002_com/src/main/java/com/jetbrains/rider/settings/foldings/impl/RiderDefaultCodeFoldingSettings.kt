package com.jetbrains.rider.settings.foldings.impl

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.intellij.util.xmlb.XmlSerializerUtil
import com.jetbrains.rider.settings.foldings.RiderCodeFoldingSettings

/**
 * The folding settings of the default (.NET) languages that their page sets through its own rows: whether switch case
 * sections fold whole (with their break) or only their bodies, and the page's "including break" choice. Stored beside
 * the C++ folding settings, in editor.codeinsight.xml.
 */
@State(name = "RiderDefaultCodeFoldingSettings", storages = [Storage("editor.codeinsight.xml")])
class RiderDefaultCodeFoldingSettings : RiderCodeFoldingSettings(), PersistentStateComponent<RiderDefaultCodeFoldingSettings> {
  var collapseCaseSections: Boolean = false
  var collapseCaseSectionBodies: Boolean = false
  var includeBreakCheckboxState: Boolean = false

  override fun getState(): RiderDefaultCodeFoldingSettings = this

  override fun loadState(state: RiderDefaultCodeFoldingSettings) {
    XmlSerializerUtil.copyBean(state, this)
  }

  companion object {
    @JvmStatic
    fun getInstance(): RiderDefaultCodeFoldingSettings = application.service<RiderDefaultCodeFoldingSettings>()
  }
}
