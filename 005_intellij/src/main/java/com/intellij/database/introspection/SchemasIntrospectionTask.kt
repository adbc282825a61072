/*
 * Describes introspecting a set of schemas inside one named database, and registers each instance
 * with IntrospectionTaskInnerHelper when it is built.
 */
package com.intellij.database.introspection

/**
 * Introspect some schemas in the given database
 */
class SchemasIntrospectionTask(dataSourceId: String, databaseName: String, schemaNames: Set<String>) : DefiniteIntrospectionTask(dataSourceId, databaseName) {
  val schemaNames: Set<String> = schemaNames

  init {
    // Kotlin's assert is checked only when JVM assertions are enabled.
    assert(!schemaNames.isEmpty())
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  override val taskTypeOrder: Byte get() = 8

  override fun toString(): String {
    if (schemaNames.size == 1) {
      return "Introspect schema " + schemaNames.first() + " in the database " + databaseName
    }
    else {
      // Names are joined by commas with no spaces, for example "a,b".
      return "Introspect schemas " + schemaNames.joinToString(",") + " in the database " + databaseName
    }
  }
}
