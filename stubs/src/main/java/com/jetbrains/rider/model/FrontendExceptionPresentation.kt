// Stand-in for the backend protocol's `FrontendExceptionPresentation` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class FrontendExceptionPresentation {
;

    companion object : IMarshaller<FrontendExceptionPresentation> {
        val marshaller = FrameworkMarshallers.enum<FrontendExceptionPresentation>()
        override val _type: KClass<FrontendExceptionPresentation> = FrontendExceptionPresentation::class
        override val id: RdId get() = RdId(-4492036776460684604L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FrontendExceptionPresentation = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FrontendExceptionPresentation) = marshaller.write(ctx, buffer, value)
    }
}
