/*
 * Checks the C/C++ data-flow runner two ways: it is the one runner registered for data-flow and
 * declines a non-C file, and it parses tuples out of a clangd notification saved as JSON.
 */
package com.jetbrains.cidr.lang.dfa.bridge

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.DFARawTuple
import com.jetbrains.cidr.lang.inspections.dfa.DFARunner
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The C/C++ data-flow runner, as the engine's data-flow inspection finds it. */
class DfaRunnerJobTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the registered runner takes C and C++ files only`() {
    Host.start()
    val project = Host.openProject(dir)
    // single() fails the test unless exactly one runner is registered.
    val runner = DFARunner.EP_NAME.extensionList.single()
    assertEquals(OCDFAInspectionRunner::class.java, runner.javaClass)
    val cmake = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("CMakeLists.txt"), "project(p)\n"))!!
    // A CMake script is not C or C++, so the runner must decline it.
    assertFalse(runner.canRun(PsiManager.getInstance(project).findFile(cmake)!!))
  }

  @Test
  fun `clangd's tuples are read from its notification`() {
    // Each tuple's relation, function and attributes become the three fields of a DFARawTuple, in
    // that order.
    val json = Files.writeString(dir.resolve("tuples.json"),
      """{"params":{"tuples":[{"relation":"AlwaysTrueCondition","function":"main","attributes":["12","cond"]}]}}""")
    assertEquals(listOf(DFARawTuple("AlwaysTrueCondition", "main", listOf("12", "cond"))),
                 OCDFAInspectionRunner.readTuplesFromJson(json.toString()))
  }
}
