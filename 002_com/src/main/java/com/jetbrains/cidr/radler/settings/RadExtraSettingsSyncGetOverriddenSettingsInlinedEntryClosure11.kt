/*
 * Supplies a fixed true as a predefined value; no setting is read.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure11 : () -> PredefinedValue {
  override fun invoke() = true.asPredefinedType()
}
