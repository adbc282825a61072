// Stand-in for the platform's workspace-model ExternalMappingKey: the name of a mapping of entities to outside data.
package com.intellij.platform.workspace.storage

class ExternalMappingKey<T> private constructor(val name: String) {
  override fun toString(): String = name

  companion object {
    fun <T> create(name: String): ExternalMappingKey<T> = ExternalMappingKey(name)
  }
}
