/*
 * Runs a nested test whose CMakeTestDataRule copies the hello project from the cmake test data
 * into a temporary folder. The nested test opens the copy, loads it, and records its targets and
 * location. The outer test sets idea.home.path for the run and then checks the targets and that
 * the copy was deleted. It also checks that the rule rejects an absolute path, and where the data
 * fixture looks for projects.
 */
package com.jetbrains.cidr.cpp.junit.rules

import com.intellij.idea.Host
import com.jetbrains.cidr.cpp.cmake.CMakeTestDataFixture
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.cpp.junit.rules.cmake.CMakeTestDataRule
import org.junit.Rule
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.runner.JUnitCore
import java.io.File
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class CMakeTestDataRuleTest {
  class LoadsTestProject {
    @get:Rule
    val data = CMakeTestDataRule(Path.of("cmake"))

    @org.junit.Test
    fun load() {
      val fixture = data.testDataFixture
      // The copy goes into a temporary folder that the fixture owns.
      val dir = fixture.copyTestData(fixture.getTestDataProjectsFile("hello"), fixture.createTempIODir())
      copied = dir
      val project = Host.openProject(dir.toPath())
      val workspace = CMakeWorkspace.getInstance(project)
      workspace.scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
      targets = workspace.model!!.targets.map { it.name }
      // a reload the copy started, before the rule deletes the copy: one queued but not started yet counts too
      var idleSince = System.currentTimeMillis()
      while (System.currentTimeMillis() - idleSince < 1_000) {
        if (workspace.isReloading) idleSince = System.currentTimeMillis()
        // Polls every 50 ms, so a reload shorter than that can go unnoticed.
        Thread.sleep(50)
      }
      com.intellij.openapi.project.ProjectManager.getInstance().closeAndDispose(project)
    }

    companion object {
      var copied: File? = null
      var targets: List<String>? = null
    }
  }

  @Test
  fun `a CMake test project comes from the test data as a copy that loads, and the copy goes when the test ends`() {
    val home = System.getProperty("idea.home.path")
    // The rule finds the test data through this property, so it is set for the run and then
    // restored or cleared.
    System.setProperty("idea.home.path", Path.of("src/test/data").toAbsolutePath().toString())
    val result = try { JUnitCore.runClasses(LoadsTestProject::class.java) } finally {
      if (home == null) System.clearProperty("idea.home.path") else System.setProperty("idea.home.path", home)
    }
    assertTrue(result.wasSuccessful(), result.failures.joinToString("\n") { it.trace })
    assertEquals(listOf("hello"), LoadsTestProject.targets)
    // The rule deleted the copy when the nested test ended.
    assertFalse(LoadsTestProject.copied!!.exists())
    assertThrows(IllegalArgumentException::class.java) { CMakeTestDataRule(Path.of("/abs")) }
    // A fixture made from a name looks for projects under clion/main/testData/<name>/projects.
    assertTrue(CMakeTestDataFixture("cmake").getTestDataProjectsFile("hello").path.endsWith("clion/main/testData/cmake/projects/hello"))
  }
}
