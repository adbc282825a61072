package com.jetbrains.cidr.radler.editor

import com.jetbrains.rd.ide.model.KeyPathComponents

/**
 * Which keys of the low-priority storage survive its clearing on project start: the app-wide ones. The application's
 * code editor settings hold none of their own, so none do.
 */
internal object RadInitCodeEditorSettingsStartupActivityClearLowPriorityProtocolStorageClosure : (KeyPathComponents) -> Boolean {
  override fun invoke(key: KeyPathComponents): Boolean = false
}
