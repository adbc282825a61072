package com.jetbrains.rider.protocol

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Adds environment variables to the backend process. A dynamic provider is asked again on each read,
 * the others once, when the backend's start information is first computed.
 */
interface RiderBackendEnvProvider {
  val environment: List<Pair<String, String>>

  val isDynamic: Boolean get() = false

  companion object {
    val EP_NAME: ExtensionPointName<RiderBackendEnvProvider> = ExtensionPointName("com.intellij.rider.backendEnvProvider")

    val nonDynamicEnvironment: Map<String, String>
      get() = EP_NAME.extensionList.filter { !it.isDynamic }.flatMap { it.environment }.toMap()

    val dynamicEnvironment: Map<String, String>
      get() = EP_NAME.extensionList.filter { it.isDynamic }.flatMap { it.environment }.toMap()
  }
}
