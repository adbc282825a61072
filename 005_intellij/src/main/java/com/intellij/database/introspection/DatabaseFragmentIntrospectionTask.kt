/*
 * Describes introspection of fragments in one database: either all object fragments or an explicit
 * non-empty set, never both and never neither, as the checks in init require. It always forces L3,
 * never forces fragment mode, and has task-type order 11.
 */
package com.intellij.database.introspection

class DatabaseFragmentIntrospectionTask(dataSourceId: String, databaseName: String,
                                        fragments: FamilyFragments?, override val all: Boolean,
                                        override val checkForDroppedObjects: Boolean) :
  FragmentsIntrospectionTask(dataSourceId, databaseName) {

  /**
   * An empty collection is stored as null, so a task built with all = true sees null here.
   */
  override val fragments: FamilyFragments? = fragments?.takeIf { it.isNotEmpty() }

  override val forceL3 get() = true
  override val forceFragmentMode: Boolean = false
  override val taskTypeOrder: Byte get() = 11

  init {
    // The fragments are given exactly only when the collection is non-null and non-empty.
    val exact = fragments != null && fragments.isNotEmpty()
    require(exact || all) { "Empty DatabaseObjectsIntrospectionTask (database: $databaseName)" }
    require(!exact || !all) { "DatabaseObjectsIntrospectionTask for both ALL and set of elements (database: $databaseName)" }
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  override fun toString(): String =
    if (all) "Introspect all database object fragments in database $databaseDisplayName"
    else fragments?.let {
      "Introspect database object fragments in database $databaseDisplayName: $it"
    } ?: "Introspect nothing in database $databaseDisplayName"
}
