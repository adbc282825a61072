/*
 * Maps between ThreeState and checkbox states, and routes hyperlinks in the configurable's comment
 * to other settings pages. Each link selects a page found by class in the open Settings dialog.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.ide.DataManager
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.advanced.AdvancedSettingsConfigurable
import com.intellij.openapi.options.ex.Settings
import com.intellij.util.ThreeState
import com.intellij.util.ui.ThreeStateCheckBox
import com.jetbrains.cidr.cpp.cmake.settings.CMakeConfigurable
import com.jetbrains.python.configuration.PyActiveSdkModuleConfigurable

internal fun transformToCheckBox(state: ThreeState): ThreeStateCheckBox.State = when (state) {
  ThreeState.UNSURE -> ThreeStateCheckBox.State.DONT_CARE
  ThreeState.YES -> ThreeStateCheckBox.State.SELECTED
  ThreeState.NO -> ThreeStateCheckBox.State.NOT_SELECTED
}

internal fun transformToPythonState(state: ThreeStateCheckBox.State): ThreeState = when (state) {
  ThreeStateCheckBox.State.SELECTED -> ThreeState.YES
  ThreeStateCheckBox.State.NOT_SELECTED -> ThreeState.NO
  ThreeStateCheckBox.State.DONT_CARE -> ThreeState.UNSURE
}

/**
 * Runs when the focus data context arrives asynchronously; if there is no Settings dialog or no
 * matching configurable, nothing happens.
 */
private fun selectConfigurable(selector: (Settings) -> Configurable?) {
  DataManager.getInstance().dataContextFromFocusAsync.onSuccess { context ->
    val settings = Settings.KEY.getData(context) ?: return@onSuccess
    val configurable = selector(settings) ?: return@onSuccess
    settings.select(configurable)
  }
}

/**
 * A null or unknown link description falls through to Unit and does nothing.
 */
internal fun handleHyperlink(link: String?) = when (link) {
  "advanced-settings" -> selectConfigurable {
    it.find(AdvancedSettingsConfigurable::class.java)
  }
  "python-interpreter" -> selectConfigurable {
    it.find(PyActiveSdkModuleConfigurable::class.java)
  }
  "cmake-options" -> selectConfigurable {
    it.find(CMakeConfigurable::class.java)
  }
  else -> Unit
}
