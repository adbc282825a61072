package com.intellij.clion.embedded.execution.rtos

import com.intellij.clion.embedded.execution.rtos.freertos.FreeRtosDataManager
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
import javax.swing.JCheckBox

class RtosJobsTest {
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
    override fun executeInterpreterCommand(threadId: Long, frameIndex: Int, command: String): String = answers[command] ?: ""
  }

  @Test
  fun `RTOS support decodes GDB's quoted JSON, imports the helper scripts, and its settings page stores the choice`() {
    assertEquals("""{"id":1}""", extractQuotedString("""${'$'}1 = "{\"id\":1}""""))
    assertThrows(IllegalArgumentException::class.java) { extractQuotedString("$1 = 5") }
    assertNull(tryDecodeJsonFromConsoleOutput("$1 = \"{broken\"", kotlinx.serialization.json.JsonObject.serializer()))

    val gdb = CLionGDBDriverConfiguration(project, CPPDebugger(CPPDebugger.Kind.BUNDLED_GDB, "gdb"))
    val script = generateRtosImportScript(gdb, RtosType.AUTO)
    assertTrue(script.matches(Regex("""import sys; sys\.path\.insert\(0, ".*/clion-embedded/bin/rtos"\); import common; import freertos; """)), script)
    assertTrue(generateRtosImportScript(gdb, RtosType.FREE_RTOS).endsWith("import common; import freertos "))

    val entry = Descriptors.extensions["com.intellij.projectConfigurable"]!!.single { it.attr("id") == "settings.rtos.enable" }
    val page = Instances.create(Instances.load(entry.attr("instance")), project) as UnnamedConfigurable
    val component = page.createComponent()
    fun boxes(c: java.awt.Component): List<JCheckBox> = (if (c is JCheckBox) listOf(c) else emptyList()) +
      ((c as? Container)?.components?.flatMap { boxes(it) } ?: emptyList())
    boxes(component).first().isSelected = true
    assertTrue(page.isModified)
    page.apply()
    assertTrue(RtosSettings.getState(project).isRtosEnabled)
    assertTrue(EventLogGroup.LOGGED.any { it.startsWith("clion.embedded.rtos/settings.changed") && "enabled:true" in it })
  }

  @Test
  fun `FreeRTOS data manager reads the target's config and warns in Embedded Development when views will be incomplete`() {
    val config = """{\"useTraceFacility\":true,\"useTimers\":false,\"heapInfoAvailable\":true,\"queueRegistryEnabled\":true,""" +
                 """\"generateRuntimeStats\":true,\"recordStackHighAddress\":true,\"useMutexes\":true}"""
    val tasks = """[{\"id\":1,\"name\":\"IDLE\",\"state\":\"Ready\",\"stackTop\":4096}]"""
    val driver = driver(mapOf(
      "py print(gdb.parse_and_eval(\"sizeof(Queue_t)\"))" to "80\n",
      "py print(gdb.parse_and_eval(\"sizeof(TCB_t)\"))" to "92\n",
      "p/r \$rtos_config()" to "\$1 = \"$config\"",
      "p/r \$rtos_tasks()" to "\$2 = \"$tasks\"",
      "p/r \$rtos_queue()" to "\$3 = \"[]\""))
    val process = CidrDebugProcess(object : XDebugSession {}, project, driver, kotlinx.coroutines.GlobalScope)
    val before = Host.notifications.size
    val manager = FreeRtosDataManager(process, driver)
    assertEquals(80L, manager.queueStructSize)
    assertTrue(manager.config.useTraceFacility && !manager.config.useTimers)
    val warning = Host.notifications.drop(before).single()
    assertEquals("Embedded Development", warning.groupId)

    runBlocking { manager.updateAll {} }
    assertEquals(listOf("IDLE"), manager.taskData.map { it.name })
    assertEquals(emptyList<Any>(), manager.timerData)
  }
}
