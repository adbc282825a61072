/*
 * Tests the embedded run configurations in a started host with a project opened in a temporary
 * folder: OpenOCD's command line, flashing and output listener, the embedded settings page and
 * tool validation, and the storage and export of the custom GDB server configuration. Before each
 * test runs, the host is started and the project is opened again. OpenOCD is a shell script that
 * echoes its arguments, so the tests check the flash by what the process prints.
 */
package com.intellij.clion.embedded.execution

import com.intellij.clion.embedded.execution.custom.CustomGdbServerRunConfiguration
import com.intellij.clion.embedded.execution.custom.CustomGdbServerRunConfigurationType
import com.intellij.clion.embedded.execution.custom.TargetResetType
import com.intellij.clion.embedded.execution.debugtargets.generic.GenericDebugTargetParameters
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.Instances
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsCounterUsagesCollector
import kotlinx.coroutines.runBlocking
import org.jdom.Element
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class EmbeddedRunJobsTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: Project

  /**
   * Runs before each test, so each test gets its own project in its own temporary folder.
   */
  @BeforeEach
  fun open() {
    Host.start()
    project = Host.openProject(dir)
  }

  /**
   * Takes the single registered configuration type of class T and makes a template configuration
   * from its first factory; single() fails the test if that type is registered zero times or more
   * than once.
   */
  private inline fun <reified T : ConfigurationType> configuration() =
    ConfigurationType.CONFIGURATION_TYPE_EP.extensionList.filterIsInstance<T>().single().configurationFactories[0].createTemplateConfiguration(project)

  /** A stand-in OpenOCD: a shell script that prints its arguments, beside the scripts folder of an installation. */
  private fun fakeOpenOcd(): Path {
    // The scripts folder sits beside bin because the first test expects the launcher's -s argument
    // to point at this folder.
    Files.createDirectories(dir.resolve("share/openocd/scripts"))
    val exe = Files.createDirectories(dir.resolve("bin")).resolve("openocd")
    // The script prints all its arguments, so the process output shows the commands OpenOCD would
    // have been given.
    Files.writeString(exe, "#!/bin/sh\necho \"$@\"\n")
    exe.toFile().setExecutable(true)
    return exe
  }

  @Test
  fun `OpenOCD configuration builds the server command line, flashes and its listener tells the flash result`() {
    val exe = fakeOpenOcd()
    // The OpenOCD location is a global setting, so the fake executable is set there and not on the
    // configuration.
    EmbeddedSettingsState.getInstance().openOcdLocation = exe.toString()
    val elf = Files.writeString(dir.resolve("app.elf"), "elf")
    val cfg = configuration<OpenOcdConfigurationType>() as OpenOcdConfiguration
    cfg.boardConfigFile = "b.cfg"
    cfg.executable = elf.toString()
    // ALWAYS makes the parameters end with the program, reset init and ready-echo commands that
    // the assertion below expects.
    cfg.downloadType = DownloadType.ALWAYS
    val executor = DefaultRunExecutor.getRunExecutorInstance()
    val state = cfg.getState(executor, ExecutionEnvironment(project, executor, cfg))
    val launcher = state.launcher as OpenOcdLauncher
    val scripts = dir.resolve("share/openocd/scripts")
    // Expected: fixed tcl, gdb and telnet ports, the scripts folder beside the executable, the
    // board file, then the program command for the elf, reset init and the ready stamp; the double
    // spaces are part of the expected text.
    assertEquals("-c \"tcl_port disabled\"  -c \"gdb_port 3333\"  -c \"telnet_port 4444\" -s \"$scripts\" -f \"b.cfg\"" +
                 " -c \"program {$elf}\" -c \"reset init\" -c \"echo (((READY)))\"", launcher.getGdbServerParameters(cfg))

    val handler = launcher.createProcess(state)
    val output = StringBuilder()
    handler.addProcessListener(object : com.intellij.execution.process.ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: com.intellij.openapi.util.Key<*>) { output.append(event.text) }
    })
    handler.startNotify()
    // Waits up to 10 000 ms for the script to end and fails the test if it has not.
    assertTrue(handler.waitFor(10_000))
    // The echoed output shows the program command with the elf path in quotes where the parameters
    // had braces.
    assertTrue(output.contains("program \"$elf\""), output.toString())
    // A successful flash also posts a notification in the Embedded Development group.
    assertTrue(Host.notifications.any { it.groupId == "Embedded Development" && it.content == "Firmware downloaded" })

    val listener = OpenOcdListener(project)
    // The ready stamp is split over two chunks, and the first ends in "(((REA", so the result
    // stays open until the second chunk completes the stamp; the listener has to join text across
    // chunks.
    listener.onTextAvailable(ProcessEvent(handler, "** Programming Started **\n** Programming Finished **\n(((REA"), ProcessOutputTypes.STDOUT)
    assertFalse(listener.result.isDone)
    listener.onTextAvailable(ProcessEvent(handler, "DY)))\n"), ProcessOutputTypes.STDOUT)
    // Programming Finished before the stamp makes the status FLASH_SUCCESS and not plain SUCCESS.
    assertEquals(OpenOcdListener.STATUS.FLASH_SUCCESS, listener.result.getNow(null))
  }

  @Test
  fun `a failed flash or no markers give ERROR or SUCCESS, and the echoed command does not count as ready`() {
    val failed = OpenOcdListener(project)
    // A failed flash followed by the echoed "> echo (((READY)))" command line leaves the result
    // open; only process termination with exit code 1 settles it as ERROR and posts the failure
    // notification.
    failed.onTextAvailable(ProcessEvent(null, "** Programming Started **\n** Programming Failed **\n"), ProcessOutputTypes.STDOUT)
    failed.onTextAvailable(ProcessEvent(null, "> echo (((READY)))\n"), ProcessOutputTypes.STDOUT)
    assertFalse(failed.result.isDone)
    failed.processTerminated(ProcessEvent(null, 1))
    assertEquals(OpenOcdListener.STATUS.ERROR, failed.result.get(1, TimeUnit.SECONDS))
    assertTrue(Host.notifications.any { it.content == "Firmware download failed" })

    val plain = OpenOcdListener(project)
    // With no programming markers the ready stamp alone gives SUCCESS.
    plain.onTextAvailable(ProcessEvent(null, "Info : Listening on port 3333\n(((READY)))\n"), ProcessOutputTypes.STDOUT)
    assertEquals(OpenOcdListener.STATUS.SUCCESS, plain.result.getNow(null))
  }

  @Test
  fun `the ready stamp after the finished flash in one chunk completes the result, an echo at a line start does not`() {
    val listener = OpenOcdListener(project)
    // A stamp preceded by "echo " on its line counts as the echoed command and completes nothing,
    // even before any flash.
    listener.onTextAvailable(ProcessEvent(null, "echo (((READY)))\n"), ProcessOutputTypes.STDOUT)
    assertFalse(listener.result.isDone)
    // Started, Finished and the stamp in one chunk give FLASH_SUCCESS.
    listener.onTextAvailable(ProcessEvent(null, "** Programming Started **\n** Programming Finished **\n(((READY)))\n"), ProcessOutputTypes.STDOUT)
    assertEquals(OpenOcdListener.STATUS.FLASH_SUCCESS, listener.result.getNow(null))
  }

  @Test
  fun `the embedded settings page detects CubeCLT from STM32CLT_PATH and validation accepts an OpenOCD by its version text`() {
    // Finds the settings page by its id among the applicationConfigurable extensions and builds it
    // from the class named in its instance attribute.
    val entry = Descriptors.extensions["com.intellij.applicationConfigurable"]!!.single { it.attr("id") == "settings.embedded" }
    val page = Instances.create(Instances.load(entry.attr("instance"))) as UnnamedConfigurable
    // With the stored CubeCLT location empty, reset fills the field from detection, so the page
    // reports a change and apply stores the STM32CLT_PATH value; the test needs that variable set
    // in its environment.
    EmbeddedSettingsState.getInstance().stm32CubeCLTLocation = ""
    page.createComponent()
    page.reset()
    assertTrue(page.isModified)
    page.apply()
    assertEquals(System.getenv("STM32CLT_PATH"), EmbeddedSettingsState.getInstance().stm32CubeCLTLocation)

    runBlocking {
      // /bin/echo prints the arguments it gets, so passing the version text makes its output pass
      // the check; the pair holds the output and whether it passed.
      assertEquals("Open On-Chip Debugger 0.12\n" to true, validateOpenOCD("/bin/echo", 500, false, arrayOf("Open On-Chip Debugger 0.12")))
      // Output without the version text fails the check, and so does a missing executable.
      assertFalse(validateOpenOCD("/bin/echo", 500, false, arrayOf("OpenOCD/scripts")).second)
      assertFalse(validateOpenOCD(dir.resolve("missing").toString()).second)
      // A file that is not a jar is rejected as STM32CubeMX.
      assertFalse(validateStm32CubeMx(Files.writeString(dir.resolve("cube"), "not a jar").toString()).isOk)
      assertEquals(Path.of(System.getenv("STM32CLT_PATH")), detectSTM32CubeCLT())
    }
  }

  @Test
  fun `custom GDB server configuration reads the legacy reset flag, round-trips and exports to a generic target`() {
    val cfg = configuration<CustomGdbServerRunConfigurationType>() as CustomGdbServerRunConfiguration
    // The legacy reset-after-download="false" attribute is read as reset type NEVER, and the reset
    // command keeps "monitor reset".
    cfg.readExternal(Element("cfg").addContent(Element("custom-gdb-server").setAttribute("reset-after-download", "false")))
    assertEquals(TargetResetType.NEVER, cfg.resetType)
    assertEquals("monitor reset", cfg.resetCommand)

    cfg.resetType = TargetResetType.BEFORE_DOWNLOAD
    cfg.resetCommand = "monitor reset halt"
    cfg.serverExecutable = "/usr/bin/server"
    cfg.programParameters = "-port 2331"
    // Writes into a fresh element and reads it into a second configuration, so the reset fields
    // must survive storage.
    val stored = Element("cfg").also { cfg.writeExternal(it) }
    val copy = configuration<CustomGdbServerRunConfigurationType>() as CustomGdbServerRunConfiguration
    copy.readExternal(stored)
    assertEquals(TargetResetType.BEFORE_DOWNLOAD, copy.resetType)
    assertEquals("monitor reset halt", copy.resetCommand)

    // The export keeps the server executable and parameters and maps BEFORE_DOWNLOAD to reset
    // before load only; the conversion is counted in the usage events as
    // GDBSERVER_RUN_CONFIGURATION.
    val generic = copy.exportToGenericDebugTargetParameters(project) as GenericDebugTargetParameters
    assertEquals("/usr/bin/server", generic.gdbServerExecutable)
    assertEquals("-port 2331", generic.gdbServerParameters)
    assertTrue(generic.isResetBeforeLoad && !generic.isResetAfterLoad)
    assertTrue("convert.to.generic:GDBSERVER_RUN_CONFIGURATION" in DebugTargetsCounterUsagesCollector.events)
  }
}
