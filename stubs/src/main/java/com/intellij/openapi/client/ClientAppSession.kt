// Stand-in for the platform's per-client application session: one client's connection and its protocol.
package com.intellij.openapi.client

import com.jetbrains.rd.framework.IProtocol

class ClientAppSession(val name: String) {
  /** The client's protocol; its extensions are kept here, in process, and the backend's stand-in hears of each new one. */
  internal val clientProtocol: IProtocol = object : IProtocol {
    private val extensions = HashMap<String, Any>()
    override val name: String get() = this@ClientAppSession.name

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T {
      var created = false
      val extension = synchronized(extensions) { extensions.getOrPut(name) { created = true; create() } as T }
      if (created) com.jetbrains.rider.protocol.components.StandInSettingsBackend.extensionCreated(this, name, extension)
      return extension
    }
  }
}
