/*
 * Requests introspection of one named database and records its creation when built; its task-type
 * order is 7.
 */
package com.intellij.database.introspection

class DatabaseIntrospectionTask(dataSourceId: String, databaseName: String) :
    DefiniteIntrospectionTask(dataSourceId, databaseName) {
  override val taskTypeOrder: Byte get() = 7
  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  override fun toString(): String = "Introspect database ${databaseName}"
}
