// Stand-in for the rd library's serialization context: carries the serializers polymorphic values are looked up in, and
// the intern scopes opened on the way to the value.
package com.jetbrains.rd.framework

class SerializationCtx @JvmOverloads constructor(val serializers: ISerializers, val internRoots: Map<String, InternRoot> = emptyMap())
