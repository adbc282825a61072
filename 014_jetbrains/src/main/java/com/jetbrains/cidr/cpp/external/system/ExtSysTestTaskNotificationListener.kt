/*
 * Records the outcome of every task whose ID belongs to the given project system ID: whether it
 * started, succeeded or was cancelled, the exceptions passed to onFailure, and the failures
 * carried by finished execution events. Flags are volatile and lists are synchronized, so a test
 * thread can read them while callbacks arrive on other threads. Reset clears everything while
 * holding the listener's own lock. Events from other external systems are ignored.
 */
package com.jetbrains.cidr.cpp.external.system

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationEvent
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent
import com.intellij.openapi.externalSystem.model.task.event.Failure
import com.intellij.openapi.externalSystem.model.task.event.FailureResult
import java.util.Collections

class ExtSysTestTaskNotificationListener(private val projectSystemId: ProjectSystemId) : ExternalSystemTaskNotificationListener, ExtSysTaskNotificationListener {
    @Volatile
    override var isStarted: Boolean = false

    @Volatile
    override var isSucceeded: Boolean = false

    @Volatile
    override var isCancelled: Boolean = false

    /**
     * The inherited isFailed becomes true as soon as onFailure adds an exception here.
     */
    override val errors: MutableList<Throwable> = Collections.synchronizedList(mutableListOf<Throwable>())

    override val failures: MutableList<Failure> = Collections.synchronizedList(mutableListOf<Failure>())

    override fun reset() {
        synchronized(this) {
            isStarted = false
            isSucceeded = false
            isCancelled = false
            errors.clear()
            failures.clear()
        }
    }

    override fun onStart(projectPath: String, id: ExternalSystemTaskId) {
        if (applicableTaskId(id)) isStarted = true
    }

    // Collects the failures reported by finished operations of the task
    override fun onStatusChange(event: ExternalSystemTaskNotificationEvent) {
        val taskId = event.id
        if (!applicableTaskId(taskId)) return

        if (event is ExternalSystemTaskExecutionEvent) {
            // Only finish events count; start and progress events return here.
            val progressEvent = event.progressEvent as? ExternalSystemFinishEvent<*> ?: return
            // A successful finish returns here, so only failed operations add entries.
            val result = progressEvent.operationResult as? FailureResult ?: return
            // Failures from several finished operations accumulate until reset.
            failures.addAll(result.failures)
        }
    }

    override fun onSuccess(projectPath: String, id: ExternalSystemTaskId) {
        if (applicableTaskId(id)) isSucceeded = true
    }

    override fun onFailure(projectPath: String, id: ExternalSystemTaskId, exception: Exception) {
        if (applicableTaskId(id)) errors.add(exception)
    }

    override fun onCancel(projectPath: String, id: ExternalSystemTaskId) {
        if (applicableTaskId(id)) isCancelled = true
    }

    /**
     * The filter matches by external system only, not by a single task, so every task of that
     * system updates the same state.
     */
    private fun applicableTaskId(taskId: ExternalSystemTaskId): Boolean = projectSystemId == taskId.projectSystemId
}
