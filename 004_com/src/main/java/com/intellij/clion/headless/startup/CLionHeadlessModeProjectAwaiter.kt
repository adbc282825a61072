/*
 * Plugs into command-line inspection as the configurator named cmake; configureProject blocks its
 * thread until the suspending preConfigureProject has finished for the project.
 */
package com.intellij.clion.headless.startup

import com.intellij.ide.CommandLineInspectionProjectConfigurator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project

/**
 * Waits, in headless mode, until a project is configured (see preConfigureProject).
 */
internal object CLionHeadlessModeProjectAwaiter : CommandLineInspectionProjectConfigurator {
  val LOG: Logger = Logger.getInstance(CLionHeadlessModeProjectAwaiter::class.java)

  override fun getName(): String = "cmake"

  override fun getDescription(): String = "links the project's CMake project and waits until it is loaded"

  override fun configureProject(project: Project, context: CommandLineInspectionProjectConfigurator.ConfiguratorContext) {
    // Bridges the non-suspending interface method to the coroutine, and lets cancellation of the
    // current progress stop the wait.
    runBlockingCancellable { preConfigureProject(project) }
  }
}
