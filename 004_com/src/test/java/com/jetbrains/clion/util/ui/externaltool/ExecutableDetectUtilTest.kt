/*
 * Runs executable detection for a Meson tool with no toolchain and checks which state callback it
 * reaches. A recording state notes every callback it gets. It tags the one without a toolchain
 * with its arguments and whether it ran on the dispatch thread. A detector that finds no version
 * stands in for version lookup.
 */
package com.jetbrains.clion.util.ui.externaltool

import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Detection of an external tool's executable for a settings page. */
class ExecutableDetectUtilTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `without a toolchain the state is filled with the bare executable on the UI thread`() {
    Host.start()
    val project = Host.openProject(dir)
    // Every callback appends here, so any extra or missing call changes the list the assertion
    // compares.
    val calls = mutableListOf<String>()
    val state = object : ExecutableConfigurableDetectState {
      override fun fillExecutableWithoutToolchain(executable: String, name: String) {
        calls += "without $executable $name on EDT=${ApplicationManager.getApplication().isDispatchThread}"
      }
      override fun fillExecutableWithToolchain(executable: String, toolchain: CPPToolchains.Toolchain) { calls += "with" }
      override fun fillExecutableFullPathWithToolchain(executable: String, name: String, toolchain: CPPToolchains.Toolchain) { calls += "path" }
      override fun fillExecutableVersionWithToolchainError(executable: String, name: String, toolchain: CPPToolchains.Toolchain) { calls += "error" }
      override fun fillExecutableWithToolchainVersion(executable: String, toolchain: CPPToolchains.Toolchain, version: ExecutableVersionResult?) { calls += "version" }
    }
    val detector = object : ExecutableVersionDetector {
      // Reports no version for any executable.
      override suspend fun detect(project: com.intellij.openapi.project.Project, cppEnvironment: CPPEnvironment, executable: String, fullPath: String?) = null
    }
    runBlocking { ExecutableDetectUtil.fillExecutableInformation(project, "Meson", state, null, "meson", null, detector) }
    // Exactly one call is expected: the bare executable "meson" with name "Meson", delivered on
    // the UI thread.
    assertEquals(listOf("without meson Meson on EDT=true"), calls)
  }
}
