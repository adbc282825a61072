// Stand-in for the backend protocol's disassembly view registers model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class DisassemblyViewRegisters {
    None,
    Eax,
    Ebx,
    Ecx,
    Edx,
    Esi,
    Edi,
    Esp,
    Ebp,
    Rax,
    Rbx,
    Rcx,
    Rdx,
    Rsi,
    Rdi,
    Rsp,
    Rbp;

    companion object : IMarshaller<DisassemblyViewRegisters> {
        val marshaller = FrameworkMarshallers.enum<DisassemblyViewRegisters>()
        override val _type: KClass<DisassemblyViewRegisters> = DisassemblyViewRegisters::class
        override val id: RdId get() = RdId(-2660410446463369283L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DisassemblyViewRegisters = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DisassemblyViewRegisters) = marshaller.write(ctx, buffer, value)
    }
}
