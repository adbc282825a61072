/*
 * Three tests of CPU profiling with perf. The first checks that the Profiler executor maps to
 * ProfilerRunner. It also checks that CppPerfConfigurationExtension rewrites a program's command
 * line into a perf record call built from the stored settings. The second parses perf script text
 * into PerfSample objects and a collapsed-stack dump into a call tree, with no process run. The
 * third attaches the registered local attach provider's perf profiler to a busy shell process and
 * needs perf on the PATH. It waits for a profiler tab whose tree root reports a positive sample
 * count.
 */
package com.intellij.profiler.clion

import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.runners.ProgramRunner
import com.intellij.idea.Host
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.profiler.CollapsedProfilerDumpFileParserBase
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.Success
import com.intellij.profiler.clion.perf.PerfProfilerSettings
import com.intellij.profiler.clion.perf.PerfSample
import com.intellij.profiler.clion.perf.PerfScriptProcess
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfigurationType
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase
import com.jetbrains.cidr.execution.ConfigurationExtensionContext
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.XLocalAttachProfilerProvider
import com.intellij.profiler.clion.perf.PerfAttachProfiler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

/** CPU profiling with perf: the registered executor, runner and run extension, and reading samples and collapsed stacks. */
class PerfProfilerJobTest {
  @Test
  fun `the Profiler executor runs a CMake application under perf record`() {
    Host.start()
    val project = Host.openProject(Files.createTempDirectory("perf"))
    val configuration = CMakeAppRunConfiguration(project, CMakeAppRunConfigurationType.getInstance().configurationFactories.first(), "app")
    val executor = Executor.EXECUTOR_EXTENSION_NAME.extensionList.single { it.id == "Profiler" }
    assertEquals("ProfilerRunner", ProgramRunner.getRunner(executor.id, configuration)!!.runnerId)
    // The environment host's temp directory for the project must exist as a directory.
    assertTrue(ProfilerEnvironmentHostProvider.getEnvironmentHost(project).getTempDirectory(project).toFile().isDirectory)

    // executablePath /bin/true becomes the patched executable, and samplingFrequency 500 must
    // reappear as --freq=500.
    val settings = PerfProfilerSettings.getInstance().state.apply { executablePath = "/bin/true"; samplingFrequency = 500 }
    // Matched by simple class name. single requires exactly one such extension.
    val extension = CidrRunConfigurationExtensionBase.EP_NAME.extensionList.single { it.javaClass.simpleName == "CppPerfConfigurationExtension" }
    val environment = CPPEnvironment()
    assertTrue(extension.isApplicableFor(configuration) && extension.isEnabledFor(configuration, environment, null))
    val commandLine = GeneralCommandLine("/tmp/app", "arg")
    extension.patchCommandLine(configuration, null, environment, commandLine, "ProfilerRunner", ConfigurationExtensionContext())
    assertEquals("/bin/true", commandLine.exePath)
    val parameters = commandLine.parametersList.parameters
    // The expected prefix is record, --freq=500, the settings' default arguments, then -o. With
    // two default arguments, for example, that is the first five parameters.
    assertEquals(listOf("record", "--freq=500") + settings.defaultCmdArgs + "-o", parameters.take(3 + settings.defaultCmdArgs.size))
    // The original program and its argument end the command line.
    assertEquals(listOf("/tmp/app", "arg"), parameters.takeLast(2))
  }

  @Test
  fun `perf script samples keep their thread and frames, collapsed stacks count their samples`() {
    val samples = mutableListOf<PerfSample>()
    // Each sample is a header with thread name and id, then indented frames of address, symbol
    // with optional +offset and binary in parentheses. A blank line separates samples.
    PerfScriptProcess.parse("""
      app  4242
      	    1139 inner+0x10 (/tmp/app)
      	    1170 main (/tmp/app)

      app  4242
      	    1170 main (/tmp/app)
    """.trimIndent().lines(), samples::add)
    assertEquals(listOf("app" to 4242L, "app" to 4242L), samples.map { it.threadName to it.threadId })
    // The +0x10 offset is dropped from the name, and frames keep their input order.
    assertEquals(listOf("inner", "main"), samples[0].frames.map { it.function })
    assertEquals("/tmp/app", samples[0].frames[0].binary)

    Host.start()
    val project = Host.openProject(Files.createTempDirectory("collapsed"))
    // Each line is a semicolon-separated stack followed by a count. Both lines pass through
    // main;foo, so foo totals 12 + 3 = 15, and its only child bar has 12.
    val dump = Files.writeString(Files.createTempFile("stacks", ".txt"), "main;foo;bar 12\nmain;foo 3\n").toFile()
    // The cast to Success fails the test on any other parse result.
    val data = (project.getService(CollapsedProfilerDumpFileParserBase::class.java).parse(dump, EmptyProgressIndicator()) as Success).data
    val main = (data as NewCallTreeOnlyProfilerData).builder.roots.entries.single()
    assertEquals("main", main.key.name)
    val foo = main.value.children.entries.single()
    assertEquals("foo" to 15L, foo.key.fullName() to foo.value.samples)
    assertEquals(listOf("bar" to 12L), foo.value.children.map { (e, n) -> e.fullName() to n.samples })
  }

  @Test
  fun `the registered attach provider offers perf for a local process, whose recording becomes a call tree`() {
    Host.start()
    val project = Host.openProject(Files.createTempDirectory("attach"))
    PerfProfilerSettings.getInstance().state.executablePath = PathEnvironmentVariableUtil.findInPath("perf")!!.path
    // The target sleeps half a second, then counts to 300000 in shell arithmetic, giving perf CPU
    // time to sample. \$ escapes the dollar sign in Kotlin.
    val target = ProcessBuilder("sh", "-c", "sleep 0.5; i=0; while [ \$i -lt 300000 ]; do i=\$((i+1)); done").start()
    val pid = target.pid().toInt()
    val provider = XLocalAttachProfilerProvider.EP_NAME.extensionList.single()
    assertTrue(provider.isEnabled())
    // Describes the target by pid, with sh as name and executable and empty arguments. Exactly one
    // profiler must be offered.
    val profiler = provider.getAvailableProfilers(project, ProcessInfo(pid, "sh", "sh", ""), UserDataHolderBase()).single()
    assertInstanceOf(PerfAttachProfiler::class.java, profiler)

    val tabs = ProfilerToolWindowManager.getInstance(project)
    // blockingGet waits at most 30 seconds for the attach to finish.
    profiler.attachProfiler(project).blockingGet(30, TimeUnit.SECONDS)
    target.waitFor()
    val deadline = System.currentTimeMillis() + 60_000
    // Polls every 100 ms, for up to 60 seconds, for a tab named after the process and pid, such as
    // "sh (4242)".
    while (tabs.allTabs.none { it.displayName == "sh ($pid)" } && System.currentTimeMillis() < deadline) Thread.sleep(100)
    val tree = (tabs.allTabs.single { it.displayName == "sh ($pid)" }.component as JScrollPane).viewport.view as JTree
    // The root text must match "All threads: N samples" in full. Otherwise matchEntire returns
    // null and !! fails.
    val samples = Regex("All threads: (\\d+) samples").matchEntire((tree.model.root as DefaultMutableTreeNode).userObject as String)!!
    assertTrue(samples.groupValues[1].toInt() > 0, samples.value)
  }
}
