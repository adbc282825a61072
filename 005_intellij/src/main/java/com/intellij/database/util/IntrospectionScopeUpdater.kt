package com.intellij.database.util

/**
 * Updates an introspection scope while a data source is loaded; a loader context holds one. It keeps the patterns to
 * add to the scope.
 */
class IntrospectionScopeUpdater {
  private val patterns = mutableListOf<TreePattern>()

  /** Takes the other updater's patterns after its own; gives this updater back. */
  fun addAll(other: IntrospectionScopeUpdater): IntrospectionScopeUpdater {
    patterns.addAll(other.patterns)
    return this
  }
}
