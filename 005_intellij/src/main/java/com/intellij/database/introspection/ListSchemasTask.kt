package com.intellij.database.introspection

/**
 * List the schemas of the given database, without introspecting them.
 */
class ListSchemasTask(dataSourceId: String, databaseName: String) : DefiniteIntrospectionTask(dataSourceId, databaseName) {
  override val taskTypeOrder: Byte get() = 5

  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  override fun toString(): String = "List schemas of database $databaseDisplayName"
}
