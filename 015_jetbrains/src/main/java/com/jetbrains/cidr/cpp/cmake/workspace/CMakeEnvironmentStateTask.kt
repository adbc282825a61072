/*
 * Checks in the background whether the host environment still matches the state recorded for each
 * CMake configuration. Compilers must still exist; for Xcode configurations on macOS, the OS X
 * root must exist and the xcode-select path must be unchanged. run walks the model's configuration
 * data, matches each one to its profile info and calls checkProfile, stopping at the first non-OK
 * CheckResult, which becomes a delayed reload notification. One disposable, a child of the parent
 * disposable, ties cancellation together: disposing it cancels the running indicator, drops the
 * pending alarm and expires the notification, and expiring the notification disposes it again. The
 * notification is stored in the project's CMakeEnvironmentStateTaskQueue service so that only one
 * is shown at a time.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Ref
import com.intellij.util.Alarm
import com.intellij.util.IncorrectOperationException
import com.intellij.util.system.OS
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.model.CMakeEnvironmentState
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.toolchains.CidrToolsUtil
import java.nio.file.LinkOption
import kotlin.io.path.notExists
import org.jetbrains.annotations.VisibleForTesting

/**
 * The task checks if there are any changes are detected in the environment used for a particular configuration.
 */
@VisibleForTesting
class CMakeEnvironmentStateTask(
  project: Project,
  parentDisposable: Disposable,
  private val workspace: CMakeWorkspace,
  private val isFullCheck: Boolean = true,
) : Task.Backgroundable(project, CLionCMakeBundle.message("cmake.environment.state.checker.progress")) {

  /**
   * Set in run so the helper checks can poll for cancellation; it stays null when checkProfile is
   * called directly, and then no cancellation polling happens.
   */
  private var progressIndicator: ProgressIndicator? = null
  /**
   * As a child of parentDisposable, this is disposed whenever the parent is, for example by the
   * queue's cancelAll.
   */
  private val cancellationDisposable = Disposer.newDisposable(parentDisposable, "CMakeEnvironmentStateTask")

  override fun run(indicator: ProgressIndicator) {
    try {
      // Registration fails with IncorrectOperationException when this disposable is already
      // disposed, meaning the task was cancelled before it started, so nothing is checked.
      Disposer.register(cancellationDisposable) {
        if (indicator.isRunning) {
          indicator.cancel()
        }
      }
    } catch (ex: IncorrectOperationException) {
      return
    }
    progressIndicator = indicator
    indicator.checkCanceled()
    CMakeEnvironmentStateChecker.LOG.debug("Checking environment state...")

    // Without a model there is no recorded state to compare against.
    val model = workspace.model ?: return
    val profileInfos = workspace.profileInfos
    for (configurationData in model.configurationData) {
      // Configurations with no recorded state, no matching profile or known environment problems
      // are skipped rather than reported.
      val environmentState = configurationData.environmentState ?: continue
      val profileName = configurationData.configName
      val info = profileInfos.firstOrNull { it.profile.name == profileName } ?: continue
      if (info.environmentAndCMakeProblems.hasProblems()) continue
      // Relies on a profile without reported problems having an environment.
      val environment = info.environment!!
      val checkResult = checkProfile(environment, environmentState)
      if (checkResult !is OK) {
        CMakeEnvironmentStateChecker.LOG.info("Environment change detected for profile $profileName: $checkResult")
        // A full check waits 5 seconds before notifying, a partial one 1 second.
        showReloadNotification(checkResult, workspace, isLongDelay = isFullCheck)
        // Only the first detected change is reported per pass, and the remaining profiles are not
        // checked.
        break
      }
      indicator.checkCanceled()
    }
  }

  /**
   * The first failure wins. For example, a missing compiler returns CompilerNotFound even if
   * xcode-select also changed, and Xcode checks run only when the state is Xcode and the host is
   * macOS.
   */
  fun checkProfile(environment: CPPEnvironment, environmentState: CMakeEnvironmentState): CheckResult {
    val compilersCheckResult = checkCompilers(environment, environmentState.compilers)
    if (compilersCheckResult != OK) return compilersCheckResult

    progressIndicator?.checkCanceled()
    if (environmentState.isXcode && environment.hostMachine.os == OS.macOS) {
      val xcodeCheckResult = checkXcode(environment, environmentState.osxRoot, environmentState.xcodeSelectPath)
      if (xcodeCheckResult != OK) return xcodeCheckResult
    }

    return OK
  }

  private fun checkCompilers(environment: CPPEnvironment, compilers: List<String>): CheckResult {
    // We can't check compilers on the remote machine:
    // there are no accessible files there.
    if (environment.hostMachine.isRemote) {
      return OK
    }

    // Duplicate compiler paths are checked once, and an empty list yields OK.
    val compilersHashSet = compilers.toSet()
    for (compiler in compilersHashSet) {
      val compilerPath = environment.hostMachine.getPath(compiler)
      if (compilerPath.notExists()) {
        return CompilerNotFound(compiler)
      }
      progressIndicator?.checkCanceled()
    }
    return OK
  }

  private fun checkXcode(environment: CPPEnvironment, osxRoot: String?, xcodeSelectPath: String?): CheckResult {
    if (osxRoot != null) {
      val osxRootCheckResult = checkOsxRoot(environment, osxRoot)
      if (osxRootCheckResult != OK) return osxRootCheckResult
    }
    progressIndicator?.checkCanceled()
    if (xcodeSelectPath != null) {
      val xcodeSelectCheckResult = checkXcodeSelectPath(environment, xcodeSelectPath)
      if (xcodeSelectCheckResult != OK) return xcodeSelectCheckResult
    }
    return OK
  }

  private fun checkOsxRoot(environment: CPPEnvironment, osxRoot: String): CheckResult {
    // With NOFOLLOW_LINKS, a symlink counts as present even if its target is gone.
    if (environment.hostMachine.getPath(osxRoot).notExists(LinkOption.NOFOLLOW_LINKS)) {
      return OsxRootNotFound(osxRoot)
    }
    return OK
  }

  /**
   * Caches the xcode-select lookup for this task: null means not queried yet, and a Ref holding
   * null means it was queried but found no path. The tool is therefore run at most once across all
   * profiles.
   */
  private var xcodeSelectPath: Ref<String?>? = null
  private fun checkXcodeSelectPath(environment: CPPEnvironment, oldPath: String): CheckResult {
    // xcode-select check is used only when the full check is invoked.
    if (!isFullCheck) return OK

    if (xcodeSelectPath == null) {
      val newPath = CidrToolsUtil.getXcodeSelect(environment, progressIndicator)
      xcodeSelectPath = Ref(newPath?.path)
      progressIndicator?.checkCanceled()
    }
    val newPath = xcodeSelectPath?.get()
    // A lookup that finds no path is not treated as a change.
    if (newPath != null && newPath != oldPath) {
      return XcodeSelectChanged(oldPath, newPath)
    }
    return OK
  }


  private fun showReloadNotification(
    checkResult: CheckResult,
    workspace: CMakeWorkspace,
    isLongDelay: Boolean = true,
  ) {
    // Bound to cancellationDisposable, so disposing it before the delay drops the request. The
    // body runs on the Swing thread.
    Alarm(Alarm.ThreadToUse.SWING_THREAD, cancellationDisposable).addRequest({
      val notificationTitle = CLionCMakeBundle.message("cmake.environment.state.checker.reload.notification.title")
      // The sealed interface makes this when exhaustive, and OK shows nothing.
      val notificationDescription = when (checkResult) {
        is OsxRootNotFound -> CLionCMakeBundle.message("cmake.environment.state.checker.osx.root.not.found", checkResult.osxRoot)
        is CompilerNotFound -> CLionCMakeBundle.message("cmake.environment.state.checker.compiler.not.found", checkResult.compiler)
        is XcodeSelectChanged -> CLionCMakeBundle.message("cmake.environment.state.checker.xcode.select.changed")
        is OK -> return@addRequest
      }
      val content = "${CLionCMakeBundle.message("cmake.environment.state.checker.reload.notification.body")} $notificationDescription"
      val reloadActionText = CLionCMakeBundle.message("cmake.environment.state.checker.reload.notification.action")
      // The notification expires once the action is used, and the action schedules an explicit
      // reload that clears the cache.
      val reloadAction = NotificationAction.createExpiring(reloadActionText) { _, _ ->
        workspace.scheduleReload(CMakeWorkspaceReloadTask.clearCache().withExplicit(true))
      }
      val notification = NotificationGroupManager.getInstance()
        .getNotificationGroup(NOTIFICATION_GROUP)
        .createNotification(notificationTitle, content, NotificationType.WARNING)
        .addAction(reloadAction)
      val queue = project.service<CMakeEnvironmentStateTaskQueue>()
      // Only the first task to fill the shared slot shows its notification, and later tasks
      // discard theirs. While the slot is set, scheduleTask also skips new tasks.
      if (!queue.notification.compareAndSet(null, notification)) return@addRequest

      try {
        // If the task is disposed later, for example by cancelAll, the shown notification expires.
        Disposer.register(cancellationDisposable) {
          notification.expire()
        }
      } catch (_: IncorrectOperationException) {
        return@addRequest
      }
      // The notification may already have expired if disposal raced with the registration above.
      if (!notification.isExpired) {
        notification.notify(workspace.project)
      }
      // Clearing the shared slot lets new checks be scheduled again. Disposing the disposable
      // releases the alarm and the registered callbacks.
      notification.whenExpired {
        queue.notification.set(null)
        Disposer.dispose(cancellationDisposable)
      }
    }, if (isLongDelay) 5_000 else 1_000)
  }

  /**
   * Each non-OK result carries the path that failed, which the notification text uses.
   */
  sealed interface CheckResult

  object OK : CheckResult

  data class OsxRootNotFound(val osxRoot: String) : CheckResult

  data class CompilerNotFound(val compiler: String) : CheckResult

  data class XcodeSelectChanged(val oldPath: String, val newPath: String) : CheckResult

  companion object {
    /**
     * The ID used to look up the notification group in which reload warnings are created.
     */
    const val NOTIFICATION_GROUP = "cmake-environment-state-notifications"
  }
}
