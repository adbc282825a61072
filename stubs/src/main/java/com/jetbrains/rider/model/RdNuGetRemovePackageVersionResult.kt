// Stand-in for the backend protocol's `RdNuGetRemovePackageVersionResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetRemovePackageVersionResult : IPrintable {
    companion object : IMarshaller<RdNuGetRemovePackageVersionResult> {
        override val _type: KClass<RdNuGetRemovePackageVersionResult> = RdNuGetRemovePackageVersionResult::class
        override val id: RdId get() = RdId(-4159374283011598307L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRemovePackageVersionResult = RdNuGetRemovePackageVersionResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRemovePackageVersionResult) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetRemovePackageVersionResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetRemovePackageVersionResult ()")
    }
}
