package com.jetbrains.rider

import com.intellij.openapi.extensions.ExtensionPointName
import java.nio.file.Path

/**
 * Points the backend at a log configuration other than the default bin/backend-log.xml.
 */
interface RiderCustomBackendLogXmlPathProvider {
  val backendLogXmlPath: Path?

  companion object {
    val EP_NAME: ExtensionPointName<RiderCustomBackendLogXmlPathProvider> = ExtensionPointName("com.intellij.rider.customBackendLogXmlPathProvider")

    /** The first path a provider gives, or null when none does. */
    fun getBackendLogXmlPath(): Path? = EP_NAME.extensionList.firstNotNullOfOrNull { it.backendLogXmlPath }
  }
}
