// Stand-in for the rd library's serializers owner: a model that registers the marshallers of its types once.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.ISerializers

interface ISerializersOwner {
  fun register(serializers: ISerializers) = serializers.registerSerializersOwnerOnce(this)
  fun registerSerializersCore(serializers: ISerializers)
}
