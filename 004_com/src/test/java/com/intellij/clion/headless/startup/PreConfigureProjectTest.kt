package com.intellij.clion.headless.startup

import com.intellij.idea.Host
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.nio.file.Path

/** The headless pre-configuration links the CMake project of the folder and returns once the workspace is ready. */
class PreConfigureProjectTest {
  @Test
  fun `links the folder's CMake project and waits until it is ready`() {
    // not a @TempDir: cmake may still write its build folder after the test; the build's own folder holds it
    val dir = Files.createTempDirectory(Path.of(System.getProperty("idea.config.path")).parent, "preconfigure")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.10)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    Host.start()
    val project = Host.openProject(dir)
    runBlocking { withTimeout(120_000) { preConfigureProject(project) } }
    assertTrue(CMakeWorkspace.getInstance(project).isInitialized)
  }
}
