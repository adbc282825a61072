/*
 * Checks which West hints a CMake console shows for each project flavor.
 */
package com.intellij.clion.west

import com.intellij.clion.west.console.BaseConsoleFilterResultItem
import com.intellij.execution.ui.ConsoleViewContentType
import com.jetbrains.cidr.cpp.cmake.console.CMakeConsoleViewImpl
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class WestConsoleFilterProviderTest : WestTestBase() {
  /**
   * Prints the text as error output into a new CMake console for the Debug profile and returns the
   * link texts of the West result items.
   */
  private fun hints(output: String) = CMakeConsoleViewImpl(project, "Debug").apply { print(output, ConsoleViewContentType.ERROR_OUTPUT) }
    .filterResults.flatMap { it.resultItems }.filterIsInstance<BaseConsoleFilterResultItem>().map { it.text }

  @Test
  fun `CMake consoles offer West to a plain project in a West workspace and the settings to a West project`() {
    CMakeProjectFlavorService.getInstance(project).setFlavor(CMakePlainProjectFlavor.INSTANCE)
    // The board error line arms the filter, and the hint lands on the line after it.
    assertEquals(listOf(CLionWestBundle.message("west.console.hint.use.west")),
                 hints("CMake Error: BOARD is not being defined\n-- Configuring incomplete\n"))

    CMakeProjectFlavorService.getInstance(project).setFlavor(CMakeWestFlavor())
    // With the West flavor, a missing west executable reported on one line gets the settings hint.
    assertEquals(listOf(CLionWestBundle.message("west.console.hint")),
                 hints("Cannot run program \"west\": error=2, No such file or directory\n"))
  }
}
