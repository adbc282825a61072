/*
 * Exposes the importBehavior property of a given settings object as a mutable property handle, so
 * code holding only the handle can read and replace the value.
 */
package com.jetbrains.cidr.radler.settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to RadCodeCompletionExtraSettings.importBehavior
internal class RadCodeCompletionExtraOptionsCreateComponentImportBehaviorPanelClosure(
  completionExtraSettings: Any?,
) : MutablePropertyReference0Impl(
  completionExtraSettings,
  RadCodeCompletionExtraSettings::class.java,
  "importBehavior",
  "getImportBehavior()Lcom/jetbrains/cidr/radler/settings/RadImportCompletionItemBehavior;",
  0,
) {
  override fun get(): Any? {
    return (receiver as RadCodeCompletionExtraSettings).importBehavior
  }

  /**
   * The receiver must be a RadCodeCompletionExtraSettings and the value a
   * RadImportCompletionItemBehavior, or the unchecked casts fail when this runs.
   */
  override fun set(value: Any?) {
    (receiver as RadCodeCompletionExtraSettings).importBehavior =
      value as RadImportCompletionItemBehavior
  }
}
