/*
 * Base for tasks that span all databases: the name is null and the display name is "<All>".
 */
package com.intellij.database.introspection

sealed class IndefiniteIntrospectionTask protected constructor(dataSourceId: String): IntrospectionTask(dataSourceId) {
  final override val databaseName: String? get() = null
  final override val databaseDisplayName: String get() = "<All>"
}
