/*
 * Pairs an optional `ExtraInfo` with an optional preprocessed-expression string and carries a
 * companion marshaller for both. `write` emits a null marker and then the value for each field,
 * extraInfo first and then the string. The nested value goes through `ExtraInfo`'s marshaller on
 * the same buffer and context, so its fields lie inline in the stream. `read` has to consume
 * exactly what `write` produced, in the same order. Equality, hashing and pretty-printing treat
 * both fields as values, with null allowed in each.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ExtraInfoWithPreProcessedExpression (
    val extraInfo: ExtraInfo?,
    val preprocessedExpression: String?
) : IPrintable {
    
    companion object : IMarshaller<ExtraInfoWithPreProcessedExpression> {
        override val _type: KClass<ExtraInfoWithPreProcessedExpression> = ExtraInfoWithPreProcessedExpression::class
        /**
         * A fixed identifier that is constructed on each access.
         */
        override val id: RdId get() = RdId(7772837627656857524L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtraInfoWithPreProcessedExpression  {
            // Reading the nested `ExtraInfo` consumes both of its nullable lists before the string
            // is reached, so swapping these two reads would misparse the stream.
            val extraInfo = buffer.readNullable { ExtraInfo.read(ctx, buffer) }
            val preprocessedExpression = buffer.readNullable { buffer.readString() }
            return ExtraInfoWithPreProcessedExpression(extraInfo, preprocessedExpression)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtraInfoWithPreProcessedExpression)  {
            // When extraInfo is null only a marker is written and `ExtraInfo.write` is skipped, so
            // the reader's `readNullable` must see the same marker.
            buffer.writeNullable(value.extraInfo) { ExtraInfo.write(ctx, buffer, it) }
            buffer.writeNullable(value.preprocessedExpression) { buffer.writeString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as ExtraInfoWithPreProcessedExpression
        
        if (extraInfo != other.extraInfo) return false
        if (preprocessedExpression != other.preprocessedExpression) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // A null extraInfo adds 0, so (null, "x") hashes to exactly "x".hashCode().
        __r = __r*31 + (if (extraInfo != null) extraInfo.hashCode() else 0)
        __r = __r*31 + (if (preprocessedExpression != null) preprocessedExpression.hashCode() else 0)
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExtraInfoWithPreProcessedExpression (")
        printer.indent {
            // The nested value prints through its own `print` into the indented block opened
            // above.
            print("extraInfo = "); extraInfo.print(printer); println()
            print("preprocessedExpression = "); preprocessedExpression.print(printer); println()
        }
        printer.print(")")
    }
}
