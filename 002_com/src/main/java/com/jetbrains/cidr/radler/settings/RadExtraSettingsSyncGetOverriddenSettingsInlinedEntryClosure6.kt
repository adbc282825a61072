/*
 * Supplies the import-items-in-basic-completion option. It is fetched through
 * OCCodeInsightSettings.getInstance at each invoke, so later changes are seen.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.lang.settings.OCCodeInsightSettings
import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure6 : () -> PredefinedValue {
  override fun invoke() = OCCodeInsightSettings.getInstance().importItemsInBasicCompletion.asPredefinedType()
}
