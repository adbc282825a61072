package com.intellij.database.introspection

/**
 * Refresh the objects a script affected, as its mentions tell; the introspector turns it into the tasks that cover them.
 */
class RefreshAffectedObjectsTask(dataSourceId: String, @JvmField val impactees: Impactees) : CombinedIntrospectionTask(dataSourceId) {
  override val databaseName: String? get() = null

  override val taskTypeOrder: Byte get() = 4

  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  override fun toString(): String = "Refresh the objects affected by a script (impactees #${impactees.id})"
}
