/*
 * Exposes the ALLOW_IMPORT_IN_COMPLETION flag of an OCCodeInsightSettings object as a mutable
 * property handle, for code that reads and writes it through the handle.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.cidr.lang.settings.OCCodeInsightSettings
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to OCCodeInsightSettings.ALLOW_IMPORT_IN_COMPLETION
internal class RadCodeCompletionExtraOptionsCreateComponentImportItemsInBasicCompletionPanelClosure(
  completionExtraSettings: Any?,
) : MutablePropertyReference0Impl(
  completionExtraSettings,
  OCCodeInsightSettings::class.java,
  "ALLOW_IMPORT_IN_COMPLETION",
  "getALLOW_IMPORT_IN_COMPLETION()Z",
  0,
) {
  override fun get(): Any? {
    return (receiver as OCCodeInsightSettings).ALLOW_IMPORT_IN_COMPLETION
  }

  /**
   * The receiver must be an OCCodeInsightSettings, whatever the constructor parameter is called; a
   * null or non-Boolean value makes the cast fail.
   */
  override fun set(value: Any?) {
    (receiver as OCCodeInsightSettings).ALLOW_IMPORT_IN_COMPLETION = value as Boolean
  }
}
