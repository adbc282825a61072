// Stand-in for the backend protocol's grammar checker range type model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class GrammarCheckerRangeType {
    Text,
    Comment,
    StringLiteral,
    Identifier;

    companion object : IMarshaller<GrammarCheckerRangeType> {
        val marshaller = FrameworkMarshallers.enum<GrammarCheckerRangeType>()
        override val _type: KClass<GrammarCheckerRangeType> = GrammarCheckerRangeType::class
        override val id: RdId get() = RdId(-2993272094688722267L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GrammarCheckerRangeType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GrammarCheckerRangeType) = marshaller.write(ctx, buffer, value)
    }
}
