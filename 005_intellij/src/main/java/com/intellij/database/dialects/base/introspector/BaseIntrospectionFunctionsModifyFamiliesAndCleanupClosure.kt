/*
 * Function object that marks every child of the given model family as sync-pending.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.families.ModFamily

object BaseIntrospectionFunctionsModifyFamiliesAndCleanupClosure : (ModFamily<*>) -> Unit {
  override fun invoke(family: ModFamily<*>) {
    family.markChildrenAsSyncPending()
  }
}
