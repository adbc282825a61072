// Stand-in for the thin client's extension point of serializer registrars, run on a protocol's serializers before any
// traffic.
package com.jetbrains.rdclient.protocol

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.framework.ISerializers

interface RdStartUpSerializerRegistrar {
  fun register(serializers: ISerializers)

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<RdStartUpSerializerRegistrar> = ExtensionPointName("com.intellij.rdclient.startUpSerializerRegistrar")
  }
}
