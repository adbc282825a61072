/*
 * Mirrors backend background tasks as IDE progress: once the solution extension exists, it watches
 * the task map and, for every task entry, launches a coroutine on the EDT in that task's lifetime
 * scope. The coroutine body is RiderProgressListenerExtensionCreatedClosure2x2, built from the
 * session, task model, task lifetime and id.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.application
import com.jetbrains.ide.model.BackgroundTask.BackgroundTasksModel
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared with the progress closure, which logs through it under the same trace guard.
 */
internal val logger: Logger = Logger.getInstance(RiderProgressListener::class.java)

private class RiderProgressListener : SolutionExtListener<BackgroundTasksModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: BackgroundTasksModel) {
        if (logger.isTraceEnabled) {
            logger.trace("Viewing backend progress tasks")
        }

        // The handler runs for entries already in the map and for those added later; taskLt ends
        // when its entry is removed or the outer lifetime ends.
        model.tasks.view(lifetime) { taskLt, id, taskModel ->
            // Backend progress is only mirrored in an interactive IDE with the registry flag on
            if (!application.isUnitTestMode && !application.isHeadlessEnvironment) {
                if (Registry.`is`("rhizome.progress")) {
                    if (logger.isTraceEnabled) {
                        logger.trace("Launching coroutine for task id=$id: ${taskModel.title}")
                    }
                    // Scoping the launch to taskLt ties the coroutine to that one task, so it is
                    // cancelled when the task ends.
                    taskLt.coroutineScope.launch(
                        Dispatchers.EDT,
                        block = RiderProgressListenerExtensionCreatedClosure2x2(session, taskModel, taskLt, id)
                    )
                }
            }
        }
    }
}
