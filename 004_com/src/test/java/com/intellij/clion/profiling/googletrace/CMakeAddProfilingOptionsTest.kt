/*
 * Runs the CMake profiling-options action on a freshly loaded CMake project. It runs the action
 * twice, checking that only one profile copy is added and that the copy's generation options ask
 * for the google-trace profiling format. It then reloads and follows the notification that offers
 * the trace until its profiler tab opens. The order of steps matters: the first reload loads the
 * project before the action runs, the second writes the trace, and awaitIdle lets the notification
 * be posted before it is looked up.
 */
package com.intellij.clion.profiling.googletrace

import com.intellij.clion.profiling.googletrace.plugin.GoogleTraceEventProfilerAction
import com.intellij.idea.Host
import com.intellij.idea.HostDispatcher
import com.intellij.profiler.ProfilerToolWindowManager
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class CMakeAddProfilingOptionsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the action adds an event-trace copy of the loaded profile once`() {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    Host.start()
    val project = Host.openProject(dir)
    // get blocks until the reload is done; after five minutes it throws, which fails the test.
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    Host.runAction("CMake.AddProfilingOptions", project, null)
    // The second run must not add another copy; the count of 1 below checks this.
    Host.runAction("CMake.AddProfilingOptions", project, null)
    // Copies are told apart from the other profiles by the "-event-trace" suffix of their names.
    val copies = CMakeSettings.getInstance(project).profiles.filter { it.name.endsWith("-event-trace") }
    assertEquals(1, copies.size)
    assertTrue(copies.single().generationOptions!!.contains("--profiling-format=google-trace"), copies.single().generationOptions)

    // the next reload writes the trace; the registered listener offers it, and its action opens it in the profiler tool window
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    HostDispatcher.awaitIdle()
    // The last notification that carries the profiler action is taken, so an earlier offer cannot
    // stand in for this one.
    val offer = Host.notifications.last { it.actions.any { a -> a is GoogleTraceEventProfilerAction } }
    // single also checks that the offer carries no other action.
    offer.actions.single().actionPerformed(Host.event(project, null, "Notification"))
    val deadline = System.currentTimeMillis() + 30_000 // the trace is read in a background task
    fun opened() = ProfilerToolWindowManager.getInstance(project).allTabs.any { it.displayName == copies.single().name }
    // Polls every 50 ms until a tab named after the profile copy appears or 30 seconds pass; the
    // assert after the loop reports the outcome.
    while (!opened() && System.currentTimeMillis() < deadline) Thread.sleep(50)
    assertTrue(opened())
  }
}
