package com.jetbrains.rider

import com.intellij.openapi.application.Application
import com.intellij.openapi.extensions.ExtensionPointName
import java.nio.file.Path

/**
 * Told as the application loads, before the protocol manager starts the backend (when the early backend start is
 * off): a plug-in that bundles the backend points the backend's bin directory at its own copy here.
 */
interface RiderApplicationPreloadListener {
  fun beforeRiderLoaded(application: Application, configPath: Path)

  companion object {
    val EP_NAME: ExtensionPointName<RiderApplicationPreloadListener> =
      ExtensionPointName("com.intellij.rider.applicationPreloadListener")

    /** Tells each registered listener, in registration order. */
    fun beforeRiderLoaded(application: Application, configPath: Path) {
      for (listener in EP_NAME.extensionList) listener.beforeRiderLoaded(application, configPath)
    }
  }
}
