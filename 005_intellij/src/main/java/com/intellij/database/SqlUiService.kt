/*
 * Application service offering UI hooks for SQL features, with do-nothing or minimal defaults.
 * Popups and dialect settings are no-ops, file names are shown as is, background progress is not
 * displayed, and indicators are inert. Callers obtain the registered implementation through
 * getInstance, so an implementation registered for this service in place of the base class
 * replaces these defaults.
 */
package com.intellij.database

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.TaskInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import org.jetbrains.annotations.ApiStatus
import java.util.function.Consumer

@ApiStatus.Experimental
open class SqlUiService {

  open fun showListPopup(editor: Editor, message: String?, list: List<String>, onChosen: Consumer<Int>) {}

  open fun getPresentableNameForUi(project: Project, file: VirtualFile): String = file.name

  open fun openDialectsConfigurable(project: Project, files: List<VirtualFile>) {}

  /**
   * Factory method for getting a Database Dependent backgroundable process indicator
   */
  open fun createBackgroundableIndicator(project: Project?, name: String, cancellable: Boolean): ProgressIndicatorEx = DummyProgressIndicator()

  open suspend fun <T> withBackgroundProgress(
    project: Project,
    title: String,
    action: suspend CoroutineScope.() -> T
  ): T {
    // Runs the action in a child coroutine scope and returns its value once the action and any
    // coroutines it started have finished. No progress is shown.
    return coroutineScope(action)
  }

  companion object {
    @JvmStatic
    fun getInstance(): SqlUiService = ApplicationManager.getApplication().getService(SqlUiService::class.java)
  }

  /**
   * An inert indicator. It reports itself as running, yet never as started, canceled, modal or
   * showing. Its fraction stays at zero and its text stays null, and every setter is ignored, so
   * code driving it proceeds without visible progress or cancellation.
   */
  internal class DummyProgressIndicator : ProgressIndicatorEx {
    override fun addStateDelegate(delegate: ProgressIndicatorEx) {
    }

    override fun finish(task: TaskInfo) {
    }

    override fun isFinished(task: TaskInfo) = false

    override fun wasStarted() = false

    override fun processFinish() {

    }

    override fun initStateFrom(indicator: ProgressIndicator) {

    }

    override fun start() {
    }

    override fun stop() {
    }

    /**
     * The indicator is reported as running while wasStarted stays false, so callers polling
     * isRunning keep going until their own work ends.
     */
    override fun isRunning() = true

    override fun cancel() {
    }

    override fun isCanceled() = false

    override fun setText(text: String?) {
    }

    override fun getText(): String? {
      return null
    }

    override fun setText2(text: String?) {
    }

    override fun getText2(): String? {
      return null
    }

    override fun getFraction() = 0.0

    override fun setFraction(fraction: Double) {
    }

    override fun pushState() {
    }

    override fun popState() {
    }

    override fun isModal(): Boolean {
      return false
    }

    override fun getModalityState(): ModalityState {
      // Returns the default modality at the time of the call rather than a stored one, since the
      // indicator keeps no state.
      val state = ModalityState.defaultModalityState()
      return state
    }

    override fun setModalityProgress(modalityProgress: ProgressIndicator?) {
    }

    override fun isIndeterminate(): Boolean {
      return false
    }

    override fun setIndeterminate(indeterminate: Boolean) {
    }

    /**
     * Never throws, so work that checks for cancellation through this indicator runs to
     * completion.
     */
    @Throws(ProcessCanceledException::class)
    override fun checkCanceled() {
    }

    override fun isPopupWasShown(): Boolean {
      return false
    }

    override fun isShowing(): Boolean {
      return false
    }
  }
}
