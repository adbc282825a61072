// Stand-in for the IDE protocol's root model: registering it registers the marshallers of the IDE model's types, which
// the registered root marshaller providers list.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.MarhallersProviderFromResourcesBase
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider

class IdeRoot private constructor() {
  companion object : ISerializersOwner {
    override fun registerSerializersCore(serializers: ISerializers) {
      IdeRootMarshallersProvider.EP_NAME.extensionList.filterIsInstance<MarhallersProviderFromResourcesBase>()
        .flatMap { it.marshallers }.forEach(serializers::register)
    }
  }
}
