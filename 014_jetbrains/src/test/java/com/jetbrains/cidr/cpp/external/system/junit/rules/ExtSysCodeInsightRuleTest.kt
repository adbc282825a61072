/*
 * Runs a nested JUnit 4 test whose ExtSysCodeInsightRule opens the Meson test project and C++ text
 * in it. The nested test records the file text and caret offset in the outer class's companion,
 * and the outer test checks both after the run.
 */
package com.jetbrains.cidr.cpp.external.system.junit.rules

import com.intellij.testFramework.TestApplicationManager
import com.jetbrains.cidr.cpp.external.system.fixtures.ExtSysAbstractProjectFixture
import com.jetbrains.cidr.cpp.external.system.fixtures.MesonProjectFixture
import com.jetbrains.cidr.cpp.junit.rules.CPPDisposableHoldingRule
import org.junit.Rule
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.runner.JUnitCore
import java.nio.file.Path

class ExtSysCodeInsightRuleTest {
  /** A JUnit 4 test that opens a C++ file in the Meson project through the rule's code-insight fixture. */
  class OpensCppFile {
    @get:Rule
    val rule = ExtSysCodeInsightRule(CPPDisposableHoldingRule(), Path.of("src/test/data/meson").toAbsolutePath()) { data, _ -> MesonProjectFixture(data) }

    @org.junit.Test
    fun opens() {
      (rule.projectFixture as ExtSysAbstractProjectFixture).initProjectAndWait("mhello")
      val file = rule.codeInsightFixture.configureByTextCpp("int <caret>answer = 42;\n")
      opened = file.text to rule.codeInsightFixture.caretOffset
    }
  }

  @Test
  fun `the rule gives each test a code-insight fixture over its project fixture's project`() {
    TestApplicationManager.getInstance()
    val result = JUnitCore.runClasses(OpensCppFile::class.java)
    assertTrue(result.wasSuccessful(), result.failures.joinToString { it.trace })
    // The caret marker is removed from the text, and the caret ends up at offset 4, right after
    // "int ".
    assertEquals("int answer = 42;\n" to 4, opened)
  }

  private companion object {
    /**
     * Private to the outer class, yet the nested test class can still write to it.
     */
    var opened: Pair<String, Int>? = null
  }
}
