/*
 * Carries a request to resolve an expression at an offset in a document, together with an
 * evaluation mode and an optional second document and offset used as the evaluation point. The
 * companion object serializes and deserializes the five fields over an rd buffer. It writes and
 * reads them in one fixed order. equals and hashCode both cover every field. print renders the
 * fields one per line inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

data class ResolveExpressionArgs (
    val documentId: com.jetbrains.rd.ide.model.RdDocumentId,
    val offset: Int,
    val evaluationMode: ExpressionEvaluationMode,
    val evaluationPointDocumentId: com.jetbrains.rd.ide.model.RdDocumentId?,
    val evaluationPointOffset: Int
) : IPrintable {
    
    /**
     * The companion is the marshaller for this type, so read and write must list the fields in
     * exactly the same order: document id, offset, mode, presence flag with the optional id, then
     * the evaluation-point offset. Changing one side alone shifts every later field on the stream.
     */
    companion object : IMarshaller<ResolveExpressionArgs> {
        override val _type: @org.jetbrains.annotations.NotNull KClass<com.jetbrains.rider.model.ResolveExpressionArgs> = ResolveExpressionArgs::class
        /**
         * The getter builds a new RdId on each access from a fixed constant, so every peer sees
         * the same type id.
         */
        override val id: RdId get() = RdId(-7578406164108577202)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveExpressionArgs  {
            return ResolveExpressionArgs(
                ctx.serializers.readPolymorphic<com.jetbrains.rd.ide.model.RdDocumentId>(ctx, buffer, com.jetbrains.rd.ide.model.RdDocumentId),
                buffer.readInt(),
                buffer.readEnum<ExpressionEvaluationMode>(),
                if (buffer.readBoolean()) ctx.serializers.readPolymorphic<com.jetbrains.rd.ide.model.RdDocumentId>(ctx, buffer, com.jetbrains.rd.ide.model.RdDocumentId) else null,
                buffer.readInt()
            )
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveExpressionArgs)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.documentId)
            buffer.writeInt(value.offset)
            buffer.writeEnum(value.evaluationMode)
            // A null evaluation-point id still takes up the presence flag, so read knows to skip
            // the id.
            buffer.writeNullable(value.evaluationPointDocumentId) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            // Written even when evaluationPointDocumentId is null, and read unconditionally on the
            // other side.
            buffer.writeInt(value.evaluationPointOffset)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class, not merely an instance of ResolveExpressionArgs.
        if (other == null || other::class != this::class) return false
        
        other as ResolveExpressionArgs
        return documentId == other.documentId &&
        offset == other.offset &&
        evaluationMode == other.evaluationMode &&
        evaluationPointDocumentId == other.evaluationPointDocumentId &&
        evaluationPointOffset == other.evaluationPointOffset
    }
    /**
     * Folds the fields in declaration order with a multiplier of 31, covering the same fields as
     * equals, so equal values hash equally.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + documentId.hashCode()
        __r = __r*31 + offset.hashCode()
        __r = __r*31 + evaluationMode.hashCode()
        // A null evaluation-point id adds 0, so the running value here is just the previous value
        // times 31.
        __r = __r*31 + if (evaluationPointDocumentId != null) evaluationPointDocumentId.hashCode() else 0
        __r = __r*31 + evaluationPointOffset.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ResolveExpressionArgs (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("evaluationMode = "); evaluationMode.print(printer); println()
            print("evaluationPointDocumentId = "); evaluationPointDocumentId.print(printer); println()
            print("evaluationPointOffset = "); evaluationPointOffset.print(printer); println()
        }
        printer.print(")")
    }
}
