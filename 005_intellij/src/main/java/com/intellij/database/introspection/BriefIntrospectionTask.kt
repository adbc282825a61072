/*
 * Defines a brief introspection task without a database name, whose progress title shows whether
 * every database is visited.
 */
package com.intellij.database.introspection

import com.intellij.openapi.util.NlsContexts
import org.jetbrains.annotations.NonNls

/**
 * Brief introspection of a data source, optionally visiting every database.
 */
class BriefIntrospectionTask(dataSourceId: @NonNls String,
                             val visitEveryDatabase : Boolean)
  : IndefiniteIntrospectionTask(dataSourceId) {
  init {
    // Each new instance is passed to IntrospectionTaskInnerHelper.recordCreation during
    // construction.
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  /**
   * A fixed per-type rank; the uptodateness check task uses 13.
   */
  override val taskTypeOrder: Byte get() = 1

  override val name: @NlsContexts.ProgressTitle String
    get() = if (visitEveryDatabase) "Brief Introspection with visiting every database" else "Brief Introspection";
}
