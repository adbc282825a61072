package com.intellij.database.introspection

import com.intellij.openapi.util.NlsContexts
import org.jetbrains.annotations.NonNls

/**
 * Brief introspection of a data source, optionally visiting every database.
 */
class BriefIntrospectionTask(dataSourceId: @NonNls String,
                             val visitEveryDatabase : Boolean)
  : IndefiniteIntrospectionTask(dataSourceId, null) {
  init {
    IntrospectionTaskInnerHelper.recordCreation(this)
  }

  /**
   * Fixed rank of this task type among introspection tasks.
   */
  override fun getTaskTypeOrder(): Byte {
    return 1
  }

  /**
   * The title depends only on whether every database is visited.
   */
  override fun getName(): @NlsContexts.ProgressTitle String
  = if (visitEveryDatabase) "Brief Introspection with visiting every database" else "Brief Introspection";
}
