// Stand-in for the platform's ResourceContentSource: What's New content from a class loader's resource.
package com.intellij.platform.whatsNew

class ResourceContentSource(val classLoader: ClassLoader, val resourceName: String) : ContentSource {
  override fun isAvailable(): Boolean = classLoader.getResource(resourceName) != null

  override fun getContent(): String =
    (classLoader.getResourceAsStream(resourceName) ?: error("no resource $resourceName")).use { String(it.readAllBytes()) }

  override fun toString(): String = "resource $resourceName (${if (isAvailable()) "found" else "missing"})"
}
