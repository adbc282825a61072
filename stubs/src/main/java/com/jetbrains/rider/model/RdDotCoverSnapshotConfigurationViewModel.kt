// Stand-in for the backend protocol's `RdDotCoverSnapshotConfigurationViewModel` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverSnapshotConfigurationViewModel : IPrintable {
    companion object : IMarshaller<RdDotCoverSnapshotConfigurationViewModel> {
        override val _type: KClass<RdDotCoverSnapshotConfigurationViewModel> = RdDotCoverSnapshotConfigurationViewModel::class
        override val id: RdId get() = RdId(2868659959748705189L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverSnapshotConfigurationViewModel = RdDotCoverSnapshotConfigurationViewModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverSnapshotConfigurationViewModel) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverSnapshotConfigurationViewModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverSnapshotConfigurationViewModel ()")
    }
}
