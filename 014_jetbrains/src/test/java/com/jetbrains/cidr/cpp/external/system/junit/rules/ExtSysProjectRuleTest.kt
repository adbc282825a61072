/*
 * Runs a nested JUnit 4 test whose ExtSysProjectRule opens the Meson test project, and keeps the
 * opened project in a companion. The nested test checks that the load task succeeded. After the
 * run, the outer test checks that the project is no longer open, meaning the rule closed it when
 * the test ended.
 */
package com.jetbrains.cidr.cpp.external.system.junit.rules

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.cpp.external.system.fixtures.MesonProjectFixture
import com.jetbrains.cidr.cpp.junit.rules.CPPDisposableHoldingRule
import org.junit.Rule
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.runner.JUnitCore
import java.nio.file.Path

class ExtSysProjectRuleTest {
  /** A JUnit 4 test that opens the Meson project through the rule's fixture. */
  class OpensMesonProject {
    @get:Rule
    val rule = ExtSysProjectRule(CPPDisposableHoldingRule(), Path.of("src/test/data/meson").toAbsolutePath()) { data, _ -> MesonProjectFixture(data) }

    @org.junit.Test
    fun opens() {
      // Blocks until the project load finishes, so the task listener has its final state.
      rule.projectFixture.initProjectAndWait("mhello")
      opened = rule.projectFixture.project
      assertTrue(rule.projectFixture.taskListener.isSucceeded)
    }
  }

  @Test
  fun `the rule gives each test a fixture that opens its project, and closes it when the test ends`() {
    TestApplicationManager.getInstance()
    val result = JUnitCore.runClasses(OpensMesonProject::class.java)
    assertTrue(result.wasSuccessful(), result.failures.joinToString { it.trace })
    // The project was recorded while open, so its absence here shows that the rule closed it.
    assertFalse(opened!! in ProjectManager.getInstance().openProjects)
  }

  private companion object {
    var opened: Project? = null
  }
}
