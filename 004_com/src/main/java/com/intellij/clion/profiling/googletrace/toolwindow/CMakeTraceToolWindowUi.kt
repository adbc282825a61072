/*
 * Finds the CMake profiles whose generation options ask for Google trace profiling output and
 * loads each trace file into a timeline tab. reloadProfiles runs checkIfProfilingEnable on every
 * enabled profile and builds a map from profile name to trace container. Each container is either
 * a resolved path or a marker for a missing output option or an unexpandable path. update first
 * clears the earlier tabs, then refreshes that map and starts a background task. The task parses
 * every resolved trace into a new tab and logs the failure markers through the parser. The
 * profiles map is shared state, and both update and isEmpty refresh it.
 */
package com.intellij.clion.profiling.googletrace.toolwindow

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.eventtrace.parser.events.GoogleTraceEventParser
import com.intellij.clion.profiling.eventtrace.parser.events.JSONTraceEventParser
import com.intellij.clion.profiling.eventtrace.parser.panels.EventTraceTimelineModel
import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventPanel
import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventTimeLinePanel
import com.intellij.clion.profiling.eventtrace.toolwindow.EventTraceToolWindowUi
import com.intellij.clion.profiling.googletrace.fus.GoogleTraceUsageCollector
import com.intellij.ide.macro.MacroManager
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.Pair
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.CidrPathConsoleFilter
import java.nio.file.Path

class CMakeTraceToolWindowUi(project: Project) : EventTraceToolWindowUi<EventTraceTimelineModel>(project) {
  override val parsingFileDurationLogger = GoogleTraceUsageCollector.parsingFileDuration
  override val parsingFailed: EventId  = GoogleTraceUsageCollector.parsingFailed

  /**
   * The Int is the number of profiles to parse; reloadTimelineModel passes profiles.size.
   */
  override fun getParser(): (Int) -> JSONTraceEventParser = {
    GoogleTraceEventParser(it).apply {
      isCompact = true
      isReverseList = true
    }
  }

  /**
   * Computed at construction, then replaced only by update and isEmpty.
   */
  var profiles = reloadProfiles()
    private set

  private val panel: TraceEventPanel<EventTraceTimelineModel> = TraceEventTimeLinePanel()

  override fun getPanel(): TraceEventPanel<EventTraceTimelineModel> = panel

  /**
   * Old tabs are removed before the reload adds new ones, so tabs from a previous run are not
   * duplicated. Pinned tabs are kept.
   */
  fun update() {
    // Removals are collected first so that contents is not changed while it is being iterated.
    val contentsToRemove = mutableListOf<Content>()
    ToolWindowManager.getInstance(project).getToolWindow("Profiler")?.contentManager?.apply {
      contents.forEach {
        // Comparing with true also skips tabs that have no value for key, such as tabs added by
        // other UIs.
        if (it.getUserData(key) == true && !it.isPinned) {
          contentsToRemove.add(it)
        }
      }
      contentsToRemove.forEach { removeContent(it, true) }
    }

    profiles = reloadProfiles()
    runButtonReloadClick()
  }

  /**
   * Returns null to leave out profiles that are disabled or lack the google-trace format flag. For
   * example, "--profiling-format=google-trace --profiling-output=trace.json" gives a relative
   * tracePath of trace.json.
   */
  private fun checkIfProfilingEnable(profileInfo: CMakeProfileInfo): EventTraceFileContainer? {
    val cMakeProfile = profileInfo.profile
    if (!cMakeProfile.enabled) return null

    // Null options parse as an empty string, so the check below returns null.
    val generationOptions = ParametersListUtil.parse(cMakeProfile.generationOptions ?: "")
    // Only the exact single token matches; "--profiling-format google-trace" written as two tokens
    // does not.
    if (!generationOptions.contains("--profiling-format=google-trace")) return null

    val profilingOutput = generationOptions.find { it.startsWith("--profiling-output=") }
                          ?: return OutputProfileOptionNotFoundEventTraceFile

    val profilingOutputPath = profilingOutput.substringAfter("--profiling-output=")
    val dataContext = SimpleDataContext.builder()
      .setParent(SimpleDataContext.getProjectContext(project))
      .add(CPPEnvironment.KEY, profileInfo.environment)
      .build()

    // Macros are expanded with the profile's CPPEnvironment in the data context. A null expansion
    // becomes InvalidPathEventTraceFile.
    val tracePath = MacroManager.getInstance().expandSilentMacros(profilingOutputPath, false, dataContext)?.let {
      profileInfo.environment?.hostMachine?.getPath(it) ?: Path.of(it)
    } ?: return InvalidPathEventTraceFile

    return object : SuccessfulEventTraceFileContainer(profileInfo.generationDir, tracePath) {
      override fun getHostMachinePath(): Path {
        // Must run off the UI thread; reloadTimelineModel calls it inside the background task.
        ApplicationManager.getApplication().assertIsNonDispatchThread()

        // A relative output path is resolved against the generation directory on the host machine
        return if (tracePath.isAbsolute) tracePath
        else (userObject as CPPEnvironment?)?.let {
          it.hostMachine.getPath(generatorDir.toString()).resolve(tracePath)
        } ?: tracePath.toAbsolutePath()
      }
    }.apply {
      // The environment, possibly null, is stored here so that getHostMachinePath and
      // reloadTimelineModel can cast it back.
      userObject = profileInfo.environment
    }
  }

  private fun reloadProfiles(): Map<@NlsSafe String, EventTraceFileContainer> {
    val workspace = CMakeWorkspace.getInstance(project)
    val profileInfos = workspace.profileInfos
                               .filter { it.profile.enabled }

    val generationDirs = workspace
                           .let { profileInfos.map { it.generationDir } }


    // Profiles without a container are dropped, so the !! in associate cannot fail. If two
    // profiles share a name, the later one wins.
    return profileInfos.zip(generationDirs)
             .map { (profileInfo) -> profileInfo.profile.name to checkIfProfilingEnable(profileInfo) }
             .filterNot { (_, traceFile) -> traceFile == null }
             .associate { (name, traceFile) -> (name to traceFile!!) }

  }

  /**
   * Has a side effect: it re-reads the workspace and replaces profiles.
   */
  fun isEmpty(): Boolean {
    profiles = reloadProfiles()
    return profiles.isEmpty()
  }

  private fun runButtonReloadClick() {
    reloadTimelineModel(profiles)
  }

  /**
   * The task is cancellable. addingName, when given, is appended to the title after a space. The
   * work is skipped if the project is already disposed.
   */
  private fun reloadBackgroundTask(@NlsSafe addingName: String?, reloader: (ProgressIndicator) -> Unit) {
    object : Task.Backgroundable(project, CLionProfilingBundle.message("profiler.eventtracer.getting.profiling.info") +
                                          (addingName?.let { " $it" } ?: ""), true) {
      override fun run(indicator: ProgressIndicator) {
        if (project.isDisposed) return
        reloader(indicator)
      }
    }.also {
      ProgressManager.getInstance().run(it)
    }
  }

  private fun reloadTimelineModel(profiles: Map<@NlsSafe String, EventTraceFileContainer>) {
    reloadBackgroundTask(null) { progressIndicator ->
      progressIndicator.isIndeterminate = false
      // One parser is shared by all tabs and sized by the profile count. The cast relies on
      // getParser building a GoogleTraceEventParser.
      val parser = getParser().invoke(profiles.size).apply { this.progressIndicator = progressIndicator } as GoogleTraceEventParser

      // Cancellation stops the loop, but tabs that were already added stay.
      profiles.forEach { (profileName, traceFile) ->
        if (progressIndicator.isCanceled) return@reloadBackgroundTask

        when (traceFile) {
          is SuccessfulEventTraceFileContainer -> {
            val environment = traceFile.userObject as CPPEnvironment?
            val localPath = traceFile.getHostMachinePath()
            // Maps the host-machine path to a local path that can be read here, falling back to
            // the unmapped path.
            val filePath = environment?.hostMachine?.resolvePath(localPath)?.toPath() ?: localPath

            val filter = CidrPathConsoleFilter(project, environment, traceFile.generatorDir.toPath())
            addTab(profileName, filePath, parser, filter) {
              // Tags the tab so that a later update() removes it.
              it.putUserData(key, true)
            }
          }
          is InvalidPathEventTraceFile -> parser.resultLogger.addContainerFailed(traceFile)
          is OutputProfileOptionNotFoundEventTraceFile -> parser.resultLogger.addContainerFailed(traceFile)
        }
      }
    }
  }

  companion object {
    // Marks tool window tabs created by this UI so that update() can remove them
    private val key = Key<Boolean>("com.intellij.profiler.clion.is.cmake.content")
  }
}
