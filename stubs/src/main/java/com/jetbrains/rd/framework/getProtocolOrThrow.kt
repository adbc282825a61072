// Stand-in for the rd library's protocol lookup of a model: both ends live in one process here, so every model is bound
// to the one in-process protocol.
@file:JvmName("RdBindableExKt")
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.RdBindableBase

private val inProcessProtocol: IProtocol = object : IProtocol {
  private val extensions = HashMap<String, Any>()
  override val name: String get() = "in-process"

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T = synchronized(extensions) { extensions.getOrPut(name, create) as T }
}

fun RdBindableBase.getProtocolOrThrow(): IProtocol = inProcessProtocol
