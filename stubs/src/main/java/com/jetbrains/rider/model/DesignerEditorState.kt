// Stand-in for the backend protocol's designer editor state model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class DesignerEditorState {
    Loading,
    Ready,
    Error;

    companion object : IMarshaller<DesignerEditorState> {
        val marshaller = FrameworkMarshallers.enum<DesignerEditorState>()
        override val _type: KClass<DesignerEditorState> = DesignerEditorState::class
        override val id: RdId get() = RdId(2997754054808288507L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DesignerEditorState = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DesignerEditorState) = marshaller.write(ctx, buffer, value)
    }
}
