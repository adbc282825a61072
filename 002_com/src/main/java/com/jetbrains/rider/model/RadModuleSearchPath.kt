/*
 * Wraps one module search directory so it can be marshalled under its own fixed RdId. On the wire
 * it is just the path string, with nothing added on either side.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/** A directory the compiler searches for C++ modules. */
data class RadModuleSearchPath(val path: String) {
    companion object : IMarshaller<RadModuleSearchPath> {
        override val _type: KClass<RadModuleSearchPath> = RadModuleSearchPath::class
        override val id: RdId get() = RdId(0x52AD4D53)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RadModuleSearchPath(buffer.readString())
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadModuleSearchPath) = buffer.writeString(value.path)
    }
}
