/*
 * Drives the IDE gestures that reload, clear, unload, load and stop a CMake project, and checks
 * the reload events they cause. Before each test, open writes a one-target C project and opens it.
 * reloadAfter subscribes to the workspace topic before running the gesture and collects the
 * generation dirs that get cleared. It waits for the reload to end and returns whether it was
 * cancelled, together with those dirs. reloadBy feeds it an action.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.ide.trustedProjects.TrustedProjectsListener
import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectTracker
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeReloadStatusService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class CMakeReloadActionsTest {
  @TempDir
  lateinit var dir: Path
  /**
   * Set by open before each test and shared by the helpers.
   */
  lateinit var project: Project

  @BeforeEach
  fun open() {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello C)\nadd_executable(hello main.c)\n")
    Files.writeString(dir.resolve("main.c"), "int main(void) { return 0; }\n")
    Host.start()
    project = Host.openProject(dir)
  }

  /** Runs the action and waits for the reload it starts; gives whether it was cancelled and the cleared dirs. */
  private fun reloadBy(actionId: String): Pair<Boolean, List<Path>> = reloadAfter { Host.runAction(actionId, project) }

  /**
   * The future takes only the first reloadingFinished, so a gesture that causes several reloads is
   * judged by the first one.
   */
  private fun reloadAfter(gesture: () -> Unit): Pair<Boolean, List<Path>> {
    val finished = CompletableFuture<Boolean>()
    val cleared = mutableListOf<Path>()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun generationDirCleared(generationDir: Path) { cleared.add(generationDir) }
      override fun reloadingFinished(canceled: Boolean) { finished.complete(canceled) }
    })
    gesture()
    return finished.get(5, TimeUnit.MINUTES) to cleared
  }

  @Test
  fun `reload action reloads the loaded project`() {
    // A plain reload ends without cancelling and clears no generation dir.
    assertEquals(false to emptyList<Path>(), reloadBy("CMake.ReloadCMakeProject"))
    assertEquals(listOf("hello"), CMakeWorkspace.getInstance(project).modelTargets.map { it.name })
    assertFalse(CMakeReloadStatusService.getInstance(project).isReloading)
  }

  @Test
  fun `trusting the project from the untrusted-project notification reloads it`() {
    // Publishes the trusted-from-notification event on the application bus, as the notification
    // would.
    val trusted = { ApplicationManager.getApplication().messageBus.syncPublisher(TrustedProjectsListener.TOPIC).onProjectTrustedFromNotification(project) }
    assertEquals(false to emptyList<Path>(), reloadAfter(trusted))
  }

  @Test
  fun `clear cache and reload starts from an empty cache`() {
    val (canceled, cleared) = reloadBy("CMake.ClearCacheAndReload")
    assertFalse(canceled)
    assertEquals(1, cleared.size)
    // Exactly one generation dir is cleared, and by the time the reload ends cmake has written a
    // new CMakeCache.txt there.
    assertTrue(Files.isRegularFile(cleared.single().resolve("CMakeCache.txt")))
  }

  @Test
  fun `unload forgets the model and the configurations, and Load loads the project again`() {
    // Checked right after the action returns: unloading drops the model and every OC
    // configuration.
    Host.runAction("CMake.UnloadCMakeProject", project)
    assertNull(CMakeWorkspace.getInstance(project).model)
    assertEquals(emptyList<Any>(), OCWorkspace.getInstance(project).configurations)
    val finished = CompletableFuture<Boolean>()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingFinished(canceled: Boolean) { finished.complete(canceled) }
    })
    // Load runs with the CMakeLists.txt as its file context; it must be enabled, and its reload
    // must finish without cancelling.
    assertTrue(Host.runAction("CMake.LoadCMakeProject", project, dir.resolve("CMakeLists.txt")).isEnabled)
    assertFalse(finished.get(5, TimeUnit.MINUTES))
    assertEquals(listOf("hello"), CMakeWorkspace.getInstance(project).modelTargets.map { it.name })
  }

  @Test
  fun `stop reload ends cmake while it runs`() {
    Files.writeString(dir.resolve("slow"), "")
    // While the slow marker exists, configuring writes the sleeping marker and runs sleep 120,
    // which keeps cmake busy long enough to be stopped.
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello C)\n" +
                                                     "if(EXISTS \${CMAKE_SOURCE_DIR}/slow)\n  file(WRITE \${CMAKE_SOURCE_DIR}/sleeping \"\")\n" +
                                                     "  execute_process(COMMAND sleep 120)\nendif()\n")
    val finished = CompletableFuture<Boolean>()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingFinished(canceled: Boolean) { finished.complete(canceled) }
    })
    Host.runAction("CMake.ReloadCMakeProject", project)
    // Polls every 50 ms, for up to 60 s, for the sleeping marker.
    val deadline = System.currentTimeMillis() + 60_000 // cmake has read the file and sleeps
    while (!Files.exists(dir.resolve("sleeping")) && System.currentTimeMillis() < deadline) Thread.sleep(50)
    Files.delete(dir.resolve("slow")) // the reload that the changed CMakeLists.txt queues next is quick
    assertTrue(Host.runAction("CMake.StopReload", project).isEnabled)
    // true means the reload ended cancelled. 20 s is far below the 120 s sleep, so only stopping
    // can end it this fast.
    assertTrue(finished.get(20, TimeUnit.SECONDS))
    awaitCMakeReloads(project)
  }

  @Test
  fun `a dirty project reloads through the auto-import tracker`() {
    val finished = CompletableFuture<Boolean>()
    project.messageBus.connect().subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
      override fun reloadingFinished(canceled: Boolean) { finished.complete(canceled) }
    })
    // Flags a needed reload, which the refresh scheduled below is expected to act on.
    CMakeReloadStatusService.getInstance(project).isReloadNeeded = true
    ApplicationManager.getApplication().invokeAndWait {} // the tracker is told on the event thread
    ExternalSystemProjectTracker.getInstance(project).scheduleProjectRefresh()
    // The reload must finish without cancelling and leave a model.
    assertFalse(finished.get(5, TimeUnit.MINUTES))
    assertNotNull(CMakeWorkspace.getInstance(project).model)
  }
}
