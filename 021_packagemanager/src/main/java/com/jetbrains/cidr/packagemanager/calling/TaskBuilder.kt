/*
 * Collects, for one background engine call, its title, its body and its callbacks, which are run
 * elsewhere. A TaskBuilderInfo carries the project and the title first, so a caller writes
 * taskBuilder(project, text).task { ... } and then chains beforeRun, onSuccess, onFailure and
 * onException, each returning the same builder. Callbacks accumulate in the lists in the order
 * they are added; the exception handler is a single slot.
 */
package com.jetbrains.cidr.packagemanager.calling

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatusContext.ExceptionContext
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatusContext.FailedContext
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatusContext.SuccessfulContext

/**
 * A background engine call under construction: its title, its body and the callbacks to run after it.
 * CallerEngineBackgroundTask.launchBackgroundEngineTask runs it.
 */
class TaskBuilder<R>(val project: Project, val title: String, val block: (ProgressIndicator) -> CallEngineStatus<R>) {
  /**
   * False unless setCancellable is called; only the builder itself can change it.
   */
  var cancellable: Boolean = false
    private set
  val onRun: MutableList<(ProgressIndicator) -> Unit> = mutableListOf()
  val successfulChain: MutableList<(SuccessfulContext<R>) -> Unit> = mutableListOf()
  val failedChain: MutableList<(FailedContext) -> Unit> = mutableListOf()
  /**
   * Each onException call replaces the previous handler instead of adding another.
   */
  var exceptionChain: ((ExceptionContext) -> Unit)? = null
    private set

  fun setCancellable(value: Boolean) {
    cancellable = value
  }

  fun beforeRun(action: (ProgressIndicator) -> Unit): TaskBuilder<R> = apply { onRun.add(action) }

  /**
   * The action receives the context both as receiver and as argument, so a callback can write
   * result or it.result; the wrapper stores it as a plain function of the context.
   */
  fun onSuccess(action: SuccessfulContext<R>.(SuccessfulContext<R>) -> Unit): TaskBuilder<R> =
    apply { successfulChain.add { context -> context.action(context) } }

  fun onFailure(action: FailedContext.(FailedContext) -> Unit): TaskBuilder<R> =
    apply { failedChain.add { context -> context.action(context) } }

  fun onException(action: (ExceptionContext) -> Unit): TaskBuilder<R> = apply { exceptionChain = action }

  class TaskBuilderInfo(val project: Project, val text: String) {
    /**
     * The result type R is fixed here, from the body's CallEngineStatus<R>.
     */
    fun <R> task(block: (ProgressIndicator) -> CallEngineStatus<R>): TaskBuilder<R> = TaskBuilder(project, text, block)

    companion object {
      fun taskBuilder(project: Project, text: String): TaskBuilderInfo = TaskBuilderInfo(project, text)
    }
  }
}
