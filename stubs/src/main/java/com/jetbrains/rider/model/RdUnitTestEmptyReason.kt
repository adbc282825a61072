// Stand-in for the backend protocol's `RdUnitTestEmptyReason` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdUnitTestEmptyReason {
;

    companion object : IMarshaller<RdUnitTestEmptyReason> {
        val marshaller = FrameworkMarshallers.enum<RdUnitTestEmptyReason>()
        override val _type: KClass<RdUnitTestEmptyReason> = RdUnitTestEmptyReason::class
        override val id: RdId get() = RdId(-7823114320297692682L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestEmptyReason = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestEmptyReason) = marshaller.write(ctx, buffer, value)
    }
}
