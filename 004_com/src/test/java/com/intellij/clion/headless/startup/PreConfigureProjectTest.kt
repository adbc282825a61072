package com.intellij.clion.headless.startup

import com.intellij.idea.Host
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.intellij.ide.CommandLineInspectionProjectConfigurator
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import java.nio.file.Files
import java.nio.file.Path

/** The headless pre-configuration, registered as a command-line project configurator, links the CMake project of the folder and returns once the workspace is ready. */
class PreConfigureProjectTest {
  @Test
  @Timeout(180)
  fun `links the folder's CMake project and waits until it is ready`() {
    // not a @TempDir: cmake may still write its build folder after the test; the build's own folder holds it
    val dir = Files.createTempDirectory(Path.of(System.getProperty("idea.config.path")).parent, "preconfigure")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.10)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    Host.start()
    val project = Host.openProject(dir)
    // as the command-line inspection does: each registered project configurator configures the opened project
    val configurator = CommandLineInspectionProjectConfigurator.EP_NAME.extensionList.single { it is CLionHeadlessModeProjectAwaiter }
    configurator.configureProject(project, object : CommandLineInspectionProjectConfigurator.ConfiguratorContext { override fun getProjectPath() = dir })
    assertTrue(CMakeWorkspace.getInstance(project).isInitialized)
  }
}
