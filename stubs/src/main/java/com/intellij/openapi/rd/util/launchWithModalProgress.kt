// Stand-in for the platform's rd glue: a coroutine of a lifetime under a modal progress of the project (its title printed).
package com.intellij.openapi.rd.util

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.ProgressTitle
import com.intellij.idea.Host
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

fun launchWithModalProgress(lifetime: Lifetime, project: Project, title: String, action: suspend CoroutineScope.() -> Unit): Job =
  lifetime.launch {
    Host.out("[progress] $title")
    withContext(ProgressTitle(title), action)
  }
