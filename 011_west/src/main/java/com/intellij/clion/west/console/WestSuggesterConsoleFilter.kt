package com.intellij.clion.west.console

import com.intellij.clion.west.WestProjectPathService
import com.intellij.execution.filters.Filter
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo

/**
 * In the CMake console of a project that is not loaded with West but lies in a West workspace: when plain CMake fails
 * on a Zephyr application because no board is defined, the next line offers loading the project with West, keeping
 * the toolchain of the console's profile.
 */
internal class WestSuggesterConsoleFilter(private val project: Project, private val profileInfo: CMakeProfileInfo?) : Filter {
  private var boardMissingDetectedState = false

  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    if (boardMissingDetectedState) {
      boardMissingDetectedState = false
      if (WestProjectPathService.getInstance(project).getWestConfigParentPath() == null) return null
      return Filter.Result(listOf(
        WestUseWestResultItem(project, entireLength - 2, entireLength - 1, profileInfo?.profile?.toolchainName),
        Filter.ResultItem(0, 0, null)))
    }
    if (line.contains(BOARD_MISSING_CLAUSE)) boardMissingDetectedState = true
    return null
  }

  private companion object {
    const val BOARD_MISSING_CLAUSE = "BOARD is not being defined"
  }
}
