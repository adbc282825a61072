// The model of a BreakpointVariantModel subtype this side does not know, written like the generated models: the base's
// fields, in the order its declaration reads them, and the bytes it kept unread, written back as they came.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import kotlin.reflect.KClass

/**
 * Keeps a breakpoint variant whose subtype has no marshaller here. unknownId and unknownBytes
 * belong to this class, and every other value goes to BreakpointVariantModel.
 */
class BreakpointVariantModel_Unknown (
    startOffset: Int,
    endOffset: Int,
    text: String,
    containingFunctionPresentation: String,
    isMultiMethodBreakpoint: Boolean,
    documentVersion: AbstractDocumentVersion?,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : BreakpointVariantModel(startOffset, endOffset, text, containingFunctionPresentation, isMultiMethodBreakpoint, documentVersion), IUnknownInstance {
    companion object : IMarshaller<BreakpointVariantModel_Unknown> {
        override val _type: KClass<BreakpointVariantModel_Unknown> = BreakpointVariantModel_Unknown::class
        override val id: RdId get() = RdId(4839883557191043113L)

        /**
         * Reading always throws, so this marshaller only serves to write such a value back.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointVariantModel_Unknown =
            throw NotImplementedError("Unknown instances should not be read via serializer")

        /**
         * No id is written first. documentVersion leads although the constructor takes it last,
         * followed by the offsets, the texts and the flag. Any reordering would shift every field
         * the receiver reads.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointVariantModel_Unknown) {
            // A null documentVersion is written as the nullable marker alone. Otherwise it is
            // written polymorphically, so its concrete type is read back.
            buffer.writeNullable(value.documentVersion) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            buffer.writeString(value.text)
            buffer.writeString(value.containingFunctionPresentation)
            buffer.writeBool(value.isMultiMethodBreakpoint)
            // The unknown bytes follow raw, with no count, exactly as received.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }
}
