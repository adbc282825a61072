/*
 * Tests the action that writes a CMakeLists.txt for a folder that lacks one, and the helper that
 * picks an unused target name. The first test opens a folder holding only main.cpp and subscribes
 * to the reload before running the action so that its end is caught. It then checks that the
 * action turns off once a script exists. The second test shows that a name appearing only in a
 * CMake comment is not treated as taken.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.idea.Host
import com.jetbrains.cidr.cpp.cmake.actions.generateCMakeTargetName
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class CMakeCreateListsJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `create CMakeLists action writes one for a folder without it and loads it`() {
    val folder = Files.createDirectories(dir.resolve("app"))
    Files.writeString(folder.resolve("main.cpp"), "int main() { return 0; }\n")
    Host.start()
    // The project root is the app subfolder, and the generated target is named after it.
    val project = Host.openProject(folder)
    val finished = CompletableFuture<Boolean>()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingFinished(canceled: Boolean) { finished.complete(canceled) }
    })
    System.setProperty("idea.messages.answer", "ok")
    try {
      assertTrue(Host.runAction("CMake.CreateLists", project).isEnabledAndVisible)
    }
    finally {
      System.clearProperty("idea.messages.answer")
    }
    assertTrue(Files.readString(folder.resolve("CMakeLists.txt")).contains("add_executable(app\n        main.cpp\n)"))
    assertFalse(finished.get(5, TimeUnit.MINUTES))
    assertEquals(listOf("app"), CMakeWorkspace.getInstance(project).modelTargets.map { it.name })
    // With CMakeLists.txt now present, the action must be disabled or hidden.
    assertFalse(Host.runAction("CMake.CreateLists", project).isEnabledAndVisible)
    awaitCMakeReloads(project)
  }

  @Test
  fun `a generated target name skips the names the project's CMake scripts declare`() {
    Files.writeString(dir.resolve("a.c"), "int main(void) { return 0; }\n")
    Files.writeString(dir.resolve("CMakeLists.txt"),
                      "cmake_minimum_required(VERSION 3.16)\nproject(p C)\nadd_executable(untitled a.c) # add_library(untitled2 a.c)\nadd_library(untitled1 STATIC a.c)\n")
    Host.start()
    val project = Host.openProject(dir)
    assertEquals(setOf("untitled", "untitled1"), CMakeWorkspace.getInstance(project).modelTargets.map { it.name }.toSet())
    // untitled and untitled1 are declared, while untitled2 appears only after #, so the next free
    // number is 2.
    assertEquals("untitled2", generateCMakeTargetName(project))
  }
}
