package com.jetbrains.rider.settings

import com.intellij.codeInsight.CodeInsightSettings
import com.jetbrains.rd.ide.model.PredefinedValue

/**
 * The backend's matching-brace highlighting from the editor's: outside the braces while brace highlighting is on,
 * else disabled.
 */
internal class SettingsSynchronizerInitSuspendingInlinedEntryClosure3 : () -> PredefinedValue {
  override fun invoke() = (if (CodeInsightSettings.getInstance().HIGHLIGHT_BRACES) "OUTSIDE" else "DISABLED").asPredefinedType()
}
