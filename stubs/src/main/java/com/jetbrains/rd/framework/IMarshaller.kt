// Stand-in for the rd library's marshaller: a serializer of one type, known on the wire by its id.
package com.jetbrains.rd.framework

import kotlin.reflect.KClass

interface IMarshaller<T : Any> : ISerializer<T> {
  val _type: KClass<*>
  val id: RdId
}
