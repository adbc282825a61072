// Stand-in for the rd library's serializer registry: marshallers by id and type, and polymorphic read/write.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.base.ISerializersOwner

interface ISerializers {
  fun register(serializer: IMarshaller<*>)
  fun get(id: RdId): IMarshaller<*>?
  fun registerSerializersOwnerOnce(owner: ISerializersOwner)
  fun <T : Any> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer): T
  /** Reads a value of the abstract type [declaration] declares. */
  fun <T : Any> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, declaration: IAbstractDeclaration<T>?): T
  fun <T : Any> writePolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, value: T)
}
