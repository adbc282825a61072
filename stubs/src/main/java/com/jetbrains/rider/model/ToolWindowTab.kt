// Stand-in for the backend protocol's `ToolWindowTab` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ToolWindowTab {
;

    companion object : IMarshaller<ToolWindowTab> {
        val marshaller = FrameworkMarshallers.enum<ToolWindowTab>()
        override val _type: KClass<ToolWindowTab> = ToolWindowTab::class
        override val id: RdId get() = RdId(-1944272302394651270L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ToolWindowTab = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ToolWindowTab) = marshaller.write(ctx, buffer, value)
    }
}
