/*
 * Describes introspecting server-level object fragments through the database name "@". A task
 * covers either all fragments or an explicit non-empty set. Construction checks that choice, then
 * stores an empty fragment set as null, then registers the task.
 */
package com.intellij.database.introspection

/**
 * Introspect some fragments of database server objects in the given data source.
 */
class ServerFragmentIntrospectionTask(
  dataSourceId: String,
  fragments: FamilyFragments?,
  override val all: Boolean,
  override val checkForDroppedObjects: Boolean) : FragmentsIntrospectionTask(dataSourceId, "@") {

  /**
   * Exactly one of these must hold: all is true, or fragments is non-empty. Neither or both throws
   * IllegalArgumentException.
   */
  init {
    val exact = fragments != null && fragments.isNotEmpty()
    if (!exact && !all) {
      throw IllegalArgumentException("Empty ServerObjectsIntrospectionTask")
    }
    if (exact && all) {
      throw IllegalArgumentException("ServerObjectsIntrospectionTask for both ALL and set of elements")
    }
  }

  /**
   * An empty fragments set is stored as null, so toString only prints a non-empty set.
   */
  override val fragments = if (fragments != null && fragments.isNotEmpty()) fragments else null
  override val forceL3 = true
  override val forceFragmentMode = false

  /**
   * Kotlin runs initializers in declaration order, so the task is recorded only after its
   * properties are set.
   */
  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  override val taskTypeOrder: Byte get() = 10

  override fun toString(): String {
    if (all) return "Introspect all server object fragments (via database $databaseDisplayName)"
    else if (fragments != null) return "Introspect server object fragments (via database $databaseDisplayName): $fragments"
    else return "Introspect nothing"
  }
}
