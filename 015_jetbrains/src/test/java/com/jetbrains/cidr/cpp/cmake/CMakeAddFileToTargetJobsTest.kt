/*
 * Checks that the add-file action puts a newly created source into the target of the nearest
 * CMakeLists and then reloads. Both tests go through addNewFile. It writes a one-target project
 * into the JUnit temp folder, starts the host and forces an initial load. It then subscribes to
 * reload events before running the action, so the reload that the action starts is caught. The
 * action's dialog is answered through a system property that is cleared in finally.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class CMakeAddFileToTargetJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `adding a new file to the project puts it into the target of the nearest CMake script and reloads`() {
    val project = addNewFile("foo.cpp")
    assertTrue(Files.readString(dir.resolve("CMakeLists.txt")).contains("add_executable(hello main.cpp foo.cpp)"))
    val sources = CMakeWorkspace.getInstance(project).model!!.getTarget("hello")!!.buildConfigurations.single().sources
    assertEquals(setOf("main.cpp", "foo.cpp"), sources.map { it.name }.toSet())
  }

  @Test
  fun `a new file whose name holds a space is added to the target as one source`() {
    addNewFile("my foo.cpp")
    // A file name with a space must be quoted in the script, or CMake reads it as two sources, my
    // and foo.cpp.
    assertTrue(Files.readString(dir.resolve("CMakeLists.txt")).contains("add_executable(hello main.cpp \"my foo.cpp\")"))
  }

  /** Runs the action on a new file [name] of a loaded one-target project, answering its dialog, until the reload ends. */
  private fun addNewFile(name: String): Project {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    val file = Files.writeString(dir.resolve(name), "int foo() { return 1; }\n")
    Host.start()
    val project = Host.openProject(dir)
    // The forced initial load must finish first, so the hello target exists and the listener below
    // catches the action's reload.
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    val reloaded = CompletableFuture<Boolean>()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingFinished(canceled: Boolean) { reloaded.complete(canceled) }
    })
    System.setProperty("idea.messages.answer", "ok")
    try {
      assertTrue(Host.runAction("CMake.AddFileToProject", project, file).isEnabledAndVisible)
      // false means the reload finished without being cancelled.
      assertFalse(reloaded.get(5, TimeUnit.MINUTES))
    }
    finally {
      System.clearProperty("idea.messages.answer")
    }
    return project
  }
}
