// Stands in for the platform's id of a remote-development client; this host has only the local one, so none is current.
package com.intellij.codeWithMe

class ClientId(val value: String) {
  companion object {
    val currentOrNull: ClientId? get() = null

    /** The current client as a coroutine context element (none here: an empty context). */
    fun coroutineContext(): kotlin.coroutines.CoroutineContext = kotlin.coroutines.EmptyCoroutineContext
  }
}
