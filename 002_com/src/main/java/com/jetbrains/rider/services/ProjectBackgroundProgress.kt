package com.jetbrains.rider.services

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts

/** Runs [action] on this thread while the project shows a background progress titled [title]; its error is rethrown. */
fun Project.showBackgroundProgress(@NlsContexts.ProgressTitle title: String, action: () -> Unit) {
  var failure: Throwable? = null
  ProgressManager.getInstance().run(object : Task.Backgroundable(this, title, false) {
    override fun run(indicator: ProgressIndicator) = action()

    override fun onThrowable(error: Throwable) {
      failure = error
    }
  })
  failure?.let { throw it }
}
