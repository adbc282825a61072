// Stand-in for the backend protocol's dependency group of a NuGet package's metadata (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetPackageDependencyGroup : IPrintable {
    companion object : IMarshaller<RdNuGetPackageDependencyGroup> {
        override val _type: KClass<RdNuGetPackageDependencyGroup> = RdNuGetPackageDependencyGroup::class
        override val id: RdId get() = RdId(-2495324657694935336L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageDependencyGroup = RdNuGetPackageDependencyGroup()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageDependencyGroup) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetPackageDependencyGroup
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetPackageDependencyGroup ()")
    }
}
