// Stand-in for the backend protocol's `RdNuGetVerifyPackageSpecsResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetVerifyPackageSpecsResult : IPrintable {
    companion object : IMarshaller<RdNuGetVerifyPackageSpecsResult> {
        override val _type: KClass<RdNuGetVerifyPackageSpecsResult> = RdNuGetVerifyPackageSpecsResult::class
        override val id: RdId get() = RdId(4431169312872286738L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetVerifyPackageSpecsResult = RdNuGetVerifyPackageSpecsResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetVerifyPackageSpecsResult) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetVerifyPackageSpecsResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetVerifyPackageSpecsResult ()")
    }
}
