/*
 * Supplies the free-functions-in-member-completion option from the application service, which is
 * true unless changed. It is read at each invoke.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure7 : () -> PredefinedValue {
  override fun invoke() = RadCodeCompletionExtraSettings.getInstance().showFreeFunctionsInMemberCompletion.asPredefinedType()
}
