// Stand-in for the backend protocol's `CollectorControllerMode` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class CollectorControllerMode {
;

    companion object : IMarshaller<CollectorControllerMode> {
        val marshaller = FrameworkMarshallers.enum<CollectorControllerMode>()
        override val _type: KClass<CollectorControllerMode> = CollectorControllerMode::class
        override val id: RdId get() = RdId(854589009874744249L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectorControllerMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectorControllerMode) = marshaller.write(ctx, buffer, value)
    }
}
