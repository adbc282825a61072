package com.intellij.database.introspection

import com.intellij.openapi.diagnostic.Logger

/**
 * Tells the log of each introspection task made.
 */
internal object IntrospectionTaskInnerHelper {
  private val LOG = Logger.getInstance(IntrospectionTask::class.java)

  fun recordCreation(task: IntrospectionTask) {
    LOG.debug("Introspection task created: $task")
  }
}
