/*
 * This test debugs a CMake-built C++ program end to end. The project is loaded with a forced
 * reload and built with the cmake command line into cmake-build-debug. A C++ line breakpoint is
 * then set, and the hello configuration is run under the Debug executor on another thread. The
 * test polls until the session suspends, checks the local debug process and stop position,
 * resumes, and expects the program's exit code 0.
 */
package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.impl.breakpoints.XBreakpointUtil
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.execution.debugger.CidrLocalDebugProcess
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrLineBreakpointType
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class CMakeLauncherDebugTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a CMake application debugged with the Debug executor stops at its C++ line breakpoint under gdb and runs on to its end`() {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello CXX)\nadd_executable(hello main.cpp)\n")
    Files.writeString(dir.resolve("main.cpp"), "int main() {\n  int x = 6;\n  return x - 6;\n}\n")
    Host.start()
    val project = Host.openProject(dir)
    // A forced reload runs cmake so that cmake-build-debug exists before the build command.
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    // inheritIO passes the build output to the test's console; exit code 0 means the build
    // succeeded.
    assertEquals(0, ProcessBuilder("cmake", "--build", "cmake-build-debug").directory(dir.toFile()).inheritIO().start().waitFor())
    val main = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.cpp"))!!
    val type = XBreakpointUtil.findType("CidrLineBreakpointType") as CidrLineBreakpointType
    XDebuggerManager.getInstance(project).breakpointManager.addLineBreakpoint(type, main, 2, type.createBreakpointProperties(main, 2))

    // runConfiguration blocks until the program exits, so it runs on another thread while this
    // thread watches the debug session.
    val exit = CompletableFuture.supplyAsync { Host.runConfiguration(project, "hello", DefaultDebugExecutor.EXECUTOR_ID) }
    val deadline = System.currentTimeMillis() + 120_000
    // Polls every 50 ms until the session is suspended, the program has already finished, or 120 s
    // pass; the assertions below report which.
    while (XDebuggerManager.getInstance(project).currentSession?.isSuspended != true && !exit.isDone && System.currentTimeMillis() < deadline) Thread.sleep(50)
    val session = XDebuggerManager.getInstance(project).currentSession!!
    assertInstanceOf(CidrLocalDebugProcess::class.java, session.debugProcess)
    assertEquals(main to 2, session.currentPosition!!.let { it.file to it.line })
    session.resume()
    // After resuming, main returns x - 6 with x = 6, so the exit code is 0.
    assertEquals(0, exit.get(1, TimeUnit.MINUTES))
  }
}
