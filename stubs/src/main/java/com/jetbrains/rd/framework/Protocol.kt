// Stand-in for the rd library's Protocol: a named connection over a wire, whose top-level extensions are created once by
// name in process.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.ConcurrentHashMap

class Protocol(
  override val name: String,
  override val serializers: ISerializers,
  override val identity: Identities,
  override val scheduler: IScheduler,
  val wire: IWire,
  val lifetime: Lifetime,
  vararg val contexts: Any?
) : IProtocol {
  private val extensions = ConcurrentHashMap<String, Any>()

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T = extensions.computeIfAbsent(name) { create() } as T
}
