// Stand-in for the rd library's marshaller source: answers marshallers that were not registered in code.
package com.jetbrains.rd.framework

import kotlin.reflect.KClass

interface IMarshallersProvider {
  fun getMarshaller(id: RdId): IMarshaller<*>?
  fun getMarshaller(type: KClass<*>): IMarshaller<*>?
}
