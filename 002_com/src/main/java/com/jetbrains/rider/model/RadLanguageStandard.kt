/*
 * Names the language standard a toolset targets and carries it over the rd protocol. The companion
 * object is the marshaller, and its read and write go through a framework enum marshaller built
 * from these constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * The language standard of a toolset. Sent by ordinal, so constants are only appended.
 */
enum class RadLanguageStandard {
    /**
     * C and C++ standards share one ordinal range, from C89 at 0 to Cpp26 at 11. A later C
     * standard must go after Cpp26, because inserting it after C23 would shift Cpp98 and every C++
     * standard after it.
     */
    C89,
    C99,
    C11,
    C17,
    C23,
    Cpp98,
    Cpp11,
    Cpp14,
    /**
     * Cpp17 is ordinal 8: five C standards, then Cpp98, Cpp11 and Cpp14.
     */
    Cpp17,
    Cpp20,
    Cpp23,
    Cpp26;
    companion object : IMarshaller<RadLanguageStandard> {
        override val _type: KClass<RadLanguageStandard> = RadLanguageStandard::class
        override val id: RdId get() = RdId(0x52AD4C53)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadLanguageStandard = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadLanguageStandard) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<RadLanguageStandard>()
    }
}
