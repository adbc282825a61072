/*
 * Checks CMakeIndentOptionsRule by opening a project, running a nested test that changes the
 * CMakeLists indent through the rule, and comparing the project's settings before and after. The
 * nested class reads the project from its companion, so the outer test must set the project there
 * before running the nested class.
 */
package com.jetbrains.cidr.cpp.junit.rules

import com.intellij.application.options.CodeStyle
import com.intellij.idea.Host
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.junit.rules.cmake.CMakeIndentOptionsRule
import com.jetbrains.cmake.CMakeListsFileType
import org.junit.Rule
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.runner.JUnitCore
import java.nio.file.Files

class CMakeIndentOptionsRuleTest {
  class ChangesIndent {
    @get:Rule
    val indent = CMakeIndentOptionsRule { project }

    @org.junit.Test
    fun twoSpaces() {
      indent.indentOptions.INDENT_SIZE = 2
      // Reads the indent back from the project's code style settings, showing that the rule's
      // options are the project's.
      seen = CodeStyle.getSettings(project).getIndentOptions(CMakeListsFileType.INSTANCE).INDENT_SIZE
    }

    companion object {
      lateinit var project: Project
      var seen = 0
    }
  }

  @Test
  fun `a test's CMakeLists indent options are the project's, and are set back when the test ends`() {
    val project = Host.openProject(Files.createTempDirectory("indentRule"))
    ChangesIndent.project = project
    val options = CodeStyle.getSettings(project).getIndentOptions(CMakeListsFileType.INSTANCE)
    val before = options.INDENT_SIZE
    val result = JUnitCore.runClasses(ChangesIndent::class.java)
    assertTrue(result.wasSuccessful(), result.failures.joinToString("\n") { it.trace })
    assertEquals(2, ChangesIndent.seen)
    // If the original indent were already 2, the restore check below would prove nothing.
    assertNotEquals(2, before)
    // The options object read before the run now holds its old value again.
    assertEquals(before, options.INDENT_SIZE)
    com.intellij.openapi.project.ProjectManager.getInstance().closeAndDispose(project)
  }
}
