package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * The state of a style item on an options page, as the backend reports it; the frontend names none of its values.
 */
enum class StyleItemState {
    ;
    companion object : IMarshaller<StyleItemState> {
        override val _type: KClass<StyleItemState> = StyleItemState::class
        override val id: RdId get() = RdId(2930459447264185351L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StyleItemState = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StyleItemState) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<StyleItemState>()
    }
}
