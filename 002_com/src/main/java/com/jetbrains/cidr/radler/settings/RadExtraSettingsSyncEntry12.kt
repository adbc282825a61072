/*
 * Reads the advanced caret-down-after-line-comment setting each time it is invoked and converts it
 * to a backend value for RadExtraSettingsSync.
 */
package com.jetbrains.cidr.radler.settings

import com.intellij.openapi.options.advanced.AdvancedSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncEntry12 : Function0<PredefinedValue?> {
  override fun invoke(): PredefinedValue? {
    return asPredefinedType(AdvancedSettings.getBoolean("editor.comment.line.caret.down"))
  }
}
