/*
 * Base for tasks bound to one database name; the display name turns "@" and the empty name into
 * readable placeholders.
 */
package com.intellij.database.introspection

sealed class DefiniteIntrospectionTask protected constructor(dataSourceId: String, final override val databaseName: String) :
  IntrospectionTask(dataSourceId) {
  final override val databaseDisplayName: String
    get() = when (databaseName) {
      "@" -> "<The Single or Default Database>"
      "" -> "<Unspecified Database>"
      else -> databaseName
    }
}
