// Stand-in for the rd library's serializers: marshallers registered here or found in a provider; a polymorphic value is written as its type id, the size of its fields and then its fields.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.ISerializersOwner
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class Serializers(private val provider: IMarshallersProvider? = null) : ISerializers {
  private val byId = ConcurrentHashMap<RdId, IMarshaller<*>>()
  private val byType = ConcurrentHashMap<KClass<*>, IMarshaller<*>>()
  private val owners = ConcurrentHashMap.newKeySet<ISerializersOwner>()

  /** Marshallers named by class and not loaded yet, by class name. */
  private val byName = ConcurrentHashMap<String, LazyCompanionMarshaller>()

  override fun register(serializer: IMarshaller<*>) {
    val known = byId.putIfAbsent(serializer.id, serializer)
    if (serializer is LazyCompanionMarshaller) {
      byName.putIfAbsent(serializer.fqn, serializer)
      return
    }
    if (known is LazyCompanionMarshaller && known.fqn == serializer._type.java.name) byId[serializer.id] = serializer
    else require(known == null || known === serializer) { "Two marshallers with id ${serializer.id}: ${known!!._type} and ${serializer._type}" }
    byType[serializer._type] = serializer
  }

  override fun get(id: RdId): IMarshaller<*>? = byId[id] ?: provider?.getMarshaller(id)?.also { register(it) }

  private fun get(type: KClass<*>): IMarshaller<*>? = byType[type] ?: byName[type.java.name] ?: provider?.getMarshaller(type)?.also { register(it) }

  override fun registerSerializersOwnerOnce(owner: ISerializersOwner) {
    if (owners.add(owner)) owner.registerSerializersCore(this)
  }

  override fun <T : Any> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer): T = readPolymorphic(ctx, buffer, null)

  /** The type id and the size of the fields come first; a subtype this side has no marshaller for is read by [declaration]. */
  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, declaration: IAbstractDeclaration<T>?): T {
    val id = RdId(buffer.readLong())
    val size = buffer.readInt()
    val marshaller = get(id) ?: return declaration?.readUnknownInstance(ctx, buffer, id, size)
      ?: throw IllegalStateException("No marshaller for id $id")
    return marshaller.read(ctx, buffer) as T
  }

  /** An instance of a subtype that was read without being known goes back under its own id. */
  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> writePolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) {
    val marshaller = get(value::class) as IMarshaller<T>? ?: throw IllegalStateException("No marshaller for ${value::class}")
    buffer.writeLong(((value as? IUnknownInstance)?.unknownId ?: marshaller.id).hash)
    val sizeAt = buffer.position
    buffer.writeInt(0)
    marshaller.write(ctx, buffer, value)
    val end = buffer.position
    buffer.position = sizeAt
    buffer.writeInt(end - sizeAt - 4)
    buffer.position = end
  }
}
