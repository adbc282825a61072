/*
 * Drives the shell model from the other end of the project's protocol and checks the frontend's
 * answers. It expects no consent to usage statistics. It also expects stored credentials to come
 * back for their own key and nothing for a different key.
 */
package com.jetbrains.rider.protocol.components

import com.intellij.idea.Host
import com.jetbrains.rd.framework.impl.RdSecureString
import com.jetbrains.rider.model.CredentialsKey
import com.jetbrains.rider.model.CredentialsKeyValue
import com.jetbrains.rider.model.CredentialsValue
import com.jetbrains.rider.model.rdShellModel
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class RdShellModelListenerJobsTest {
  @TempDir
  lateinit var dir: Path

  /** The backend's shell model reaches the registered root listener, which answers its calls: the user's consent, its credentials. */
  @Test
  fun `the backend's shell model is answered by the registered listener, its credentials kept in the password safe`() {
    Host.start().protocolManager
    val project = Host.openProject(dir)
    // Taken from the peer at the far end of the project's protocol, so the calls below arrive as
    // calls from the backend would.
    val shell = StandInBackendPeer.of(project.protocolHost.protocol)!!.protocol.rdShellModel
    assertEquals(false, shell.sendUsageStatistic.sync(Unit))
    val key = CredentialsKey("NuGet", "https://feed")
    // Stores a user name and a secure password under a key of two strings, answered synchronously.
    shell.setCredentials.sync(CredentialsKeyValue(key, CredentialsValue("ann", RdSecureString("secret"))))
    assertEquals(CredentialsValue("ann", RdSecureString("secret")), shell.getCredentials.sync(key))
    // A key that differs only in its second part finds nothing and yields null, not the stored
    // value.
    assertNull(shell.getCredentials.sync(CredentialsKey("NuGet", "https://other")))
  }
}
