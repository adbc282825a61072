// Stand-in for the platform's Kotlin service accessors.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T =
  ApplicationManager.getApplication().getService(T::class.java) ?: throw IllegalStateException("no service ${T::class.java.name}")

inline fun <reified T : Any> serviceOrNull(): T? = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> serviceIfCreated(): T? = ApplicationManager.getApplication().getServiceIfCreated(T::class.java)

inline fun <reified T : Any> ComponentManager.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("no service ${T::class.java.name}")

inline fun <reified T : Any> ComponentManager.serviceOrNull(): T? = getService(T::class.java)

inline fun <reified T : Any> ComponentManager.serviceIfCreated(): T? = getServiceIfCreated(T::class.java)

fun serviceNotFoundError(componentManager: ComponentManager, serviceClass: Class<*>): Throwable =
  IllegalStateException("Cannot find service ${serviceClass.name} in $componentManager")

/**
 * Unlike the platform, which may suspend while the service is created, this stub fetches it at
 * once.
 */
suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T =
  getService(T::class.java) ?: throw serviceNotFoundError(this, T::class.java)

/** A per-client application service of the session (see [ClientAppSession.getService]). */
inline fun <reified T : Any> com.intellij.openapi.client.ClientAppSession.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("no service ${T::class.java.name} in $this")

/** A per-client project service of the session (see [ClientProjectSession.getService]). */
inline fun <reified T : Any> com.intellij.openapi.client.ClientProjectSession.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("no service ${T::class.java.name} in $this")
