package com.intellij.database.introspection

/**
 * Introspection task to be executed.
 *
 * @param dataSourceId introspected data source ID
 **/
sealed class IntrospectionTask(val dataSourceId: String) {

  /**
   * Each subclass supplies its own byte value for this order.
   */
  abstract val taskTypeOrder: Byte

  /**
   * Defaults to the runtime subclass name, so it follows class renames unless overridden.
   */
  open val name: String get() = javaClass.simpleName

  /**
   * If task is database-specific, return name of the database, and null otherwise.
   */
  abstract val databaseName: String?

  /**
   * If task is database-specific, return display name of the database, and empty string otherwise.
   */
  abstract val databaseDisplayName: String
}
