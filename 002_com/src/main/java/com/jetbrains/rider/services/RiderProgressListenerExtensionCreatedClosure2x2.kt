package com.jetbrains.rider.services

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.ide.model.BackgroundTask.BackgroundTaskModel
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope

/** Shows the backend's task as a background progress of the session's project, under the task's title, while it lives. */
internal class RiderProgressListenerExtensionCreatedClosure2x2(
    private val session: ClientProjectSession,
    private val model: BackgroundTaskModel,
    private val taskLt: Lifetime,
    private val id: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withBackgroundProgress(session.project, model.title, model.isCancelable) {
            RiderProgressListenerExtensionCreatedClosure2x2x1(model, taskLt, id).invoke(this)
        }
    }
}
