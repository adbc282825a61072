/*
 * Walks RdCommandService through the life of one backend command. Before startCommand,
 * startSessionIfThereIsCommandFromBackend gives null. After startCommand, it runs the block inside
 * a platform command named by the descriptor and returns the block's result. updateCommand renames
 * that command, and finishCommand clears it. Because the block reads the current platform command
 * name, each returned value shows the name in effect while the block ran.
 */
package com.jetbrains.rider.document

import com.intellij.idea.Host
import com.intellij.openapi.command.CommandProcessor
import com.jetbrains.rd.ide.model.RdBackendCommand
import com.jetbrains.rd.ide.model.RdPatchCommandDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCommandDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCommandDescriptorUpdate
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rdclient.client.frontendProjectSession
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class RdCommandServiceJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the frontend's work runs in the command the backend started, renamed as the backend says, until it finishes`() {
    val project = Host.openProject(dir)
    val service = RdCommandService.getInstance(project.frontendProjectSession.appSession)
    // The lambda reads the name at call time. It serves both as the session body and as a plain
    // check afterwards.
    val current = { CommandProcessor.getInstance().currentCommandName }

    assertNull(service.startSessionIfThereIsCommandFromBackend(current))
    // The descriptor carries the project's rd id and the backend command "rename". The later
    // update reuses that command.
    service.startCommand(RdPatchCommandDescriptorStart("Rename", RdProjectId(project.getRdProjectId()), RdBackendCommand("rename"), false))
    assertTrue(service.hasBackendCommand)
    assertEquals("Rename", service.startSessionIfThereIsCommandFromBackend(current))
    // After the update, the next session runs under "Rename x", not "Rename".
    service.updateCommand(RdPatchCommandDescriptorUpdate("Rename x", RdBackendCommand("rename")))
    assertEquals("Rename x", service.startSessionIfThereIsCommandFromBackend(current))
    // the command ends with its session
    assertNull(current())

    service.finishCommand(RdPatchCommandDescriptorFinish())
    assertFalse(service.hasBackendCommand)
    // After finish, the service behaves as it did before startCommand.
    assertNull(service.startSessionIfThereIsCommandFromBackend(current))
  }
}
