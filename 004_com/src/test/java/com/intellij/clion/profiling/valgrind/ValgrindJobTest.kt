/*
 * Two tests of Valgrind memcheck support. The first resolves the Valgrind executor and runner for
 * a CMake run configuration. It replaces valgrind with a shell script that writes a fixed XML
 * report to the file named by --xml-file. It then calls the registered
 * ValgrindConfigurationExtension until the report shows up as one error in the console's
 * MemoryProfileTree. The second test feeds a report to the Valgrind.Import action via a file
 * chooser answer property and checks the tree text printed to stdout. It then selects the deepest
 * frame and waits for the source preview and the frame fields.
 */
package com.intellij.clion.profiling.valgrind

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTree
import com.intellij.cidr.profiling.valgrind.ValgrindSettings
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.idea.Host
import com.intellij.util.ui.UIUtil
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfigurationType
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase
import com.jetbrains.cidr.execution.ConfigurationExtensionContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import com.intellij.idea.HostDispatcher
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.awt.EventQueue
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermissions

/** A CMake application runs under valgrind through the registered runner and extension; its XML report fills the tree. */
class ValgrindJobTest {
  @Test
  fun `the Valgrind runner wraps the program in valgrind and reads its XML report`() {
    Host.start()
    val dir = Files.createTempDirectory("valgrind")
    val project = Host.openProject(dir)
    val configuration = CMakeAppRunConfiguration(project, CMakeAppRunConfigurationType.getInstance().configurationFactories.first(), "app")
    val executor = com.intellij.execution.Executor.EXECUTOR_EXTENSION_NAME.extensionList.single { it.id == "Valgrind" }
    // The runner for the Valgrind executor must be ValgrindRunner, and it must refuse the plain
    // Run executor id for the same configuration.
    val runner = ProgramRunner.getRunner(executor.id, configuration)!!
    assertEquals("ValgrindRunner", runner.runnerId)
    assertFalse(runner.canRun("Run", configuration))

    // valgrind itself need not be installed: a script in its place writes what memcheck reports in XML
    val valgrind = dir.resolve("valgrind")
    // The script takes the path after --xml-file= and writes the heredoc there, with %p replaced
    // by the shell's own pid via $$. In the Kotlin literal, ${'$'} yields a literal dollar sign.
    // The report has one InvalidRead error: a main frame, then an auxwhat note with its own stack.
    Files.writeString(valgrind, """
      #!/bin/sh
      for a; do case ${'$'}a in --xml-file=*) f=${'$'}{a#--xml-file=};; esac; done
      cat > "${'$'}(echo "${'$'}f" | sed "s/%p/${'$'}${'$'}/")" <<'X'
      <?xml version="1.0"?>
      <valgrindoutput>
      <error>
        <kind>InvalidRead</kind>
        <what>Invalid read of size 4</what>
        <stack>
          <frame><ip>0x109186</ip><obj>/tmp/app</obj><fn>main</fn><dir>/tmp</dir><file>app.cpp</file><line>3</line></frame>
        </stack>
        <auxwhat>Address 0x4a4d050 is 0 bytes after a block of size 16 alloc'd</auxwhat>
        <stack>
          <frame><ip>0x4848F93</ip><fn>operator new[](unsigned long)</fn></frame>
        </stack>
      </error>
      </valgrindoutput>
      X
    """.trimIndent() + "\n")
    // The patched command line runs the script directly, so it must be executable.
    // setPosixFilePermissions needs a POSIX file system.
    Files.setPosixFilePermissions(valgrind, PosixFilePermissions.fromString("rwxr-xr-x"))
    // Stored in the application-wide settings, from which patchCommandLine takes the executable
    // path asserted below.
    ValgrindSettings.getInstance().valgrindPath = valgrind.toString()

    val extension = CidrRunConfigurationExtensionBase.EP_NAME.extensionList.filterIsInstance<ValgrindConfigurationExtension>().single()
    val environment = CPPEnvironment()
    assertTrue(extension.isApplicableFor(configuration))
    val context = ConfigurationExtensionContext()
    // /bin/true with arg is the program. After patching, the script is the executable and the
    // program with its argument comes last. The --xml-file value ends in valgrind_output_%p, which
    // the script expands per process.
    val commandLine = GeneralCommandLine("/bin/true", "arg")
    extension.patchCommandLine(configuration, null, environment, commandLine, "ValgrindRunner", context)
    assertEquals(valgrind.toString(), commandLine.exePath)
    val parameters = commandLine.parametersList.parameters
    assertEquals(listOf("/bin/true", "arg"), parameters.takeLast(2))
    assertTrue(parameters.any { it.startsWith("--xml-file=") && it.endsWith("/valgrind_output_%p") }, parameters.toString())

    // Built with the Valgrind executor and this configuration, unlike the sanitizer test's run
    // executor without a profile.
    val state = object : CommandLineState(ExecutionEnvironment(project, com.intellij.cidr.profiling.valgrind.ValgrindExecutor.getExecutorInstance(), configuration)) {
      override fun startProcess() = OSProcessHandler(commandLine)
    }
    extension.patchCommandLineState(configuration, null, environment, null, state, "ValgrindRunner", context)
    val handler = OSProcessHandler(commandLine)
    extension.attachToProcess(configuration, handler, environment, null, "ValgrindRunner", context)
    handler.startNotify()
    handler.waitFor()
    // Two event-queue round trips let the tree updates posted when the process ended run first.
    repeat(2) { EventQueue.invokeAndWait {} }

    val tree = UIUtil.findComponentOfType(state.consoleBuilder.console.component, MemoryProfileTree::class.java)!!
    val error = (tree.model as MemoryProfileTreeDataModel).errors.single()
    // The caption is the report's what text. The first description is empty because the main stack
    // has no auxwhat, and the second takes the auxwhat text.
    assertEquals("Invalid read of size 4", error.caption)
    assertEquals(listOf("", "Address 0x4a4d050 is 0 bytes after a block of size 16 alloc'd"), error.problemDescriptions.map { it.text })
    // The main stack in the report holds a single frame.
    assertEquals("main", error.problemDescriptions[0].stack.frames.single().function)
  }

  @Test
  fun `the import action reads a chosen Valgrind XML report into a problems tab, whose clicked frame is previewed`() {
    // Reads idea.config.path before Host.start, so that property must already be set when the test
    // begins.
    val dir = Files.createTempDirectory(Path.of(System.getProperty("idea.config.path")).parent, "valgrind-import")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.10)\nproject(app CXX)\nadd_executable(app main.cpp)\n")
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n")
    val report = dir.resolve("report.xml")
    Files.writeString(report, "<valgrindoutput><error><what>Invalid free()</what><stack><frame><ip>0x1</ip><fn>main</fn>" +
                              "<dir>$dir</dir><file>main.cpp</file><line>1</line></frame>" +
                              "<frame><ip>0x2</ip><fn>std::vector&lt;int, std::allocator&lt;int&gt; &gt;::~vector()</fn></frame></stack></error></valgrindoutput>")
    Host.start()
    val project = Host.openProject(dir)
    // Waits up to five minutes for a forced CMake reload, so the project model exists before the
    // action runs.
    CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force()).get(5, TimeUnit.MINUTES)
    val out = ByteArrayOutputStream()
    val stdout = System.out
    // The report path goes through idea.file.chooser.answer. stdout is swapped for an autoflushing
    // stream so the printed tree can be checked.
    System.setProperty("idea.file.chooser.answer", report.toString())
    System.setOut(PrintStream(out, true))
    try {
      Host.runAction("Valgrind.Import", project, null)
      HostDispatcher.awaitIdle()
    }
    finally {
      // The finally block restores stdout and clears the property even if the action throws, so
      // later tests see neither.
      System.setOut(stdout)
      System.clearProperty("idea.file.chooser.answer")
    }
    // the frames as the registered presentation renders them: a standard container without its default allocator
    assertTrue(out.toString().contains("MemoryProfileTree: Valgrind | Invalid free() |  | main (main.cpp:1) | std::vector<int>::~vector()"), out.toString())

    // a click on the frame shows its source line and its fields beside the tree
    fun all(c: java.awt.Component): List<java.awt.Component> = listOf(c) + ((c as? java.awt.Container)?.components?.flatMap { all(it) } ?: emptyList())
    // all lists a component and all its descendants depth-first. The newest tab must hold exactly
    // one MemoryProfileTree.
    val tree = all(Host.lastTab!!).filterIsInstance<MemoryProfileTree>().single()
    // Follows first children down from the root to a leaf, which in this report is the main frame.
    val frame = generateSequence(tree.model.root as javax.swing.tree.DefaultMutableTreeNode) { if (it.childCount > 0) it.firstChild as javax.swing.tree.DefaultMutableTreeNode else null }.last()
    // The selection is changed on the event dispatch thread, as Swing requires.
    EventQueue.invokeAndWait { tree.selectionPath = javax.swing.tree.TreePath(frame.path) }
    val deadline = System.currentTimeMillis() + 10_000 // the source is read in the background
    // Polls with 50 ms idle waits until a JTextArea appears or 10 seconds pass. On timeout, the
    // assertion below prints the components found.
    while (all(Host.lastTab!!).none { it is javax.swing.JTextArea } && System.currentTimeMillis() < deadline) HostDispatcher.awaitIdle(50)
    val shown = all(Host.lastTab!!)
    assertTrue(shown.filterIsInstance<javax.swing.JTextArea>().any { it.text == "int main() { return 0; }\n" }, shown.toString())
    // Labels alternate field name and value, taken from the first frame of the report.
    assertEquals(listOf("Instruction pointer", "0x1", "Function", "main", "Directory", "$dir", "File", "main.cpp", "Line", "1"),
                 shown.filterIsInstance<com.intellij.ui.components.JBLabel>().map { it.text })
  }
}
