/*
 * Checks two things for an opened project. The project's sessions manager must be the protocol
 * one, and the project's session must be the one on its protocol host's client session. That
 * session is found both through the manager's session list and from the host session itself.
 */
package com.jetbrains.rider.protocol

import com.intellij.idea.Host
import com.intellij.openapi.client.ClientProjectSessionsManager
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class RiderProtocolProjectSessionsManagerJobsTest {
  @TempDir
  lateinit var dir: Path

  /** An opened project's session on its protocol host's client session, registered by the project's sessions manager. */
  @Test
  fun `the registered sessions manager gives the project a session on its protocol host's client session`() {
    // Only the access matters here: the protocol manager is read before the project opens, and its
    // value is dropped.
    Host.start().protocolManager
    val project = Host.openProject(dir)
    val manager = assertInstanceOf(RiderProtocolProjectSessionsManager::class.java, ClientProjectSessionsManager.getInstance(project))
    val hostSession = (project.protocolHost as ProtocolHostWithBackend).session
    // Identity comparison, so the match is the manager's session bound to that exact host session
    // object; single fails if there are none or several.
    val session = manager.sessions.single { it.appSession === hostSession }
    assertSame(project, session.project)
    assertSame(session, hostSession.getProjectSessionOrNull())
  }
}
