// Stand-in for the rd library's Protocol: a named connection over a wire. Its top-level extensions are created once by
// name; each one (and each extension of a bound entity) is bound to the wire under its name and announced to the peer
// (the entity it extends, its name and model class), which binds its own copy, so what one side sets the other reads.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Signal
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

  /** The extensions the peer created, as it announced them. */
  val extCreated: Signal<ExtCreationInfo> = Signal()

  init {
    wire.advise(lifetime, EXT_CREATED) { buffer ->
      extCreated.fire(ExtCreationInfo(RdId.read(buffer), buffer.readString(), buffer.readString()))
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T {
    var created = false
    val extension = extensions.computeIfAbsent(name) { created = true; create() } as T
    if (created) bindExtension(lifetime, RdId.Null, name, extension)
    return extension
  }

  /** Announces the extension [name] of the entity [parent] (none for the protocol's own) to the peer and binds it. */
  fun bindExtension(lifetime: Lifetime, parent: RdId, name: String, extension: Any) {
    if (extension !is RdBindableBase) return
    wire.send(EXT_CREATED) { parent.write(it); it.writeString(name); it.writeString(extension.javaClass.name) }
    extension.bind(lifetime, this, parent.mix(name))
  }

  /** An extension the peer created: the id of the entity it extends (none for the protocol's own), its name and the
   *  class of its model. */
  class ExtCreationInfo(val parent: RdId, val name: String, val typeName: String)

  companion object {
    private val EXT_CREATED = RdId.Null.mix("ProtocolExtCreated")
  }
}
