package com.intellij.database.introspection

import com.intellij.database.util.TreePattern

/**
 * Introspect the objects of a data source that match the given scope pattern.
 */
class ScopeIntrospectionTask(dataSourceId: String, val scope: TreePattern) : IndefiniteIntrospectionTask(dataSourceId) {

  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  /**
   * Fixed rank of this task type, lower than schema tasks (8) and server fragment tasks (10).
   */
  override val taskTypeOrder: Byte get() = 3

  override fun toString(): String {
    return "Introspect by scope: " + scope
  }
}
