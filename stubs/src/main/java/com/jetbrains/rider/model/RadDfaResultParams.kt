// Stand-in for the backend protocol's rad dfa result params model (struct), written like the generated models: the
// file whose data-flow results the backend asks for, and whether it asks for a batch run.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

data class RadDfaResultParams (
    val filePath: String,
    val isBatch: Boolean
) : IPrintable {
    companion object : IMarshaller<RadDfaResultParams> {
        override val _type: KClass<RadDfaResultParams> = RadDfaResultParams::class
        override val id: RdId get() = RdId(6831733247119668832L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadDfaResultParams =
            RadDfaResultParams(buffer.readString(), buffer.readBoolean())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadDfaResultParams) {
            buffer.writeString(value.filePath)
            buffer.writeBoolean(value.isBatch)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.print("RadDfaResultParams (filePath = $filePath, isBatch = $isBatch)")
    }
}
