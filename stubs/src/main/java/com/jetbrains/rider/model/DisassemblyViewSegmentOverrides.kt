// Stand-in for the backend protocol's disassembly view segment overrides model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class DisassemblyViewSegmentOverrides {
    None,
    Cs,
    Ds,
    Es,
    Fs,
    Gs,
    Ss;

    companion object : IMarshaller<DisassemblyViewSegmentOverrides> {
        val marshaller = FrameworkMarshallers.enum<DisassemblyViewSegmentOverrides>()
        override val _type: KClass<DisassemblyViewSegmentOverrides> = DisassemblyViewSegmentOverrides::class
        override val id: RdId get() = RdId(17469307786368709L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DisassemblyViewSegmentOverrides = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DisassemblyViewSegmentOverrides) = marshaller.write(ctx, buffer, value)
    }
}
