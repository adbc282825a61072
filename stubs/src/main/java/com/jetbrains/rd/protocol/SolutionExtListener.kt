// Stand-in for the backend's protocol extension listener: told when a client session creates the extension of its
// type parameter. Registered as <rd.solutionExtListener implementation="..."/>.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.util.lifetime.Lifetime
import java.lang.reflect.ParameterizedType

interface SolutionExtListener<T : Any> {
  fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: T)

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<SolutionExtListener<*>> = ExtensionPointName("com.intellij.rd.solutionExtListener")

    /** Hands [model] to every listener whose type parameter it is an instance of, and prints each delivery. */
    @Suppress("UNCHECKED_CAST")
    internal fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: Any) {
      for (listener in EP_NAME.extensionList) {
        val type = modelType(listener)
        if (type != null && type.isInstance(model)) {
          com.intellij.idea.Host.out("[host] solution extension ${model.javaClass.simpleName} to ${listener.javaClass.name}")
          (listener as SolutionExtListener<Any>).extensionCreated(lifetime, session, model)
        }
      }
    }

    /** The model class [listener] takes (its type parameter). */
    internal fun modelType(listener: SolutionExtListener<*>): Class<*>? =
      listener.javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
        .firstOrNull { it.rawType == SolutionExtListener::class.java }?.actualTypeArguments?.firstOrNull() as? Class<*>
  }
}
