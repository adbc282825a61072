/*
 * Requests introspection that is not tied to one database, recording its creation; its task-type
 * order is 2.
 */
package com.intellij.database.introspection

class GeneralIntrospectionTask(dataSourceId: String) : IndefiniteIntrospectionTask(dataSourceId) {
  override val taskTypeOrder: Byte
    get() = 2
  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  override fun toString(): String = "General Introspection"
}
