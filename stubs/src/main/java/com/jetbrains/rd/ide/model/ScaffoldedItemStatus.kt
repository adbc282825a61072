// Stand-in for the backend protocol's scaffolded item status model (enum), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ScaffoldedItemStatus {
    Success,
    Failed,
    Cancelled;

    companion object : IMarshaller<ScaffoldedItemStatus> {
        val marshaller = FrameworkMarshallers.enum<ScaffoldedItemStatus>()
        override val _type: KClass<ScaffoldedItemStatus> = ScaffoldedItemStatus::class
        override val id: RdId get() = RdId(-1520447617907170742L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ScaffoldedItemStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ScaffoldedItemStatus) = marshaller.write(ctx, buffer, value)
    }
}
