/*
 * Checks that FrontendCommandsHost mirrors the backend's current-command property into the
 * platform CommandProcessor. The first test sets rdCommandProcessor.currentCommand on the client
 * protocol's documentsOperationModel, reads the platform command name while the value is set, and
 * then clears it. It wraps Host.out to capture printed lines and checks their exact order. The
 * second test first turns on suppression for a lifetime. It then sets a typing-post-processor
 * descriptor inside an already running platform command. Host.out is restored in finally so later
 * tests do not keep writing into this list.
 */
package com.jetbrains.rider.document

import com.intellij.idea.Host
import com.intellij.openapi.command.CommandProcessor
import com.jetbrains.rd.ide.model.CommandDescriptor
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.rdCommandProcessor
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class FrontendCommandsHostJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a command the backend runs is the frontend's command while it lasts, a navigation goes to the history`() {
    val session = Host.openProject(dir).frontendProjectSession.appSession
    // CopyOnWriteArrayList lets lines be appended and later filtered without extra locking.
    val printed = CopyOnWriteArrayList<String>()
    val out = Host.out
    // The wrapper both records each line and passes it on to the previous sink, so the output is
    // still printed as before.
    Host.out = { printed.add(it); out(it) }
    try {
      // the model made on the client's protocol reaches the registered root listener, which binds the host to it
      val backendCommand = session.protocol.documentsOperationModel.rdCommandProcessor.currentCommand
      // isNavigation = true is what produces the "[history] navigation" line in the expected list
      // below.
      backendCommand.value = CommandDescriptor("Go to Declaration", isNavigation = true, isTypingPostProcessor = false)
      assertEquals("Go to Declaration", CommandProcessor.getInstance().currentCommandName)
      backendCommand.value = null
      assertNull(CommandProcessor.getInstance().currentCommand)
      // The filter keeps only the [command] and [history] lines, so other output cannot break the
      // match. The order start, history, finish is asserted exactly.
      assertEquals(listOf("[command] start Go to Declaration", "[history] navigation: Go to Declaration", "[command] finish Go to Declaration"),
                   printed.filter { it.startsWith("[command]") || it.startsWith("[history]") })
    }
    finally {
      Host.out = out
    }
  }

  @Test
  fun `while suppressed, a backend command starts none, and a post-processing inside a running command starts none either`() {
    val session = Host.openProject(dir).frontendProjectSession.appSession
    val backendCommand = session.protocol.documentsOperationModel.rdCommandProcessor.currentCommand
    val suppression = LifetimeDefinition()
    // Suppression lasts until the definition is terminated. Until then, backend descriptors must
    // not start platform commands.
    FrontendCommandsHost.getInstance(session).suppress(suppression.lifetime)
    backendCommand.value = CommandDescriptor("Reformat", isNavigation = false, isTypingPostProcessor = false)
    assertNull(CommandProcessor.getInstance().currentCommand)
    backendCommand.value = null
    // Suppression ends here, so the second half tests only the post-processor rule.
    suppression.terminate()

    // The "not run" start value tells a block that never ran apart from one that read a null name.
    var inner: String? = "not run"
    CommandProcessor.getInstance().executeCommand(null, {
      backendCommand.value = CommandDescriptor("Typing assist", isNavigation = false, isTypingPostProcessor = true)
      inner = CommandProcessor.getInstance().currentCommandName
      backendCommand.value = null
    }, "Typing", null)
    // The name read inside the block is still the outer "Typing", so the post-processor descriptor
    // did not start a nested command.
    assertEquals("Typing", inner)
    assertNull(CommandProcessor.getInstance().currentCommand)
  }
}
