// Stand-in for the rd library's marshaller provider over a resource file that names one marshalled class a line.
package com.jetbrains.rd.framework

import kotlin.reflect.KClass

abstract class MarhallersProviderFromResourcesBase(private val resourceName: String) : IMarshallersProvider {
  /** The companion (or object) marshaller of each class the resource names. */
  val marshallers: List<IMarshaller<*>> by lazy {
    val loader = javaClass.classLoader
    val text = loader.getResourceAsStream(resourceName)?.use { it.readBytes().decodeToString() }
               ?: throw IllegalStateException("Resource $resourceName not found")
    text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.map { name ->
      val type = Class.forName(name, true, loader)
      val holder = type.declaredFields.firstOrNull { it.name == "Companion" || it.name == "INSTANCE" }
      holder?.get(null) as? IMarshaller<*> ?: throw IllegalStateException("$name in $resourceName has no marshaller")
    }
  }

  override fun getMarshaller(id: RdId): IMarshaller<*>? = marshallers.firstOrNull { it.id == id }
  override fun getMarshaller(type: KClass<*>): IMarshaller<*>? = marshallers.firstOrNull { it._type == type }
}
