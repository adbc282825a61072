// Stand-in for the backend protocol's `IssueDetailsScrollTo` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class IssueDetailsScrollTo {
;

    companion object : IMarshaller<IssueDetailsScrollTo> {
        val marshaller = FrameworkMarshallers.enum<IssueDetailsScrollTo>()
        override val _type: KClass<IssueDetailsScrollTo> = IssueDetailsScrollTo::class
        override val id: RdId get() = RdId(8480792193737553188L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IssueDetailsScrollTo = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IssueDetailsScrollTo) = marshaller.write(ctx, buffer, value)
    }
}
