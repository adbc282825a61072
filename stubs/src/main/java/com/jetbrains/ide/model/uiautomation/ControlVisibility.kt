// Stand-in for the IDE's UI-automation model of whether a control is shown.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ControlVisibility {
    Visible,
    Hidden,
    Collapsed;
    companion object : IMarshaller<ControlVisibility> {
        override val _type: KClass<ControlVisibility> = ControlVisibility::class
        override val id: RdId get() = RdId(-7548494344449721863L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ControlVisibility = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ControlVisibility) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<ControlVisibility>()
    }
}
