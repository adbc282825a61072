/*
 * Scans console output line by line and attaches clickable hints. It adds a settings link after a
 * "Cannot run program" failure followed by a not-found message, or on the line after a
 * missing-BOARD message. It adds a build-directory cleanup link when the output refuses to proceed
 * without --force. Two flags carry state between applyFilter calls, so lines must arrive in output
 * order. Each result item only supplies its click action on top of BaseConsoleFilterResultItem.
 */
package com.intellij.clion.west.console

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.WestPluginScopeService
import com.intellij.clion.west.actions.openWestSettings
import com.intellij.clion.west.cleanWestBuildDirectory
import com.intellij.execution.filters.Filter
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import kotlinx.coroutines.launch

class WestConsoleFilter(private val project: Project) : Filter {
  // Set when the BOARD-missing message is seen; the hint is attached to the following line.
  private var boarMissingDetectedState = false
  // Set once the first part of the "cannot launch west" message has been seen.
  private var failedToLaunchWestPart1DetectedState = false

  companion object {
    private const val FAILED_TO_LAUNCH_WEST_PART1 = "Cannot run program"
    private const val FAILED_TO_LAUNCH_WEST_PART2_WIN = "The system cannot find the file specified"
    private const val FAILED_TO_LAUNCH_WEST_PART2_UNIX = "No such file or directory"
    private const val BOARD_MISSING_CLAUSE = "BOARD is not being defined"
    private const val REFUSING_TO_PROCEED_WITHOUT_FORCE = "refusing to proceed without --force due to above error"
  }

  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    // Checked first, so the line right after the BOARD message gets the hint whatever it contains
    // and skips every other check. The flag is reset so only that one line is marked.
    if (boarMissingDetectedState) {
      boarMissingDetectedState = false
      // For a line whose end sits at console offset 100, the link covers offsets 98 to 99, one
      // character near the line's end.
      return createFilterResult(entireLength - 2, entireLength - 1)
    }

    if (line.contains(FAILED_TO_LAUNCH_WEST_PART1)) {
      // This flag is cleared once the matching "not found" line has received the settings hint.
      failedToLaunchWestPart1DetectedState = true
    }

    // Part 1 is tested just above, so a line holding both messages matches at once. Otherwise the
    // flag stays set across any number of lines until a not-found line arrives.
    if (failedToLaunchWestPart1DetectedState &&
        (line.contains(FAILED_TO_LAUNCH_WEST_PART2_WIN) || line.contains(FAILED_TO_LAUNCH_WEST_PART2_UNIX))) {
      failedToLaunchWestPart1DetectedState = false
      return createFilterResult(entireLength - 2, entireLength - 1)
    }

    // This case needs no earlier line, so the cleanup link goes on the matching line itself.
    if (line.contains(REFUSING_TO_PROCEED_WITHOUT_FORCE)) {
      return Filter.Result(
              listOf(
                      WestConsoleFilterClearBuildDirResultItem(project, entireLength - 2, entireLength - 1),
                      Filter.ResultItem(0, 0, null))
      )
    }

    // Tested last: the current line gets no hint, and the next call returns one before anything
    // else is checked.
    if (line.contains(BOARD_MISSING_CLAUSE)) {
      boarMissingDetectedState = true
    }

    return null
  }

  /**
   * Pairs a settings link over the given range with a second result item that has an empty range
   * and no hyperlink.
   */
  private fun createFilterResult(highlightStartOffset: Int, highlightEndOffset: Int): Filter.Result {
    return Filter.Result(
            listOf(
                    WestConsoleFilterOpenSettingsResultItem(project, highlightStartOffset, highlightEndOffset),
                    Filter.ResultItem(0, 0, null)
            )
    )
  }

  private class WestConsoleFilterOpenSettingsResultItem(
          project: Project,
          highlightStartOffset: Int,
          highlightEndOffset: Int
  ) : BaseConsoleFilterResultItem(
          project,
          highlightStartOffset,
          highlightEndOffset,
          CLionWestBundle.message("west.console.hint")
  ) {
    override fun onReferenceClick() {
      openWestSettings(project)
    }
  }

  private class WestConsoleFilterClearBuildDirResultItem(
          project: Project,
          highlightStartOffset: Int,
          highlightEndOffset: Int
  ) : BaseConsoleFilterResultItem(
          project,
          highlightStartOffset,
          highlightEndOffset,
          CLionWestBundle.message("west.console.hint.clean.build.dir")
  ) {
    override fun onReferenceClick() {
      // Runs in the plugin service's coroutine scope, and the CMake reload is scheduled only after
      // cleanWestBuildDirectory returns.
      project.service<WestPluginScopeService>().coroutineScope.launch {
        cleanWestBuildDirectory(project)
        CMakeWorkspace.getInstance(project).scheduleReload()
      }
    }
  }
}
