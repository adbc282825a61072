/*
 * Exposes the showSignatures flag of a RiderCodeCompletionExtraSettings object as a mutable
 * property handle, for code that reads and writes it through the handle.
 */
package com.jetbrains.cidr.radler.settings

import com.jetbrains.rider.completion.RiderCodeCompletionExtraSettings
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to RiderCodeCompletionExtraSettings.showSignatures
internal class RadCodeCompletionExtraOptionsCreateComponentShowSignaturesPanelClosure(
  riderCodeCompletionExtraSettings: Any?,
) : MutablePropertyReference0Impl(
  riderCodeCompletionExtraSettings,
  RiderCodeCompletionExtraSettings::class.java,
  "showSignatures",
  "getShowSignatures()Z",
  0,
) {
  override fun get(): Any? {
    return (receiver as RiderCodeCompletionExtraSettings).showSignatures
  }

  /**
   * Both casts are unchecked, so a receiver of another type, or a null or non-Boolean value, fails
   * here.
   */
  override fun set(value: Any?) {
    (receiver as RiderCodeCompletionExtraSettings).showSignatures = value as Boolean
  }
}
