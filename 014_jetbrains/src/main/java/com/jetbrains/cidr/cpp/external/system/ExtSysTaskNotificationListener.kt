/*
 * Contract for a listener that records task outcomes. Finished and failed are derived from the
 * other properties.
 */
package com.jetbrains.cidr.cpp.external.system

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.model.task.event.Failure

interface ExtSysTaskNotificationListener : ExternalSystemTaskNotificationListener {
    val isStarted: Boolean
    @Suppress("UNUSED")
    val isFinished: Boolean get() = isSucceeded || isFailed || isCancelled
    val isSucceeded: Boolean
    @Suppress("UNUSED")
    val isFailed: Boolean get() = errors.isNotEmpty()
    val isCancelled: Boolean
    @Suppress("UNUSED")
    val errors: List<Throwable>
    @Suppress("UNUSED")
    val failures: List<Failure>

    fun reset()
}
