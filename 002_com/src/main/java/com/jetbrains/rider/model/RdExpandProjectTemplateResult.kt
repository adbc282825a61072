/*
 * Pairs an optional RdExpandProjectTemplateInfo with an optional error message and moves both
 * through a binary buffer, each behind a presence flag. read and write handle info first and
 * errorMessage second, and hand info's own fields to its marshaller. Nothing here requires exactly
 * one of the two to be set, so both, either or neither may be present.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdExpandProjectTemplateResult (
    val info: RdExpandProjectTemplateInfo?,
    val errorMessage: String?
) : IPrintable {
    
    companion object : IMarshaller<RdExpandProjectTemplateResult> {
        override val id: RdId get() = RdId(161736336019038545)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdExpandProjectTemplateResult> = RdExpandProjectTemplateResult::class as KClass<RdExpandProjectTemplateResult>
        
        @Suppress("IMPLICIT_CAST_TO_ANY", "DuplicatedCode") 
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandProjectTemplateResult  {
            var _info : RdExpandProjectTemplateInfo? = null
            // A true flag means a full RdExpandProjectTemplateInfo follows and is read in place.
            // False reads nothing more for this field.
            if (buffer.readBoolean()) {
                _info = RdExpandProjectTemplateInfo.read(ctx, buffer)
            }
            var _errorMessage : String? = null
            if (buffer.readBoolean()) {
                _errorMessage = buffer.readString()
            }
            return RdExpandProjectTemplateResult( _info, _errorMessage)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandProjectTemplateResult)  {
            // info has to be written before errorMessage because read expects that order.
            buffer.writeNullable(value.info) {RdExpandProjectTemplateInfo.write(ctx, buffer, it)}
            buffer.writeNullable(value.errorMessage) {buffer.writeString(it)}
        }
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RdExpandProjectTemplateResult
        
        if (info != other.info) return false
        if (errorMessage != other.errorMessage) return false
        
        return true
    }

    override fun hashCode(): Int  {
        var __r = 0
        // When both fields are null the total stays 0 (0*31 + 0, then 0*31 + 0). When info is null
        // and a message is set, the total is just the message's hash.
        __r = __r*31 + if (info != null) info.hashCode() else 0
        __r = __r*31 + if (errorMessage != null) errorMessage.hashCode() else 0
        return __r
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("RdExpandProjectTemplateResult (")
        run {
            printer.indent {
                // The nested info is printed through the same printer inside this indent block.
                print("info = "); info.print(printer); println()
                print("errorMessage = "); errorMessage.print(printer); println()
            }
        }
        printer.print(")")
    }
    
}
