/*
 * Prints CMake error text into a CMakeConsoleViewImpl of a project opened through Host, then
 * checks what the package-manager filter makes of it. The tests cover the inlay offered for a
 * missing package and where its highlight begins.
 */
package com.jetbrains.cidr.packagemanager

import com.intellij.codeInsight.hints.presentation.PresentationRenderer
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.idea.Host
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.console.CMakeConsoleViewImpl
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageManagerConsoleFilter.PackageManagerErrorResultItem
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Point
import java.awt.event.MouseEvent
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel

class PackageManagerConsoleFilterTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a package that find_package misses in the CMake console gets an inlay offering to install it`() {
    Files.writeString(dir.resolve("CMakeLists.txt"), "project(hello)\nfind_package(fmt CONFIG REQUIRED)\n")
    Host.start()
    val project = Host.openProject(dir)
    val console = CMakeConsoleViewImpl(project, "Debug")
    // The profile is set before printing, so it is in place when the error text is filtered.
    console.profileInfo = CMakeProfileInfo(CMakeSettings.Profile("Debug"), dir.toFile(), null, EnvironmentProblems())
    console.print("CMake Error at CMakeLists.txt:2 (find_package):\n  Could not find a package configuration file provided by \"fmt\" with\n",
                  ConsoleViewContentType.ERROR_OUTPUT)

    // single() on both levels fails unless exactly one filter result with exactly one item came
    // out.
    val item = console.filterResults.single().resultItems.single() as PackageManagerErrorResultItem
    val printed = mutableListOf<String>()
    val out = Host.out
    // Host output is redirected into printed so the popup shown by the click can be checked; the
    // finally restores it even when the click throws.
    Host.out = { printed.add(it) }
    try {
      (item.createInlayRenderer(console.editor) as PresentationRenderer).presentation
        .mouseClicked(MouseEvent(JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false), Point(1, 1))
    }
    finally {
      Host.out = out
    }
    assertTrue(printed.any { it.startsWith("[popup] [Install fmt using a new vcpkg]") }, printed.toString())
  }

  @Test
  fun `the highlight of a missing package starts at its line, not at the console's start`() {
    Files.writeString(dir.resolve("CMakeLists.txt"), "project(hello)\n")
    Host.start()
    val console = CMakeConsoleViewImpl(Host.openProject(dir), "Debug")
    console.profileInfo = CMakeProfileInfo(CMakeSettings.Profile("Debug"), dir.toFile(), null, EnvironmentProblems())
    // This line is 47 characters long, newline included, so the highlight must start at offset 47,
    // the first character of the Could not find line.
    val before = "-- The C compiler identification is GNU 12.2.0\n"
    console.print(before + "  Could not find a package configuration file provided by \"fmt\" with\n", ConsoleViewContentType.ERROR_OUTPUT)

    assertEquals(before.length, console.filterResults.single().resultItems.single().highlightStartOffset)
  }
}
