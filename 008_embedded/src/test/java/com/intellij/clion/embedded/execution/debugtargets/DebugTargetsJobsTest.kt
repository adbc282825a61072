/*
 * Tests the debug target kinds (generic, J-Link, ST-LINK and ESP-IDF) through their registered
 * providers: cloning, XML storage and reading back, server arguments, export to generic targets,
 * editor change tracking, and the ST-LINK target that an STM32CubeMX project gets. Before each
 * test, the host is started and a project is opened in a fresh temporary folder. Storage is
 * checked by writing a target's element and letting the registered providers try to read it, where
 * the first non-null result wins.
 */
package com.intellij.clion.embedded.execution.debugtargets

import com.intellij.clion.embedded.execution.debugtargets.espidf.EspIdfDebugTargetParameters
import com.intellij.clion.embedded.execution.debugtargets.espidf.EspIdfProjectDescription
import com.intellij.clion.embedded.execution.debugtargets.generic.GenericDebugTargetEditUiVerifyCmdLineChannelClosure1x1
import com.intellij.clion.embedded.execution.debugtargets.generic.GenericDebugTargetParameters
import com.intellij.clion.embedded.execution.debugtargets.generic.validatePortRange
import com.intellij.clion.embedded.execution.debugtargets.segger.JLinkDebugTargetParameters
import com.intellij.clion.embedded.execution.debugtargets.st.STLinkDebugTargetParameters
import com.intellij.clion.embedded.stm32cubemx.CMakeSTM32CubeMXProjectGenerator
import com.intellij.clion.embedded.stm32cubemx.injectDebugServer
import com.intellij.execution.ExecutionException
import com.intellij.idea.Host
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.DirectoryProjectGenerator
import com.intellij.ui.components.JBTextField
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParameters
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParametersBase
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetService
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsCounterUsagesCollector
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsProvider
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NamedDebugTargetConfigurable
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.NativeDebugTarget
import org.jdom.Element
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import java.nio.file.Path

class DebugTargetsJobsTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: Project

  @BeforeEach
  fun open() {
    Host.start()
    project = Host.openProject(dir)
  }

  /**
   * Asks every provider for a new target with that name and the id "id-<name>", keeps those of
   * type T and requires exactly one.
   */
  private inline fun <reified T : DebugTargetParametersBase> newTarget(name: String): T =
    DebugTargetsProvider.EP_NAME.extensionList.map { it.newDebugTargetParameters(project, name, "id-$name") }.filterIsInstance<T>().single()

  /** What the registered providers read back from the element the target writes. */
  private fun stored(target: DebugTargetParametersBase): DebugTargetParameters {
    // The element comes back under the target's own name, as the J-Link test shows; the providers
    // try it in order and the first that reads a target supplies the result.
    val element = target.writeExternal(Element("targets"))
    return DebugTargetsProvider.EP_NAME.extensionList.firstNotNullOf { it.readEntity(element) }
  }

  @Test
  fun `generic target clones through its XML with a new id, is read back by its provider, and checks console ports`() {
    val target = newTarget<GenericDebugTargetParameters>("board")
    target.gdbServerExecutable = "/usr/bin/gdbserver"
    target.gdbServerParameters = ":3333 app"
    target.gdbServerEnvVariables = mapOf("A" to "1")
    target.consolePort = 4445
    // The clone takes the new name and id and copies the executable, parameters, environment and
    // console port.
    val copy = target.clone("copy", "id-2")
    assertEquals(listOf("copy", "id-2", "/usr/bin/gdbserver", ":3333 app", mapOf("A" to "1"), 4445),
                 listOf(copy.name, copy.uniqueID, copy.gdbServerExecutable, copy.gdbServerParameters, copy.gdbServerEnvVariables, copy.consolePort))
    // Reading the stored element keeps the original id, unlike clone.
    val read = stored(target) as GenericDebugTargetParameters
    assertEquals("id-board", read.uniqueID)
    assertEquals(":3333 app", read.gdbServerParameters)

    // The port check returns a message for 70000, which is above the port range, and for text that
    // is not a number, and null for a valid port or for a disabled field whatever its text.
    assertNotNull(validatePortRange(JBTextField("70000")))
    assertNotNull(validatePortRange(JBTextField("port")))
    assertNull(validatePortRange(JBTextField("3333")))
    assertNull(validatePortRange(JBTextField("70000").apply { isEnabled = false }))
  }

  @Test
  fun `the generic target's server check reads both the server's output and its error output`() {
    // The process writes one line to stdout and one to stderr; the two can arrive in either order,
    // so the test compares the lines sorted.
    val server = ProcessBuilder("sh", "-c", "echo Listening on port 3333; echo Error: no probe >&2").start()
    // produce runs the closure as the channel's producer, and toList collects lines until the
    // channel closes.
    val lines = runBlocking { produce(block = GenericDebugTargetEditUiVerifyCmdLineChannelClosure1x1(server)).toList() }
    assertEquals(listOf("Error: no probe", "Listening on port 3333"), lines.sorted())
  }

  @Test
  fun `J-Link target gives the server arguments of its device, console and session mode, and stores as jlink-debug-target`() {
    val target = newTarget<JLinkDebugTargetParameters>("jlink")
    target.device = "STM32F407VG"
    target.gdbServerPort = 2331
    target.gdbConnectionExtendedMode = false
    // Without extended mode the server gets -singlerun; the speed 8000, the SWD interface and the
    // trailing space are part of the fixed text.
    assertEquals("-nogui -select USB -halt -device STM32F407VG -if SWD -noir -port 2331 -speed 8000 -singlerun ", target.gdbServerParameters)
    // Extended mode gives -nosinglerun, and an enabled console with port -1 falls back to RTT
    // telnet port 19021, which is also the value that gets stored.
    target.gdbConnectionExtendedMode = true
    target.isConsoleEnabled = true
    target.consolePort = -1
    assertEquals("-nogui -select USB -halt -device STM32F407VG -if SWD -noir -port 2331 -speed 8000 -nosinglerun -RTTTelnetPort 19021",
                 target.gdbServerParameters)
    assertEquals("tcp:localhost:2331", target.gdbRemoteString)

    val element = target.writeExternal(Element("targets"))
    assertEquals("jlink-debug-target", element.name)
    val read = stored(target) as JLinkDebugTargetParameters
    assertEquals(listOf("STM32F407VG", 2331, 19021), listOf(read.device, read.gdbServerPort, read.consolePort))
    // With the port attribute removed from the connection child, reading falls back to port 4444.
    element.getChild("connection").removeAttribute("port")
    assertEquals("tcp:localhost:4444", JLinkDebugTargetParameters().apply { readExternal(element) }.gdbRemoteString)
  }

  @Test
  fun `ST-LINK target gives the server arguments and exports to a generic target`() {
    val target = newTarget<STLinkDebugTargetParameters>("st")
    target.stm32CubeProgrammerPath = "/opt/st/bin"
    // Port 61234, the given programmer folder, halt, access port 0, -d and frequency 8000; the
    // double and trailing spaces are part of the expected text.
    assertEquals("-p 61234 -e  -cp /opt/st/bin --halt  --apid 0 -d --frequency 8000  ", target.gdbServerParameters)
    assertEquals("monitor reset", target.resetCommand)
    // The reset command is fixed, and setting it throws UnsupportedOperationException.
    assertThrows<UnsupportedOperationException> { target.resetCommand = "monitor reset halt" }

    // The export copies the parameters unchanged, connects to localhost on the same port and
    // records the STM32 conversion in the usage events.
    val generic = target.exportToGenericDebugTargetParameters(project) as GenericDebugTargetParameters
    assertEquals(target.gdbServerParameters, generic.gdbServerParameters)
    assertEquals("tcp:localhost:61234", generic.gdbRemoteString)
    assertTrue("convert.to.generic:STM32" in DebugTargetsCounterUsagesCollector.events)
    assertEquals("/opt/st/bin", (stored(target) as STLinkDebugTargetParameters).stm32CubeProgrammerPath)
  }

  @Test
  fun `ESP-IDF target is stored with its UART, reads the build's project description, and needs a CMake profile to export`() {
    // The UART and the auto-start flag survive storage, and the remote string uses port 3333;
    // export fails with a message naming the CMake profile, which this test project lacks.
    val target = newTarget<EspIdfDebugTargetParameters>("esp")
    target.uart = "/dev/ttyUSB0"
    target.autoStartMonitor = false
    val read = stored(target) as EspIdfDebugTargetParameters
    assertEquals(listOf("/dev/ttyUSB0", false, "tcp:localhost:3333"), listOf(read.uart, read.autoStartMonitor, read.gdbRemoteString))
    assertTrue(assertThrows<ExecutionException> { target.exportToGenericDebugTargetParameters(project) }.message!!.contains("CMake profile"))

    // A description file with a tool prefix, gdbinit files by key and OpenOCD arguments.
    Files.writeString(dir.resolve("project_description.json"), """
      {"monitor_toolprefix": "xtensa-esp32-elf-",
       "gdbinit_files": {"03_py_extensions": "/b/py", "01_prefix_map": "/b/map", "04_connect": "/b/connect"},
       "debug_arguments_openocd": "-f board/esp32-wrover-kit-3.3v.cfg"}
    """.trimIndent())
    val description = EspIdfProjectDescription.parse(dir)
    // The gdbinit files come back as source commands ordered by key, with 01_prefix_map before
    // 03_py_extensions, and the 04_connect entry is left out.
    assertEquals(EspIdfProjectDescription("xtensa-esp32-elf-", listOf("source /b/map", "source /b/py"), "-f board/esp32-wrover-kit-3.3v.cfg"),
                 description)
    // A folder without the file fails with a not-found message, and a file without gdbinit_files
    // fails with a message naming that key.
    val missing = assertThrows<ExecutionException> { EspIdfProjectDescription.parse(dir.resolve("none")) }
    assertTrue(missing.message!!.contains("not found"), missing.message)
    Files.writeString(dir.resolve("project_description.json"), """{"monitor_toolprefix": "x"}""")
    assertTrue(assertThrows<ExecutionException> { EspIdfProjectDescription.parse(dir) }.message!!.contains("gdbinit_files"))
  }

  @Test
  fun `a target's editor is unmodified until a field differs from the target`() {
    // For every provider's target, the new editor starts unmodified and becomes modified once the
    // target's name changes under it; the class name labels any failure.
    for (provider in DebugTargetsProvider.EP_NAME.extensionList) {
      val target = provider.newDebugTargetParameters(project, "t", "id-t") as DebugTargetParametersBase
      val editor = target.createEditor(NamedDebugTargetConfigurable(project), false)
      assertFalse(editor.isModified(), target.javaClass.simpleName)
      target.name = "renamed"
      assertTrue(editor.isModified(), target.javaClass.simpleName)
    }
  }

  @Test
  fun `an STM32CubeMX project gets an ST-LINK target in place of a native-only list, a configured list stays`() {
    // A new project starts with the native target only.
    val service = project.service<DebugTargetService>()
    assertEquals(listOf(NativeDebugTarget), service.debugTargets)
    val generator = ExtensionPointName<DirectoryProjectGenerator<Any?>>("com.intellij.directoryProjectGenerator").extensionList
      .single { it is CMakeSTM32CubeMXProjectGenerator }
    val baseDir = LocalFileSystem.getInstance().findFileByNioFile(dir)!!
    // Without an .ioc file generateProject shows an error and links nothing, so after a short wait
    // the list is still native only.
    generator.generateProject(project, baseDir, null, null) // no .ioc saved by STM32CubeMX yet
    Thread.sleep(100)
    assertEquals(listOf(NativeDebugTarget), service.debugTargets)
    Files.writeString(dir.resolve("board.ioc"), "Mcu.Name=STM32F407VGTx\n")
    // The injected target may appear after generateProject returns, so the test polls every 20 ms
    // for up to 10 s for the list to change.
    generator.generateProject(project, baseDir, null, null)
    val deadline = System.currentTimeMillis() + 10_000
    while (service.debugTargets == listOf(NativeDebugTarget) && System.currentTimeMillis() < deadline) Thread.sleep(20)
    // The single ST-LINK target replaces the native one, has extended mode off, and is
    // force-enabled and selected.
    val injected = service.debugTargets.single() as STLinkDebugTargetParameters
    assertEquals("ST-LINK", injected.name)
    assertFalse(injected.gdbConnectionExtendedMode)
    assertTrue(service.forceEnabled)
    assertEquals(injected.uniqueID, service.selectedTargetId)

    // A second injection keeps the same single target in place.
    injectDebugServer(project)
    Thread.sleep(100)
    assertSame(injected, service.debugTargets.single())

    // the link loads the folder with cmake, which writes into it until the load ends
    val workspace = CMakeWorkspace.getInstance(project)
    // idleSince resets on each poll that sees a reload, so the loop ends only after one full
    // second without reloading, checked every 50 ms.
    var idleSince = System.currentTimeMillis()
    while (System.currentTimeMillis() - idleSince < 1_000) {
      if (workspace.isReloading) idleSince = System.currentTimeMillis()
      Thread.sleep(50)
    }
  }
}
