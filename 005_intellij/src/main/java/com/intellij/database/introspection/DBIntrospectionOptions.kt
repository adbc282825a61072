/*
 * Holds which sources to load, the tree scope to introspect and whether model content validation
 * is skipped.
 */
package com.intellij.database.introspection

import com.intellij.database.util.TreePattern

data class DBIntrospectionOptions constructor(
  val sources: SourceLoading,
  val scope: TreePattern,
  val skipModelContentValidation: Boolean
) {

  constructor(sources: SourceLoading = SourceLoading.NO_SOURCES, scope: TreePattern) : this(sources, scope, false)

  fun copyWithSkipModelContentValidation(skipModelContentValidation: Boolean): DBIntrospectionOptions {
    // Returns this instance unchanged when the flag already matches, avoiding a copy; otherwise
    // copies with only the flag changed.
    return if (this.skipModelContentValidation == skipModelContentValidation) this else copy(skipModelContentValidation = skipModelContentValidation)
  }

  enum class SourceLoading {
    NO_SOURCES, USER_SOURCES, USER_AND_SYSTEM_SOURCES
  }
}
