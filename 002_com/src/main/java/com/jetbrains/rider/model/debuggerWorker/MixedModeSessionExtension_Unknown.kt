/*
 * Lets a session extension of an unrecognised kind pass through this side. It holds only the
 * unknown id and the raw bytes, and its marshaller writes the rdid and those bytes but refuses to
 * read.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * A MixedModeSessionExtension of a kind this side has no marshaller for, with the bytes of the unknown kind kept as
 * they came so it can be written back unchanged.
 */
class MixedModeSessionExtension_Unknown
internal constructor(
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : MixedModeSessionExtension(), IUnknownInstance {
    companion object : IMarshaller<MixedModeSessionExtension_Unknown> {
        override val _type: KClass<MixedModeSessionExtension_Unknown> = MixedModeSessionExtension_Unknown::class

        override val id: RdId get() = RdId(-4476470916011587004L)

        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MixedModeSessionExtension_Unknown {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MixedModeSessionExtension_Unknown) {
            value.rdid.write(buffer)
            // The bytes follow the rdid untouched, so the whole record is what arrived.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    // Prints only the type name and empty parentheses, because there are no known fields.
    override fun print(printer: PrettyPrinter) {
        printer.println("MixedModeSessionExtension_Unknown (")
        printer.print(")")
    }

    // The clone keeps the same rdid through withId and shares the unknownBytes array.
    override fun deepClone(): MixedModeSessionExtension_Unknown = MixedModeSessionExtension_Unknown(unknownId, unknownBytes).withId(rdid)
}
