// Stand-in for the rd library's Protocol: a named connection over a wire. Its top-level extensions are created once by
// name; each one (and each extension of a bound entity) is bound to the wire under its name and announced to the peer
// (the entity it extends, its name and model class), which creates and binds its own copy (an extension of its copy of
// that entity), so what one side sets the other reads.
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
  vararg contextKeys: Any?
) : IProtocol {
  /** The protocol's contexts: the values each one has been given (a client id's, for the client-id context). */
  val contexts: ProtocolContexts = ProtocolContexts(contextKeys.toList())

  class ProtocolContexts(val keys: List<Any?>) {
    private val valueSets = ConcurrentHashMap<Any?, MutableSet<String>>()

    fun getValueSet(context: Any?): MutableSet<String> = valueSets.computeIfAbsent(context) { java.util.concurrent.ConcurrentHashMap.newKeySet() }
  }

  /** The models whose two sides were generated differently; none is found here, as both ends run the same classes. */
  val outOfSyncModels: com.jetbrains.rd.util.reactive.ViewableSet<String> = com.jetbrains.rd.util.reactive.ViewableSet()

  /** The protocol an entity is bound to: this one, for itself. */
  val protocol: Protocol get() = this

  private val extensions = ConcurrentHashMap<String, Any>()

  /** The entities bound here (extensions and the entities of bound models), by id: those the peer's extensions extend. */
  private val boundExtensions = ConcurrentHashMap<RdId, RdBindableBase>()

  /** The extensions the peer created, as it announced them, once this side's copy is bound. */
  val extCreated: Signal<ExtCreationInfo> = Signal()

  init {
    wire.advise(lifetime, EXT_CREATED) { buffer ->
      val info = ExtCreationInfo(RdId.read(buffer), buffer.readString(), buffer.readString())
      val constructor = Class.forName(info.typeName).declaredConstructors.firstOrNull { it.parameterCount == 0 }
      if (constructor != null) {
        constructor.isAccessible = true
        val create = { info.isNew = true; constructor.newInstance() }
        info.extension = if (info.parent == RdId.Null) getOrCreateExtension(info.name, create)
                         else boundExtensions[info.parent]?.getOrCreateExtension(info.name, create)
      }
      extCreated.fire(info)
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T = synchronized(extensions) {
    extensions[name] as T? ?: create().also {
      extensions[name] = it
      bindExtension(lifetime, RdId.Null, name, it)
      // the stand-in backend's settings service works on the frontend's settings view model in process
      if (identity.dynamicKind == IdKind.Client) com.jetbrains.rider.protocol.components.StandInSettingsBackend.extensionCreated(this, name, it)
    }
  }

  /** Announces the extension [name] of the entity [parent] (none for the protocol's own) to the peer and binds it. */
  fun bindExtension(lifetime: Lifetime, parent: RdId, name: String, extension: Any) {
    if (extension !is RdBindableBase) return
    wire.send(EXT_CREATED) { parent.write(it); it.writeString(name); it.writeString(extension.javaClass.name) }
    extension.bind(lifetime, this, parent.mix(name))
    boundExtensions[extension.rdid] = extension
    lifetime.onTermination { boundExtensions.remove(extension.rdid) }
  }

  /** Keeps [entity], bound here under its id, while [lifetime] lives: the peer may make extensions of it. */
  internal fun entityBound(lifetime: Lifetime, entity: RdBindableBase) {
    boundExtensions[entity.rdid] = entity
    lifetime.onTermination { boundExtensions.remove(entity.rdid, entity) }
  }

  /** An extension the peer created: the id of the entity it extends (none for the protocol's own), its name and the
   *  class of its model; and this side's copy, if the model could be made. */
  class ExtCreationInfo(val parent: RdId, val name: String, val typeName: String) {
    var extension: Any? = null
    /** Whether this side's copy was made for this announcement (not one this side had made and announced itself). */
    var isNew: Boolean = false
  }

  companion object {
    private val EXT_CREATED = RdId.Null.mix("ProtocolExtCreated")
  }
}
