// Stand-in for the backend protocol's `RdCallHierarchyViewType` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * Unlike the protocol's enum, this stub declares no constants, so its marshaller has no value to
 * return for anything read from the wire.
 */
enum class RdCallHierarchyViewType {
;

    companion object : IMarshaller<RdCallHierarchyViewType> {
        val marshaller = FrameworkMarshallers.enum<RdCallHierarchyViewType>()
        override val _type: KClass<RdCallHierarchyViewType> = RdCallHierarchyViewType::class
        override val id: RdId get() = RdId(-4059321690487371407L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCallHierarchyViewType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCallHierarchyViewType) = marshaller.write(ctx, buffer, value)
    }
}
