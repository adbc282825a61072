// Stands in for the platform's id of a remote-development client; this host has only the local one, so none is current.
package com.intellij.codeWithMe

class ClientId(val value: String) {
  companion object {
    val currentOrNull: ClientId? get() = null

    /** The local client's id, as none other is current. */
    val current: ClientId get() = currentOrNull ?: ClientId("Host")

    /** Runs the action as the client (this host has only the local one: as it is). */
    inline fun <T> withClientId(clientId: ClientId?, action: () -> T): T = action()

    /** The current client as a coroutine context element (none here: an empty context). */
    fun coroutineContext(): kotlin.coroutines.CoroutineContext = kotlin.coroutines.EmptyCoroutineContext
  }
}
