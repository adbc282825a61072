// Stand-in for the platform's WhatsNewInVisionContentProvider: finds the What's New content, an application service.
package com.intellij.platform.whatsNew

import com.intellij.openapi.components.service

open class WhatsNewInVisionContentProvider {
  companion object {
    @JvmStatic
    fun getInstance(): WhatsNewInVisionContentProvider = service()
  }

  open val resourceName: String = "whatsNew/content.json"

  @Deprecated("Use getResource(resourceName: String) instead")
  open fun getResource(): ContentSource = getResource(resourceName)

  open fun getResource(resourceName: String): ContentSource =
    ResourceContentSource(WhatsNewInVisionContentProvider::class.java.classLoader, resourceName)
}
