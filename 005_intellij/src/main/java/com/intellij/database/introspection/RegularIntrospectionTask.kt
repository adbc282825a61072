package com.intellij.database.introspection

import com.intellij.database.util.ObjectPath

/**
 * Refresh the given objects of one database, by their paths; the introspector splits it into the tasks that cover them.
 */
class RegularIntrospectionTask(dataSourceId: String, override val databaseName: String, elementsToRefresh: Collection<ObjectPath>) :
  CombinedIntrospectionTask(dataSourceId) {
  val elementsToRefresh: List<ObjectPath> = elementsToRefresh.toList()

  override val taskTypeOrder: Byte get() = 6

  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  override fun toString(): String =
    "Refresh ${elementsToRefresh.size} objects in database $databaseDisplayName: " + elementsToRefresh.joinToString { it.displayName }
}
