/*
 * These tests check debugging of CMake scripts and the debugger's packet protocol. The first test
 * checks the runner and breakpoint registrations and the cmake command lines built for the DAP
 * pipe protocol and for the port-and-token protocol. It then runs cmake under the debugger to a
 * CMakeLists.txt line breakpoint and on to a clean exit. The second test checks which variable
 * names a script line exposes. The third writes packets with sendPacket and reads them back with
 * readPacket from one stream, and checks that a damaged or truncated packet and a wrong banner are
 * rejected.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionManager
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.idea.Host
import com.intellij.xdebugger.impl.breakpoints.XBreakpointUtil
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.cpp.execution.CMakeBuildProfileExecutionTarget
import com.jetbrains.cidr.cpp.execution.debugger.CMakePackets.*
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool.CMakeDebugProtocol
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class CMakeDebugJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `debugging CMakeLists starts cmake with the debugger options, only under the Debug executor`() {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(hello C)\nadd_executable(hello main.c)\n")
    Files.writeString(dir.resolve("main.c"), "int main(void) { return 0; }\n")
    Host.start()
    val project = Host.openProject(dir)
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    val type = ConfigurationType.CONFIGURATION_TYPE_EP.findExtensionOrFail(CMakeListConfigurationType::class.java)
    val configuration = RunManager.getInstance(project).createConfiguration("lists", type.factory).configuration as RunProfile
    // CMakeLists debugging has a runner only for the Debug executor; the Run executor finds none.
    assertInstanceOf(CMakeListRunner::class.java, ProgramRunner.getRunner(DefaultDebugExecutor.EXECUTOR_ID, configuration))
    assertNull(ProgramRunner.getRunner(DefaultRunExecutor.EXECUTOR_ID, configuration))
    assertInstanceOf(CMakeLineBreakpointType::class.java, XBreakpointUtil.findType("CMakeLineBreakpoint"))
    // Both the line and the exception breakpoint types must be registered under their ids.
    assertInstanceOf(CMakeExceptionBreakpointType::class.java, XBreakpointUtil.findType(CMakeExceptionBreakpointType.ID))

    val executor = DefaultDebugExecutor.getDebugExecutorInstance()
    val environment = ExecutionEnvironment(project, executor, configuration, CMakeBuildProfileExecutionTarget("Debug"))
    // Builds the run state for the Debug executor, applies the given protocol settings, and starts
    // the process. The process is killed at once, since only the command line it was started with
    // is needed.
    fun commandLine(setUp: CMakeRunProfileState.() -> Unit): String {
      val state = (configuration.getState(executor, environment) as CMakeRunProfileState).apply(setUp)
      val handler = state.execute(executor, null).processHandler as BaseProcessHandler<*>
      handler.process.destroyForcibly().waitFor(1, TimeUnit.MINUTES)
      return handler.commandLine
    }
    // cmake is given the project as source directory and cmake-build-debug, the Debug profile's
    // directory, as build directory.
    val sourceAndBuild = "-S $dir -B ${dir.resolve("cmake-build-debug")}"
    // With DAP the pipe path goes into --debugger-pipe, followed by the source and build
    // directories, the Ninja generator and the Debug build type.
    assertTrue(commandLine { debugProtocol = CMakeDebugProtocol.DAP; debugPipePath = "/tmp/pipe" }
                 .contains("cmake --debugger --debugger-pipe=/tmp/pipe $sourceAndBuild -G Ninja -DCMAKE_BUILD_TYPE=Debug"))
    val token = File(dir.toFile(), "token")
    // With the port-and-token protocol the port and the token file path are passed instead of a
    // pipe.
    assertTrue(commandLine { debugProtocol = CMakeDebugProtocol.SYSPROGS; debugPort = 4711; debugToken = "t"; debugTokenFile = token }
                 .contains("cmake --debug-server-port 4711 --debug-token-path $token $sourceAndBuild"))
    // With no debug protocol set, starting fails with an ExecutionException.
    assertThrows(ExecutionException::class.java) { commandLine { } }

    // cmake (3.27 or later) serves its debugger on the pipe: the session connects, stops at a line breakpoint and
    // runs on to the end when resumed
    val cmakeLists = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("CMakeLists.txt"))!!
    val lineType = XBreakpointUtil.findType("CMakeLineBreakpoint") as CMakeLineBreakpointType
    XDebuggerManager.getInstance(project).breakpointManager.addLineBreakpoint(lineType, cmakeLists, 2, lineType.createBreakpointProperties(cmakeLists, 2))
    val started = CompletableFuture<RunContentDescriptor?>()
    // The callback completes the future when the process starts and fails it with the error when
    // it does not.
    environment.callback = object : ProgramRunner.Callback {
      override fun processStarted(descriptor: RunContentDescriptor?) { started.complete(descriptor) }
      override fun processNotStarted(error: Throwable?) { started.completeExceptionally(error) }
    }
    ExecutionManager.getInstance(project).restartRunProfile(environment)
    // Waits at most one minute for the start; a null descriptor fails the !! check.
    val descriptor = started.get(1, TimeUnit.MINUTES)!!
    val session = XDebuggerManager.getInstance(project).currentSession!!
    val deadline = System.currentTimeMillis() + 60_000
    // Polls every 50 ms for up to 60 s until cmake stops at the breakpoint.
    while (!session.isSuspended && System.currentTimeMillis() < deadline) Thread.sleep(50)
    assertEquals(2, session.suspendContext!!.activeExecutionStack!!.topFrame!!.sourcePosition!!.line)
    session.resume()
    // After resume, cmake must finish within a minute with exit code 0.
    assertTrue(descriptor.processHandler.waitFor(TimeUnit.MINUTES.toMillis(1)))
    assertEquals(0, descriptor.processHandler.exitCode)
    // The console text must show that the debugger client connected.
    assertTrue((descriptor.executionConsole as ConsoleViewImpl).editor.document.text.contains("Debugger client connected"))
  }

  @Test
  fun `the names of a line are the variable it sets and those it refers to`() {
    Host.start()
    // The backslash keeps ${GREETING} literal in the Kotlin string, so the file's second line
    // refers to the variable set on the first.
    val file = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("vars.cmake"), "set(GREETING hello)\nlist(APPEND ITEMS \${GREETING})\n"))
    val names = CMakeVarNamesProvider(Host.openProject(dir))
    // Line0 counts lines from zero, so Line0(0) is the set() line, which names only GREETING.
    assertEquals(setOf("GREETING"), names.getNames(file, Line0(0)).keys)
    // The list(APPEND) line names the variable it changes, ITEMS, and the one it refers to,
    // GREETING.
    assertEquals(setOf("ITEMS", "GREETING"), names.getNames(file, Line0(1)).keys)
  }

  @Test
  fun `Sysprogs packets read back as they were written, and bad ones fail as parse errors`() {
    val stop = CMakePacketScTargetStopped(CMakeTargetStopReason.Breakpoint, 7, "", listOf(
      CMakeBacktraceEntry(3, "f", "/p/CMakeLists.txt", 12, listOf("a", "b")), CMakeBacktraceEntry(1, null, "/p/CMakeLists.txt", 20, listOf())))
    val children = CMakePacketScExpressionChildrenQueried(mutableListOf(CMakePacketScExpressionCreated(5, "hello", "", CMakeExpressionType.Target, 0, 2)))
    val out = ByteArrayOutputStream()
    // The four packets are written one after another into the same stream, so the reads below must
    // return them in the same order.
    for (packet in listOf(stop, children, CMakePacketScVarsOut(listOf(CMakeVarValue("X", "1;2", 4))), CMakePacketCsCreateBreakpoint("/p/CMakeLists.txt", 12))) {
      CMakeDebugProcess.sendPacket(out, packet)
    }
    val input = ByteArrayInputStream(out.toByteArray())
    // A stop packet counts as read back intact when its toString matches the original.
    assertEquals(stop.toString(), CMakeDebugProcess.readPacket(input).toString())
    assertEquals(children.toString(), CMakeDebugProcess.readPacket(input).toString())
    // Expected form of the variables packet: its type name, then each variable as
    // name=value@number in brackets.
    assertEquals("scVarsOut [X=1;2@4]", CMakeDebugProcess.readPacket(input).toString())
    // A create-breakpoint packet comes back as a generic packet with its raw payload, which is
    // read in field order: the string, then the int.
    val breakpoint = CMakeDebugProcess.readPacket(input) as CMakeGenericPacket
    val payload = Payload(breakpoint.payload)
    assertEquals(CMakePacketType.csCreateBreakpoint, breakpoint.type)
    assertEquals("/p/CMakeLists.txt" to 12, payload.readString() to payload.readInt())

    val bad = ByteArrayOutputStream().also { CMakeDebugProcess.sendPacket(it, stop) }.toByteArray()
    // One byte of an otherwise valid encoded stop packet is overwritten.
    bad[8] = 99
    // The damaged packet fails as a parse error that still carries the payload read.
    assertNotNull(assertThrows(CMakeParsePacketException::class.java) { CMakeDebugProcess.readPacket(ByteArrayInputStream(bad)) }.payload)
    // A stream cut after 20 bytes also fails as a parse error rather than ending quietly.
    assertThrows(CMakeParsePacketException::class.java) { CMakeDebugProcess.readPacket(ByteArrayInputStream(bad.copyOf(20))) }
    // The expected banner, ended by a NUL byte, is accepted without an exception.
    CMakeDebugProcess.readBanner(ByteArrayInputStream("Sysprogs High-Level Debug Protocol\u0000".toByteArray()))
    // A different banner of the same length is rejected, so the check compares the text and not
    // just the length.
    assertThrows(RuntimeException::class.java) { CMakeDebugProcess.readBanner(ByteArrayInputStream("Other Protocol of the same length!!\u0000".toByteArray())) }
  }
}
