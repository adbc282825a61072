// Stand-in for the platform's ComponentManagerEx: a component manager whose services can be asked for from a coroutine.
package com.intellij.openapi.components

interface ComponentManagerEx : ComponentManager {
  suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T =
    getService(keyClass) ?: throw serviceNotFoundError(this, keyClass)
}
