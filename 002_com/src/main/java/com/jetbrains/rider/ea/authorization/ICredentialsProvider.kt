package com.jetbrains.rider.ea.authorization

import com.intellij.openapi.extensions.ExtensionPointName

/** A way to sign in for reports (point `com.intellij.rider.ea.credentialsProvider`): gives the credentials a report is sent with. */
interface ICredentialsProvider<T : CredentialsState> {
  /** Signs in; called in the background. */
  suspend fun login(): T

  companion object {
    private val EP = ExtensionPointName<ICredentialsProvider<*>>("com.intellij.rider.ea.credentialsProvider")

    fun getEP(): ExtensionPointName<ICredentialsProvider<*>> = EP
  }
}
