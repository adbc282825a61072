/*
 * Supplies the what's-new content as a resource loaded through this class's own class loader. Both
 * overrides build the same kind of ResourceContentSource. The deprecated no-argument override
 * takes the name from the inherited resourceName property, while the other takes it from its
 * parameter.
 */
package com.intellij.clion.ide.customization

import com.intellij.platform.whatsNew.ContentSource
import com.intellij.platform.whatsNew.ResourceContentSource
import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider

@Suppress("DEPRECATION")
class CLionWhatsNewInVisionContentProvider : WhatsNewInVisionContentProvider() {

  @Deprecated("Use getResource(resourceName: String) instead")
  override fun getResource(): ContentSource {
    val classLoader = CLionWhatsNewInVisionContentProvider::class.java.classLoader
    return ResourceContentSource(classLoader, resourceName)
  }

  override fun getResource(resourceName: String): ContentSource {
    val classLoader = CLionWhatsNewInVisionContentProvider::class.java.classLoader
    return ResourceContentSource(classLoader, resourceName)
  }
}
