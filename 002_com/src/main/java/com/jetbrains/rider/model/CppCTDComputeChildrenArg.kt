/*
 * Carries a children request that has no fields. Its marshaller reads and writes nothing, and
 * every instance equals every other.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/** The request for a compile-time debugger value's children (it carries nothing). */
class CppCTDComputeChildrenArg : IPrintable {
    companion object : IMarshaller<CppCTDComputeChildrenArg> {
        override val _type: KClass<CppCTDComputeChildrenArg> = CppCTDComputeChildrenArg::class
        override val id: RdId get() = RdId(-8410286935626893322)

        /**
         * Consumes no bytes from the buffer and returns a fresh instance for the whole request.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppCTDComputeChildrenArg = CppCTDComputeChildrenArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppCTDComputeChildrenArg) {}
    }

    /**
     * Equality is by type only, and hashCode returns 0 to stay consistent with it.
     */
    override fun equals(other: Any?): Boolean = other is CppCTDComputeChildrenArg

    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CppCTDComputeChildrenArg()")
    }
}
