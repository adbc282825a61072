// Stand-in for the rd library's serialization context: carries the serializers polymorphic values are looked up in.
package com.jetbrains.rd.framework

class SerializationCtx(val serializers: ISerializers)
