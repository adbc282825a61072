/*
 * Compiles a small C++ program with g++ and AddressSanitizer, then calls the registered
 * SanitizersConfigurationExtension directly. patchCommandLine puts sanitizer options into the
 * process environment. patchCommandLineState and attachToProcess connect the extension to the
 * console and the process. The run's report then appears as errors in the MemoryProfileTree inside
 * the console. The stub compiler settings and resolve configuration give the run configuration a
 * GCC toolchain whose switches include -fsanitize=address.
 */
package com.intellij.clion.profiling.sanitizers

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTree
import com.intellij.execution.ExecutionTarget
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.idea.Host
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.ui.UIUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase
import com.jetbrains.cidr.execution.ConfigurationExtensionContext
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.EventQueue
import java.io.File
import java.nio.file.Files
import java.util.stream.Stream

/** A program built with -fsanitize=address runs through the registered sanitizers extension into a problems tree. */
class SanitizersJobTest {
  /**
   * Fixed GCC settings whose switches match how the program below is built. The working directory
   * is null.
   */
  private val gcc = object : OCCompilerSettings {
    override fun getCompilerKind() = GCCCompilerKind.INSTANCE
    override fun getCompilerExecutable() = File("/usr/bin/g++")
    override fun getCompilerWorkingDir() = null
    override fun getCompilerSwitches() = CidrCompilerSwitches(listOf("-g", "-fsanitize=address"))
    // Predefined macros given as #define lines: __GNUC__ 12 and __GNUC_MINOR__ 2.
    override fun getPreprocessorDefines() = listOf("#define __GNUC__ 12", "#define __GNUC_MINOR__ 2")
  }
  /**
   * Resolve configuration named Debug. It returns the same gcc settings for every language kind
   * and reports no per-file language kind.
   */
  private val resolveConfiguration = object : OCResolveConfiguration {
    override fun getUniqueId() = "Debug"
    override fun getDisplayName() = "Debug"
    override fun getCompilerSettings(kind: OCLanguageKind) = gcc
    override fun getAllCompilerSettings() = Stream.of(gcc)
    override fun getDeclaredLanguageKind(file: VirtualFile) = null
  }

  @Test
  fun `an ASan report of the run becomes one error with its frames`() {
    Host.start()
    val dir = Files.createTempDirectory("sanitizers")
    val source = dir.resolve("overflow.cpp")
    Files.writeString(source, "int main() {\n  int *a = new int[4];\n  int r = a[4];\n  delete[] a;\n  return r;\n}\n")
    val exe = dir.resolve("overflow").toString()
    // g++ must exit with 0. inheritIO sends any compiler errors to the test output.
    assertEquals(0, ProcessBuilder("g++", "-g", "-fsanitize=address", "-o", exe, source.toString()).inheritIO().start().waitFor())
    val project = Host.openProject(dir)
    // Minimal run configuration: getState returns null and the editor throws. Only its identity
    // and resolve configuration feed the extension's checks.
    val configuration = object : OCRunConfiguration<Any, Any>(project, null, "overflow") {
      override fun getResolveConfiguration(target: ExecutionTarget?) = resolveConfiguration
      override fun getConfigurationEditor() = throw UnsupportedOperationException()
      override fun getState(executor: com.intellij.execution.Executor, environment: ExecutionEnvironment): CommandLineState? = null
    }
    // single fails unless exactly one registered extension is a SanitizersConfigurationExtension.
    val extension = CidrRunConfigurationExtensionBase.EP_NAME.extensionList.filterIsInstance<SanitizersConfigurationExtension>().single()
    val environment = CPPEnvironment()
    assertTrue(extension.isApplicableFor(configuration))
    assertTrue(extension.isEnabledFor(configuration, environment, null))

    val context = ConfigurationExtensionContext()
    val commandLine = GeneralCommandLine(exe)
    // The same context object is passed to all three extension calls of this run.
    extension.patchCommandLine(configuration, null, environment, commandLine, "CPPAppRunner", context)
    val asanOptions = commandLine.environment["ASAN_OPTIONS"]!!
    // The format gives each frame as pc, function, file, line and object fields, separated by ###.
    assertTrue(asanOptions.contains("stack_trace_format='pc_%p###func_%f###file_%s###line_%l###obj_%M'"), asanOptions)
    assertTrue(asanOptions.contains("print_summary='true'"), asanOptions)
    assertTrue(commandLine.environment["UBSAN_OPTIONS"]!!.contains("print_stacktrace='1'"))

    // Console state whose process runs the patched command line. Its consoleBuilder is where the
    // tree is searched afterwards.
    val state = object : CommandLineState(ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), null)) {
      override fun startProcess() = OSProcessHandler(commandLine)
    }
    extension.patchCommandLineState(configuration, null, environment, null, state, "CPPAppRunner", context)
    val handler = OSProcessHandler(commandLine)
    // The listener is attached before startNotify, so it receives the run's output from the start.
    extension.attachToProcess(configuration, handler, environment, null, "CPPAppRunner", context)
    handler.startNotify()
    handler.waitFor()
    // Two empty round trips through the event queue let UI work posted during the run, and work
    // that work posts, finish before the tree is read.
    repeat(2) { EventQueue.invokeAndWait {} }

    val tree = UIUtil.findComponentOfType(state.consoleBuilder.console.component, MemoryProfileTree::class.java)!!
    // single asserts that the one out-of-bounds read produced exactly one error.
    val error = (tree.model as MemoryProfileTreeDataModel).errors.single()
    assertTrue(error.caption!!.startsWith("Heap-buffer-overflow"), error.caption)
    // The first frame of the first description must be main in overflow.cpp. The line is compared
    // as the string "3", the a[4] read.
    val frame = error.problemDescriptions.first().stack.frames.first()
    assertEquals("main", frame.function)
    assertEquals("overflow.cpp", frame.file)
    assertEquals("3", frame.line)
  }
}
