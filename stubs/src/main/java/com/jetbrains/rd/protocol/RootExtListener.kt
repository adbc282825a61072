// Stand-in for the thin client's root protocol extension listener: told when a client's application session creates
// the extension of its type parameter on its protocol. Registered as <rd.rootExtListener implementation="..."/>.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.util.lifetime.Lifetime
import java.lang.reflect.ParameterizedType

interface RootExtListener<T : Any> {
  fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: T)

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<RootExtListener<*>> = ExtensionPointName("com.intellij.rd.rootExtListener")

    /** Hands [model] to every listener whose type parameter it is an instance of, and prints each delivery. */
    @Suppress("UNCHECKED_CAST")
    internal fun extensionCreated(session: ClientAppSession, model: Any) {
      val listeners = try { EP_NAME.extensionList } catch (e: RuntimeException) { return }
      for (listener in listeners) {
        val type = listener.javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
          .firstOrNull { it.rawType == RootExtListener::class.java }?.actualTypeArguments?.firstOrNull() as? Class<*>
        if (type != null && type.isInstance(model)) {
          com.intellij.idea.Host.out("[host] root extension ${model.javaClass.simpleName} to ${listener.javaClass.name}")
          (listener as RootExtListener<Any>).extensionCreated(Lifetime.Eternal, session, model)
        }
      }
    }
  }
}
