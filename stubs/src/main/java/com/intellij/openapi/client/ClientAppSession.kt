// Stand-in for the platform's per-client application session: one client's connection and its protocol.
package com.intellij.openapi.client

import com.jetbrains.rd.framework.IProtocol

open class ClientAppSession(val name: String) : ClientSession {
  /** What kind of client this is: the frontend's, here. */
  open val type: ClientType get() = ClientType.FRONTEND

  private val services = java.util.concurrent.ConcurrentHashMap<Class<*>, Any>()

  /** The project session opened on this client, if one is. */
  internal var projectSession: ClientProjectSession? = null

  /** The per-client application service registered for [serviceClass] (<applicationService client="...">), created once for this session. */
  override fun <T : Any> getService(serviceClass: Class<T>): T? {
    val entry = com.intellij.idea.Descriptors.findService(com.intellij.idea.Descriptors.applicationServices.filter { it.attr("client") != null }, serviceClass.name) ?: return null
    return serviceClass.cast(services.computeIfAbsent(serviceClass) { com.intellij.idea.Instances.create(com.intellij.idea.Instances.load(entry.implementation()), this) })
  }

  /** Makes the per-client application services registered to be preloaded (preload="true"). */
  fun preloadServices() {
    com.intellij.idea.Descriptors.applicationServices.filter { it.attr("client") != null && it.attr("preload") == "true" }
      .forEach { getService(com.intellij.idea.Instances.load(it.attr("serviceInterface") ?: it.implementation())) }
  }

  /** The project sessions opened on this client: one at most here. */
  override fun getProjectSessions(): List<ClientProjectSession> = listOfNotNull(projectSession)

  private val extensions = HashMap<String, Any>()

  /** The protocol over the socket to the backend, set by the protocol manager: each extension of the session's protocol is
   *  bound on it too (those made before it is set, then), so the backend's end reads what is set here and back. */
  @Volatile
  var backendProtocol: IProtocol? = null
    set(protocol) {
      field = protocol
      protocol?.let { p -> synchronized(extensions) { extensions.toList() }.forEach { (name, extension) -> p.getOrCreateExtension<Any>(name) { extension } } }
    }

  /** The client's protocol; its extensions are kept here, in process, and the backend's stand-in hears of each new one.
   *  With a protocol to the backend, an extension another session made there already is this session's too (its
   *  listeners were told of it then). */
  internal val clientProtocol: IProtocol = object : IProtocol {
    override val name: String get() = this@ClientAppSession.name

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T {
      var created = false
      val extension = synchronized(extensions) {
        extensions.getOrPut(name) { backendProtocol?.getOrCreateExtension(name) { created = true; create() } ?: create().also { created = true } } as T
      }
      if (created) {
        // with a protocol to the backend, the extension was made there, which told the backend's settings service
        if (backendProtocol == null) com.jetbrains.rider.protocol.components.StandInSettingsBackend.extensionCreated(this, name, extension)
        com.jetbrains.rd.protocol.RootExtListener.extensionCreated(this@ClientAppSession, extension)
        backendProtocol?.getOrCreateExtension(name) { extension }
      }
      return extension
    }
  }
}
