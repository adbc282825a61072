/*
 * Runs a suspending action inside a cancellable background task of the platform's progress system.
 */
package com.jetbrains.rider.util

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

object LaunchUnderProgressUtil {
    /** Runs [action] as a cancellable background task titled [title]. */
    fun launchUnderProgress(project: Project?, title: String, action: suspend CoroutineScope.() -> Unit) {
        object : Task.Backgroundable(project, title, true) {
            /**
             * Blocks the background thread until the action ends, and cancelling the task cancels
             * the action's coroutine.
             */
            override fun run(indicator: ProgressIndicator) = runBlockingCancellable(action)
        }.queue()
    }
}
