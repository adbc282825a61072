/*
 * Supplies the insert-include option for members of incomplete classes from the application
 * service, which is true unless changed. It is read at each invoke.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rd.ide.model.PredefinedValue
import com.jetbrains.rider.settings.asPredefinedType

class RadExtraSettingsSyncGetOverriddenSettingsInlinedEntryClosure8 : () -> PredefinedValue {
  override fun invoke() = RadCodeCompletionExtraSettings.getInstance().insertIncludeAfterCompletionOfMemberOfIncompleteClass.asPredefinedType()
}
