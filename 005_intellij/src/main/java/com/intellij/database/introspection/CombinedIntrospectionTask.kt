/*
 * Gives every combined introspection task a readable database name, mapping null, empty and "@"
 * names to fixed placeholder labels.
 */
package com.intellij.database.introspection

sealed class CombinedIntrospectionTask(dataSourceId: String) : IntrospectionTask(dataSourceId) {
  final override val databaseDisplayName: String get() = when (this.databaseName) {
    null -> "<Unspecified Database (null)>"
    "" -> "<Unspecified Database (empty name)>"
    "@" -> "<The Single or Default Database>"
    else -> databaseName!!
  }
}
