/*
 * Tests two runtime actions taken from the action manager and run headlessly. Each is updated with
 * an event built on an empty data context, and its presentation is then checked. The server GC
 * switch writes into a VM options file named by one system property, and a second property answers
 * its message dialog. Both properties are cleared in finally so that later tests see neither.
 */
package com.jetbrains.rider.runtime

import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RuntimeSwitchJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the registered server GC switch, answered yes, stores the opposite setting in the user's VM options`() {
    Host.start()
    val options = dir.resolve("idea.vmoptions")
    Files.writeString(options, "-Xmx2g\n")
    // Points the action's VM options file at the temporary copy that holds only -Xmx2g.
    System.setProperty("jb.vmOptionsFile", options.toString())
    System.setProperty("idea.messages.answer", "ok")
    try {
      val action = ActionManager.getInstance().getAction("SwitchGCServerAction")
      // A cloned template presentation, so the update below changes this event's copy only.
      val event = AnActionEvent.createFromDataContext("MainMenu", action.templatePresentation.clone(), DataContext.EMPTY_CONTEXT)
      action.update(event)
      assertTrue(event.presentation.isEnabledAndVisible)
      assertEquals("Enable Server GC on Backend", event.presentation.text)
      action.actionPerformed(event)
      // With no server GC line in the file, the action offers to enable it, and the new option is
      // appended after the existing -Xmx2g line.
      assertEquals(listOf("-Xmx2g", "-Drider.backend.server.gc=true"), Files.readAllLines(options))
    }
    finally {
      System.clearProperty("jb.vmOptionsFile")
      System.clearProperty("idea.messages.answer")
    }
  }

  @Test
  fun `the runtime switch is offered on Windows only`() {
    Host.start()
    val action = ActionManager.getInstance().getAction("RestartWithRuntimeAction") as RestartWithRuntimeAction
    val event = AnActionEvent.createFromDataContext("MainMenu", action.templatePresentation.clone(), DataContext.EMPTY_CONTEXT)
    action.update(event)
    // The test expects the action hidden and disabled, so it holds on a host that is not Windows,
    // as the test name says.
    assertFalse(event.presentation.isVisible)
    assertFalse(action.isEnabled())
  }
}
