package com.jetbrains.cidr.radler.whatsNew

import com.intellij.platform.whatsNew.ContentSource
import com.intellij.platform.whatsNew.ResourceContentSource
import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider

/**
 * Content comes from resources visible to this class's own class loader, so the resource files
 * must ship in the same module as this provider.
 */
class RadWhatsNewInVisionContentProvider : WhatsNewInVisionContentProvider() {
  /**
   * Get WNIV content from the resources collocated with this class.
   *
   * @deprecated [getResource(resourceName)] must be used instead.
   */
  @Deprecated("Use getResource(resourceName: String) instead")
  override fun getResource(): ContentSource {
    // Uses the inherited resourceName property, so it resolves the same file as
    // getResource(resourceName) called with that default.
    return ResourceContentSource(RadWhatsNewInVisionContentProvider::class.java.classLoader, resourceName)
  }

  /**
   * Get WNIV content from the resources collocated with this class using the specified [resourceName].
   */
  override fun getResource(resourceName: String): ContentSource {
    return ResourceContentSource(RadWhatsNewInVisionContentProvider::class.java.classLoader, resourceName)
  }
}
