/*
 * Tests RTOS debugging support against a stub debugger driver that takes its console answers from
 * a lookup table, so no real GDB or target runs. The first test covers the helpers that unwrap
 * GDB's quoted JSON, the generated Python import line, and a settings page round trip into
 * RtosSettings and the event log. The second builds a FreeRtosDataManager over a CidrDebugProcess.
 * It checks that construction reads struct sizes and config and posts one notification, and that
 * updateAll fills the task data. The third fakes the session UI to capture tabs and listeners,
 * then runs one update tick before and one after the session reports suspended.
 */
package com.intellij.clion.embedded.execution.rtos

import com.intellij.clion.embedded.execution.rtos.freertos.FilteringCollector
import com.intellij.clion.embedded.execution.rtos.freertos.FreeRtosDataManager
import com.intellij.clion.embedded.execution.rtos.freertos.FreeRtosRegistry
import com.intellij.clion.embedded.execution.rtos.freertos.FreeRtosRegistryCompanionRegisterObjectsTabClosure1x2
import com.intellij.clion.embedded.execution.rtos.freertos.FreeRtosRegistryCreateUpdateListenerClosure1x2
import com.intellij.clion.embedded.execution.rtos.freertos.FreeRtosTasksComponent
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.execution.ui.layout.PlaceInGrid
import com.intellij.ui.content.Content
import com.intellij.ui.content.impl.ContentImpl
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.idea.Descriptors
import com.intellij.idea.Host
import com.intellij.idea.Instances
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Container
import java.nio.file.Path
import javax.swing.Icon
import javax.swing.JCheckBox
import javax.swing.JComponent

class RtosJobsTest {
  /**
   * JUnit injects a fresh directory for each test, so every test opens its project in a place of
   * its own.
   */
  @TempDir
  lateinit var dir: Path
  private lateinit var project: Project

  @BeforeEach
  fun open() {
    Host.start()
    project = Host.openProject(dir)
  }

  /** A debugger that answers the RTOS helper commands from a table, as GDB prints them. */
  private fun driver(answers: Map<String, String>) = object : DebuggerDriver() {
    // A command missing from the table yields an empty string rather than null or an exception, so
    // it looks like a command that printed nothing.
    override fun executeInterpreterCommand(threadId: Long, frameIndex: Int, command: String): String = answers[command] ?: ""
  }

  @Test
  fun `RTOS support decodes GDB's quoted JSON, imports the helper scripts, and its settings page stores the choice`() {
    // GDB shows a string value as a history prefix and a quoted, escaped body; the helper strips
    // the prefix and unescapes it, here giving {"id":1}.
    assertEquals("""{"id":1}""", extractQuotedString("""${'$'}1 = "{\"id\":1}""""))
    // Output with no quoted string, such as a plain number, is rejected with an exception rather
    // than turned into some value.
    assertThrows(IllegalArgumentException::class.java) { extractQuotedString("$1 = 5") }
    // Quoted but malformed JSON makes the decoder return null instead of throwing.
    assertNull(tryDecodeJsonFromConsoleOutput("$1 = \"{broken\"", kotlinx.serialization.json.JsonObject.serializer()))

    val gdb = CLionGDBDriverConfiguration(project, CPPDebugger(CPPDebugger.Kind.BUNDLED_GDB, "gdb"))
    val script = generateRtosImportScript(gdb, RtosType.AUTO)
    // With AUTO, the script puts the plugin's rtos helper folder first on sys.path and imports
    // common and freertos, each statement ending in "; ".
    assertTrue(script.matches(Regex("""import sys; sys\.path\.insert\(0, ".*/clion-embedded/bin/rtos"\); import common; import freertos; """)), script)
    // With an explicit FREE_RTOS type, the same modules are imported but the script ends in a
    // space rather than "; ".
    assertTrue(generateRtosImportScript(gdb, RtosType.FREE_RTOS).endsWith("import common; import freertos "))

    // The page is found by its registered configurable id and created through the extension
    // descriptor, as the platform would create it.
    val entry = Descriptors.extensions["com.intellij.projectConfigurable"]!!.single { it.attr("id") == "settings.rtos.enable" }
    val page = Instances.create(Instances.load(entry.attr("instance")), project) as UnnamedConfigurable
    val component = page.createComponent()
    // Depth-first walk of the Swing tree that collects every check box; the first one found is
    // treated as the enable switch.
    fun boxes(c: java.awt.Component): List<JCheckBox> = (if (c is JCheckBox) listOf(c) else emptyList()) +
      ((c as? Container)?.components?.flatMap { boxes(it) } ?: emptyList())
    boxes(component).first().isSelected = true
    // Ticking the box must count as an unsaved change before apply() writes it to RtosSettings.
    assertTrue(page.isModified)
    page.apply()
    assertTrue(RtosSettings.getState(project).isRtosEnabled)
    // apply() also logs a settings.changed event that carries enabled:true.
    assertTrue(EventLogGroup.LOGGED.any { it.startsWith("clion.embedded.rtos/settings.changed") && "enabled:true" in it })
  }

  @Test
  fun `FreeRTOS data manager reads the target's config and warns in Embedded Development when views will be incomplete`() {
    // The quotes are escaped because GDB prints this JSON inside a quoted string; useTimers is
    // false while the other flags are true.
    val config = """{\"useTraceFacility\":true,\"useTimers\":false,\"heapInfoAvailable\":true,\"queueRegistryEnabled\":true,""" +
                 """\"generateRuntimeStats\":true,\"recordStackHighAddress\":true,\"useMutexes\":true}"""
    val tasks = """[{\"id\":1,\"name\":\"IDLE\",\"state\":\"Ready\",\"stackTop\":4096}]"""
    // The sizeof answers are bare numbers with a newline, as a Python print gives them; the $rtos_
    // answers are quoted JSON behind GDB history prefixes.
    val driver = driver(mapOf(
      "py print(gdb.parse_and_eval(\"sizeof(Queue_t)\"))" to "80\n",
      "py print(gdb.parse_and_eval(\"sizeof(TCB_t)\"))" to "92\n",
      "p/r \$rtos_config()" to "\$1 = \"$config\"",
      "p/r \$rtos_tasks()" to "\$2 = \"$tasks\"",
      "p/r \$rtos_queue()" to "\$3 = \"[]\""))
    val process = CidrDebugProcess(object : XDebugSession {}, project, driver, kotlinx.coroutines.GlobalScope)
    // Counting notifications first lets the test pick out only the ones posted while the manager
    // is built.
    val before = Host.notifications.size
    val manager = FreeRtosDataManager(process, driver)
    // The stub's "80\n" is parsed into the Long 80.
    assertEquals(80L, manager.queueStructSize)
    assertTrue(manager.config.useTraceFacility && !manager.config.useTimers)
    // Building the manager with this config posts exactly one new notification, in the Embedded
    // Development group.
    val warning = Host.notifications.drop(before).single()
    assertEquals("Embedded Development", warning.groupId)

    // updateAll suspends, hence runBlocking; an empty block is passed in.
    runBlocking { manager.updateAll {} }
    assertEquals(listOf("IDLE"), manager.taskData.map { it.name })
    // No timer command is answered, and timer data stays empty.
    assertEquals(emptyList<Any>(), manager.timerData)
  }

  @Test
  fun `FreeRTOS views get two fixed session tabs and show the tasks read when the target is suspended`() {
    // Only config and tasks are answered; the sizeof queries get the stub's empty string.
    val driver = driver(mapOf(
      "p/r \$rtos_config()" to "\$1 = \"" + """{\"useTraceFacility\":true}""" + "\"",
      "p/r \$rtos_tasks()" to "\$2 = \"" + """[{\"id\":1,\"name\":\"IDLE\",\"state\":\"Ready\"}]""" + "\""))
    val tabs = mutableListOf<Content>()
    val listeners = mutableListOf<XDebugSessionListener>()
    var suspended = false
    // Only three members are given; getDefaults throws, so any call to it fails the test loudly.
    val ui = object : RunnerLayoutUi {
      override fun getDefaults() = throw UnsupportedOperationException()
      override fun createContent(id: String, c: JComponent, name: String, icon: Icon?, focus: JComponent?) = ContentImpl(c, name, false)
      // Every added tab is recorded in order, so the names and the closeable flag can be checked.
      override fun addContent(content: Content, index: Int, place: PlaceInGrid, minimized: Boolean) = content.also { tabs += it }
    }
    val session = object : XDebugSession {
      override fun getUI() = ui
      override fun addSessionListener(listener: XDebugSessionListener) { listeners += listener }
      // Reads the local variable on each call, so setting suspended later changes what the session
      // reports.
      override fun isSuspended() = suspended
    }
    lateinit var process: CidrDebugProcess
    lateinit var manager: FreeRtosDataManager
    // CidrDebugProcess gets this runBlocking scope, so coroutines it starts there belong to the
    // block.
    runBlocking {
      process = CidrDebugProcess(session, project, driver, this)
      manager = FreeRtosDataManager(process, driver)
      FreeRtosRegistry.registerObjectsTab(process, manager)
    }
    assertEquals(listOf("FreeRTOS", "FreeRTOS Heap"), tabs.map { it.displayName })
    assertTrue(tabs.none { it.isCloseable })
    // Registration also adds exactly one session listener, an instance of the registry's closure
    // class.
    assertInstanceOf(FreeRtosRegistryCompanionRegisterObjectsTabClosure1x2::class.java, listeners.single())

    // What the showing tab runs for each update tick: a tick while the target runs is dropped.
    val registry = FreeRtosRegistry(process, manager)
    // Wraps the registry's update closure in a FilteringCollector, which is what the shown tab
    // runs on each tick.
    val tick = FilteringCollector(FreeRtosRegistryCreateUpdateListenerClosure1x2(registry), registry)
    fun tasks(c: java.awt.Component): List<FreeRtosTasksComponent> = (if (c is FreeRtosTasksComponent) listOf(c) else emptyList()) +
      ((c as? Container)?.components?.flatMap { tasks(it) } ?: emptyList())
    // Exactly one FreeRtosTasksComponent must sit in the objects tab; its table model is watched.
    val table = tasks(registry.objectsTab).single().model
    runBlocking { tick.emit(Unit) }
    // While the session reports running, the tick is dropped and no rows are read.
    assertEquals(0, table.rowCount)
    suspended = true
    runBlocking { tick.emit(Unit) }
    // Once suspended, the tick reads the tasks and column 1 holds the task name.
    assertEquals("IDLE", table.getValueAt(0, 1))
  }
}
