// Stand-in for the backend protocol's rad dfa by ir result params model (struct), written like the generated models:
// the backend's IR of a file as protobuf bytes, and whether it asks for a batch run.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RadDfaByIrResultParams (
    val ir: ByteArray,
    val isBatch: Boolean
) : IPrintable {
    companion object : IMarshaller<RadDfaByIrResultParams> {
        override val _type: KClass<RadDfaByIrResultParams> = RadDfaByIrResultParams::class
        override val id: RdId get() = RdId(2416148045807722464L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadDfaByIrResultParams =
            RadDfaByIrResultParams(ByteArray(buffer.readInt()) { buffer.readByte() }, buffer.readBoolean())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadDfaByIrResultParams) {
            buffer.writeInt(value.ir.size)
            value.ir.forEach(buffer::writeByte)
            buffer.writeBoolean(value.isBatch)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.print("RadDfaByIrResultParams (ir = ${ir.size} bytes, isBatch = $isBatch)")
    }
}
