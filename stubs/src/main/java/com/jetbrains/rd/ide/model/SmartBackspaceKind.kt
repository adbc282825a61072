// Stand-in for the IDE protocol's SmartBackspaceKind (the settings model's choice of what Backspace does in leading
// whitespace), written like the generated enums.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class SmartBackspaceKind {
    OFF,
    AUTOINDENT,
    INDENT;
    companion object : IMarshaller<SmartBackspaceKind> {
        override val _type: KClass<SmartBackspaceKind> = SmartBackspaceKind::class
        override val id: RdId get() = RdId(5903380512930468827L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SmartBackspaceKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SmartBackspaceKind) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<SmartBackspaceKind>()
    }
}
