// Stand-in for the platform's root marshallers extension: parts register marshaller providers; the companion answers from all of them.
package com.jetbrains.rd.protocol

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IMarshallersProvider
import com.jetbrains.rd.framework.RdId
import kotlin.reflect.KClass

interface IdeRootMarshallersProvider : IMarshallersProvider {
  companion object : IMarshallersProvider {
    val EP_NAME: ExtensionPointName<IdeRootMarshallersProvider> = ExtensionPointName("com.intellij.ideRootMarshallersProvider")

    override fun getMarshaller(id: RdId): IMarshaller<*>? = EP_NAME.extensionList.firstNotNullOfOrNull { it.getMarshaller(id) }
    override fun getMarshaller(type: KClass<*>): IMarshaller<*>? = EP_NAME.extensionList.firstNotNullOfOrNull { it.getMarshaller(type) }
  }
}
