package com.intellij.database.introspection

/**
 * Introspect some fragments (objects of some kinds, by name) of one schema in the given database.
 */
class SchemaFragmentIntrospectionTask(dataSourceId: String, databaseName: String, val schemaName: String,
                                      override val fragments: FamilyFragments,
                                      override val checkForDroppedObjects: Boolean,
                                      override val forceL3: Boolean,
                                      override val forceFragmentMode: Boolean) :
  FragmentsIntrospectionTask(dataSourceId, databaseName) {
  override val all: Boolean get() = false

  /** The number of names in all the fragments. */
  val countOfNames: Int get() = fragments.countOfNames

  override val taskTypeOrder: Byte get() = 12

  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  override fun toString(): String = "Introspect fragments of schema $schemaName in database $databaseDisplayName: $fragments"
}
