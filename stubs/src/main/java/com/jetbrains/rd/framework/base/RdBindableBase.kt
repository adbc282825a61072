// Stand-in for the rd library's bindable entity: named children, extensions created once by name, printing and cloning.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.getProtocolOrThrow
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

abstract class RdBindableBase : IPrintable, com.jetbrains.rd.framework.IRdDynamic {
  /** The id that names this entity on the wire. */
  var rdid: RdId = RdId.Null
  val bindableChildren: MutableList<Pair<String, Any?>> = ArrayList()
  private val extensions = LinkedHashMap<String, Any>()

  /** The extension named [name]; [create] makes it on the first call, later calls get the same one, bound on the wire
   *  once they have it (what they set or fire reaches the peer); then the session's listeners are told of it. */
  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getOrCreateExtension(name: String, create: () -> T): T {
    var told: ((Any) -> Unit)? = null
    val extension = synchronized(extensions) {
      extensions[name] as T? ?: create().also { extension ->
        extensions[name] = extension
        told = onExtensionCreated
        if (told == null) untold += extension
        onPeerExtensionCreated?.invoke(name, extension)
        boundOn?.let { (lifetime, protocol) -> protocol.bindExtension(lifetime, rdid, name, extension) }
      }
    }
    told?.invoke(extension)
    return extension
  }

  /** The extensions created while no [onExtensionCreated] was set, not yet told to one. */
  private val untold = ArrayList<Any>()

  /** Sets [onExtensionCreated] to [deliver] and hands it the extensions no hook was told of: each extension reaches a
   *  hook once, also when one is created on another thread (the wire's) meanwhile. */
  fun deliverExtensions(deliver: (Any) -> Unit) {
    synchronized(extensions) { onExtensionCreated = deliver; untold.toList().also { untold.clear() } }.forEach(deliver)
  }

  /** The extensions created so far, by name, in the order they were made. */
  val createdExtensions: List<Pair<String, Any>> get() = synchronized(extensions) { extensions.toList() }

  /** The protocol the entity is bound to: the one in-process protocol here. */
  override val protocol: IProtocol? get() = getProtocolOrThrow()

  /** Told of each extension when it is first created (a protocol session hooks its listeners here). */
  @Volatile
  var onExtensionCreated: ((Any) -> Unit)? = null

  /** Told of each extension by its name when it is first created (the stand-in backend hooks its copy of a solution here). */
  @Volatile
  var onPeerExtensionCreated: ((String, Any) -> Unit)? = null

  abstract fun deepClone(): RdBindableBase

  /** Binds the entity to [protocol]'s wire under [id] (an entity read with an id keeps that one) while [lifetime] lives;
   *  each child and extension under this id mixed with its name, as the peer binds its copy of the same model. */
  open fun bind(lifetime: Lifetime, protocol: Protocol, id: RdId) {
    if (rdid == RdId.Null) rdid = id
    boundOn = lifetime to protocol
    protocol.entityBound(lifetime, this)
    bindableChildren.forEach { (name, child) -> (child as? RdBindableBase)?.bind(lifetime, protocol, rdid.mix(name)) }
    createdExtensions.forEach { (name, extension) -> protocol.bindExtension(lifetime, rdid, name, extension) }
  }

  /** The protocol the entity is bound on over a wire, for its lifetime: its extensions made later are bound there too. */
  @Volatile
  private var boundOn: Pair<Lifetime, Protocol>? = null

  /** Whether the entity has been bound on a wire. */
  val isBound: Boolean get() = boundOn != null

  /** Where the entity is, for messages: its type and id. */
  val location: String get() = "${javaClass.simpleName}(${rdid.hash})"

  /** The context the entity's values are read and written in: the protocol's serializers, unless the entity opened
   *  intern scopes of its own. */
  open val serializationContext: SerializationCtx
    get() = SerializationCtx(protocol?.serializers ?: throw IllegalStateException("$location is not bound to a protocol"))

  override fun print(printer: PrettyPrinter) {
    printer.println("${javaClass.simpleName} (")
    printer.indent { bindableChildren.forEach { (name, child) -> print("$name = "); child.print(this); println() } }
    printer.print(")")
  }
}

/** A bindable is cloned deeply; any other value is immutable and is returned as it is. */
@Suppress("UNCHECKED_CAST")
fun <T> T.deepClonePolymorphic(): T = if (this is RdBindableBase) deepClone() as T else this

/** The same, with the value passed as the argument (the form one generated model calls). */
@JvmName("deepClonePolymorphicOf")
fun <T> deepClonePolymorphic(value: T): T = value.deepClonePolymorphic()

/** Gives this entity the id it was read with. */
fun <T : RdBindableBase> T.withId(id: RdId): T = apply { rdid = id }
