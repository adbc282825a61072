/*
 * Supplies a fixed false as a predefined value; no setting is read.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure5 : () -> PredefinedValue {
  override fun invoke() = false.asPredefinedType()
}
