// Stands in for the platform's id of a remote-development client; this host has only the local one, so none is current.
package com.intellij.codeWithMe

class ClientId(val value: String) {
  override fun equals(other: Any?): Boolean = other is ClientId && other.value == value
  override fun hashCode(): Int = value.hashCode()
  override fun toString(): String = "ClientId($value)"

  companion object {
    /** The local client's id. */
    val localId: ClientId = ClientId("Host")

    private val fakeLocalIds = java.util.concurrent.CopyOnWriteArraySet<ClientId>()

    /** Counts [clientId] as the local client's until [disposable] is disposed. */
    fun addFakeLocalId(clientId: ClientId, disposable: com.intellij.openapi.Disposable) {
      fakeLocalIds.add(clientId)
      com.intellij.openapi.util.Disposer.register(disposable) { fakeLocalIds.remove(clientId) }
    }

    /** Whether [clientId] is the local client's, or counted as it. */
    fun isLocal(clientId: ClientId?): Boolean = clientId == null || clientId == localId || clientId in fakeLocalIds

    val currentOrNull: ClientId? get() = null

    /** The local client's id, as none other is current. */
    val current: ClientId get() = currentOrNull ?: localId

    /** Runs the action as the client (this host has only the local one: as it is). */
    inline fun <T> withClientId(clientId: ClientId?, action: () -> T): T = action()

    /** The current client as a coroutine context element (none here: an empty context). */
    fun coroutineContext(): kotlin.coroutines.CoroutineContext = kotlin.coroutines.EmptyCoroutineContext
  }
}

/** The client a coroutine context runs as: the local client, as no other is current here. */
fun kotlin.coroutines.CoroutineContext.clientId(): ClientId = ClientId.current
