// Stand-in for the backend protocol's `WindowType` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class WindowType {
;

    companion object : IMarshaller<WindowType> {
        val marshaller = FrameworkMarshallers.enum<WindowType>()
        override val _type: KClass<WindowType> = WindowType::class
        override val id: RdId get() = RdId(17965856567822269L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): WindowType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: WindowType) = marshaller.write(ctx, buffer, value)
    }
}
