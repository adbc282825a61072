// Stand-in for the IDE protocol's ReformatOnPasteKind (the settings model's choice of what pasting does to the pasted
// code), written like the generated enums.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ReformatOnPasteKind {
    NONE,
    REFORMAT_BLOCK,
    INDENT_BLOCK,
    INDENT_EACH_LINE;
    companion object : IMarshaller<ReformatOnPasteKind> {
        override val _type: KClass<ReformatOnPasteKind> = ReformatOnPasteKind::class
        override val id: RdId get() = RdId(-4618330367853393421L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReformatOnPasteKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReformatOnPasteKind) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<ReformatOnPasteKind>()
    }
}
