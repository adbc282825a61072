// Stand-in for the rd library's serializers: marshallers registered here or found in a provider; a polymorphic value is written as its type id and then its fields.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.ISerializersOwner
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class Serializers(private val provider: IMarshallersProvider? = null) : ISerializers {
  private val byId = ConcurrentHashMap<RdId, IMarshaller<*>>()
  private val byType = ConcurrentHashMap<KClass<*>, IMarshaller<*>>()
  private val owners = ConcurrentHashMap.newKeySet<ISerializersOwner>()

  /** Marshallers named by class and not loaded yet, by class name. */
  private val byName = ConcurrentHashMap<String, LazyCompanionMarshaller<*>>()

  override fun register(serializer: IMarshaller<*>) {
    val known = byId.putIfAbsent(serializer.id, serializer)
    if (serializer is LazyCompanionMarshaller<*>) {
      byName.putIfAbsent(serializer.fqn, serializer)
      return
    }
    if (known is LazyCompanionMarshaller<*> && known.fqn == serializer._type.java.name) byId[serializer.id] = serializer
    else require(known == null || known === serializer) { "Two marshallers with id ${serializer.id}: ${known!!._type} and ${serializer._type}" }
    byType[serializer._type] = serializer
  }

  override fun get(id: RdId): IMarshaller<*>? = byId[id] ?: provider?.getMarshaller(id)?.also { register(it) }

  private fun get(type: KClass<*>): IMarshaller<*>? = byType[type] ?: byName[type.java.name] ?: provider?.getMarshaller(type)?.also { register(it) }

  override fun registerSerializersOwnerOnce(owner: ISerializersOwner) {
    if (owners.add(owner)) owner.registerSerializersCore(this)
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer): T {
    val id = RdId(buffer.readLong())
    val marshaller = get(id) ?: throw IllegalStateException("No marshaller for id $id")
    return marshaller.read(ctx, buffer) as T
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> writePolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) {
    val marshaller = get(value::class) as IMarshaller<T>? ?: throw IllegalStateException("No marshaller for ${value::class}")
    buffer.writeLong(marshaller.id.hash)
    marshaller.write(ctx, buffer, value)
  }
}
