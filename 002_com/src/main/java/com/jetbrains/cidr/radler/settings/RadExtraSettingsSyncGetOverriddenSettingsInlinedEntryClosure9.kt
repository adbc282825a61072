/*
 * Sends the import behaviour as its enum constant name, either "INSERT_INCLUDE" (the default) or
 * "INSERT_IMPORT".
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure9 : () -> PredefinedValue {
  override fun invoke() = RadCodeCompletionExtraSettings.getInstance().importBehavior.name.asPredefinedType()
}
