// Stand-in for the platform's Credentials: a user name and a password.
package com.intellij.credentialStore

class Credentials(val userName: String?, val password: OneTimeString?) {
  constructor(userName: String?, password: String?) : this(userName, password?.let { OneTimeString(it) })

  fun getPasswordAsString(): String? = password?.toString()

  /** The same, as a property. */
  val passwordAsString: String? @JvmName("passwordAsString") get() = getPasswordAsString()
}
