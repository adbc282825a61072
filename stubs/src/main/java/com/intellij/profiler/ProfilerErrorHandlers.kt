// Stand-in for the profiler plug-in's error handling of a starting session: a failure is shown as a warning balloon of
// the profiler tool window.
package com.intellij.profiler

import com.intellij.openapi.project.Project
import org.jetbrains.concurrency.Promise

fun <T> Promise<T>.installErrorHandlers(project: Project): Promise<T> =
  onError { ProfilerToolWindowManager.getInstance(project).showWarningBalloon(it.message ?: it.toString()) }
