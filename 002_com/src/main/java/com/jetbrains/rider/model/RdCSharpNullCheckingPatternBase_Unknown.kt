/*
 * Keeps a null-checking pattern of a kind this side cannot decode, together with its priority
 * property and patternName, so it can still be printed, cloned and sent on. The companion only
 * writes: it sends the rdid, the two fields and the kept bytes. Its read always throws, so every
 * instance comes from the internal constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * A RdCSharpNullCheckingPatternBase of a kind this side has no marshaller for: the common fields, with the bytes of the unknown kind kept as
 * they came so it can be written back unchanged.
 */
class RdCSharpNullCheckingPatternBase_Unknown
/**
 * unknownId names the undecoded kind; unknownBytes is the rest of the object, which is never
 * parsed here.
 */
internal constructor(
    _priority: RdOptionalProperty<Int>,
    patternName: String,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : RdCSharpNullCheckingPatternBase(_priority, patternName), IUnknownInstance {
    companion object : IMarshaller<RdCSharpNullCheckingPatternBase_Unknown> {
        override val _type: KClass<RdCSharpNullCheckingPatternBase_Unknown> = RdCSharpNullCheckingPatternBase_Unknown::class

        override val id: RdId get() = RdId(2785361962912841879L)

        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCSharpNullCheckingPatternBase_Unknown {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        /**
         * The order here is the layout a reader meets: rdid, then priority, then patternName, then
         * unknownBytes appended as they are.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCSharpNullCheckingPatternBase_Unknown) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._priority)
            buffer.writeString(value.patternName)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    // Leaves unknownId and unknownBytes out of the printout.
    override fun print(printer: PrettyPrinter) {
        printer.println("RdCSharpNullCheckingPatternBase_Unknown (")
        printer.indent {
            print("priority = "); _priority.print(printer); println()
            print("patternName = "); patternName.print(printer); println()
        }
        printer.print(")")
    }

    // withId(rdid) keeps the same id and priority is cloned, while the unknownBytes array is
    // shared with the original.
    override fun deepClone(): RdCSharpNullCheckingPatternBase_Unknown =
        RdCSharpNullCheckingPatternBase_Unknown(_priority.deepClonePolymorphic(), patternName, unknownId, unknownBytes).withId(rdid)
}
