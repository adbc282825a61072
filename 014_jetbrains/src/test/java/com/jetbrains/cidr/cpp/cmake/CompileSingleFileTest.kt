/*
 * Compiles single files of a real CMake project. The project is opened, its model is loaded, and
 * each file is compiled with the build configuration of the hello target. The process listener
 * gathers the compiler output so the test can find the compile error in it.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.idea.Host
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.task.ProjectTaskContext
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.util.concurrent.TimeUnit

class CompileSingleFileTest {
  @Test
  fun `one file of a loaded CMake project compiles with its configuration's compiler, and a compile error fails it`() {
    // Not a @TempDir: the project's background CMake work may still write into it when the test ends.
    val dir = Files.createTempDirectory("compileSingleFile")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello C)\nadd_executable(hello main.c util.c)\n")
    Files.writeString(dir.resolve("main.c"), "int main(void) { return 0; }\n")
    // The undeclared identifier makes this file fail to compile, while main.c compiles cleanly.
    Files.writeString(dir.resolve("util.c"), "int util(void) { return nope; }\n")
    val project = Host.openProject(dir)
    val workspace = CMakeWorkspace.getInstance(project)
    // A forced reload; blocking for up to five minutes makes sure the model exists before it is
    // read.
    workspace.scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    // single() requires the hello target to have exactly one build configuration.
    val configurations = CMakeAppRunConfiguration.BuildAndRunConfigurations(workspace.model!!.getTarget("hello")!!.buildConfigurations.single(), null, null, null)
    val output = StringBuilder()
    val listener = object : ProcessListener {
      // Synchronized because process output can arrive on threads other than the test's.
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) { synchronized(output) { output.append(event.text) } }
    }
    // Finds the virtual file for the name, passes it as both file arguments and waits for the
    // compile to finish.
    fun compile(name: String) = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(name))!!.let {
      compileSingleFile(project, it, it, configurations, "Compile", listener, ProjectTaskContext()).get()
    }

    assertTrue(compile("main.c").succeeded(), output.toString())
    val failed = compile("util.c")
    assertFalse(failed.succeeded())
    // The compiler's error names the undeclared identifier, which shows that the failure came from
    // util.c.
    assertTrue(output.contains("nope"), output.toString())
    com.intellij.openapi.project.ProjectManager.getInstance().closeAndDispose(project)
  }
}
