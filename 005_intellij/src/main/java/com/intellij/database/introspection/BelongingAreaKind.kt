/*
 * Enumerates scope levels whose order values, root first, rank mentions when sorting.
 */
package com.intellij.database.introspection

import kotlin.jvm.JvmField

enum class BelongingAreaKind(
  @JvmField val order : Byte,
  @JvmField val displayName : String) {
  A_ROOT(1, "Root"),
  A_DATABASE(2, "Database"),
  A_SCHEMA(3, "Schema")
  ;
}
