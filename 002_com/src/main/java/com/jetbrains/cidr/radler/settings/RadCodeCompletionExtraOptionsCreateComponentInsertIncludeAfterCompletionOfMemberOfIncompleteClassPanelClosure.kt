/*
 * Exposes the insertIncludeAfterCompletionOfMemberOfIncompleteClass flag of a settings object as a
 * mutable property handle, so it can be read and written without naming the property.
 */
package com.jetbrains.cidr.radler.settings

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to RadCodeCompletionExtraSettings.insertIncludeAfterCompletionOfMemberOfIncompleteClass
internal class RadCodeCompletionExtraOptionsCreateComponentInsertIncludeAfterCompletionOfMemberOfIncompleteClassPanelClosure(
  completionExtraSettings: Any?,
) : MutablePropertyReference0Impl(
  completionExtraSettings,
  RadCodeCompletionExtraSettings::class.java,
  "insertIncludeAfterCompletionOfMemberOfIncompleteClass",
  "getInsertIncludeAfterCompletionOfMemberOfIncompleteClass()Z",
  0,
) {
  override fun get(): Any? {
    return (receiver as RadCodeCompletionExtraSettings).insertIncludeAfterCompletionOfMemberOfIncompleteClass
  }

  /**
   * Each access casts the stored receiver to RadCodeCompletionExtraSettings; a null or non-Boolean
   * value fails the cast instead of being stored.
   */
  override fun set(value: Any?) {
    (receiver as RadCodeCompletionExtraSettings).insertIncludeAfterCompletionOfMemberOfIncompleteClass = value as Boolean
  }
}
