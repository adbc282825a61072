/*
 * Function object that removes a family's children still marked sync-pending, then sorts the
 * family.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.model.families.ModFamily

object BaseIntrospectionFunctionsModifyFamiliesAndCleanupClosure2 : (ModFamily<*>) -> Unit {
  override fun invoke(family: ModFamily<*>) {
    family.removeSyncPendingChildren()
    family.sort()
  }
}
