package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [action] under a modal progress titled [taskName], blocking the caller until it ends; a cancellable one ends
 * with a cancellation when the user cancels it.
 */
fun <T> runWithModalProgressReportedToBackend(project: Project, @NlsContexts.ProgressTitle taskName: String, isCancelable: Boolean,
                                              action: suspend CoroutineScope.() -> T): T =
  runWithModalProgressBlocking(project, taskName, action)
