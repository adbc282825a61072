/*
 * Names a toolset's compiler family on the wire. Each constant is encoded through the framework's
 * enum marshaller, which read and write delegate to.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * The compiler family of a toolset. Sent by ordinal, so constants are only appended.
 */
enum class RadCompilerKind {
    /**
     * Wire values follow position, with Unknown at 0 and MSVC at 4, so inserting a constant before
     * MSVC would change what the other side reads.
     */
    Unknown,
    GCC,
    Clang,
    ClangCl,
    MSVC;
    companion object : IMarshaller<RadCompilerKind> {
        override val _type: KClass<RadCompilerKind> = RadCompilerKind::class
        override val id: RdId get() = RdId(0x52AD434B)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadCompilerKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadCompilerKind) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<RadCompilerKind>()
    }
}
