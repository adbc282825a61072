// Stand-in for the platform's PasswordSafe: the host's password store, kept in this process's memory for the session.
package com.intellij.ide.passwordSafe

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import java.util.concurrent.ConcurrentHashMap

class PasswordSafe private constructor() {
  private val store = ConcurrentHashMap<Pair<String, String?>, Credentials>()

  fun get(attributes: CredentialAttributes): Credentials? = store[key(attributes)]

  /** The same, as a promise that is resolved at once. */
  fun getAsync(attributes: CredentialAttributes): org.jetbrains.concurrency.Promise<Credentials?> = org.jetbrains.concurrency.resolvedPromise(get(attributes))

  /** Null credentials remove the entry; every entry lives in memory, asked for or not. */
  fun set(attributes: CredentialAttributes, credentials: Credentials?, memoryOnly: Boolean = false) {
    if (credentials == null) store.remove(key(attributes)) else store[key(attributes)] = credentials
  }

  private fun key(attributes: CredentialAttributes) = attributes.serviceName to attributes.userName

  companion object {
    val instance: PasswordSafe = PasswordSafe()
  }
}
