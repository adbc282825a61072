// Stand-in for the rd library's marshaller named by class: the class, and its companion marshaller, are loaded on first use.
package com.jetbrains.rd.framework

import kotlin.reflect.KClass

class LazyCompanionMarshaller(override val id: RdId, val classLoader: ClassLoader, val fqn: String,
                                      private val knownType: KClass<*>? = null) : IMarshaller<Any> {
  @Suppress("UNCHECKED_CAST")
  private val marshaller: IMarshaller<Any> by lazy {
    val type = Class.forName(fqn, true, classLoader)
    val holder = type.declaredFields.firstOrNull { it.name == "Companion" || it.name == "INSTANCE" }
    holder?.get(null) as? IMarshaller<Any> ?: throw IllegalStateException("$fqn has no marshaller")
  }

  override val _type: KClass<*> get() = knownType ?: marshaller._type
  override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Any = marshaller.read(ctx, buffer)
  override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Any) = marshaller.write(ctx, buffer, value)
}
