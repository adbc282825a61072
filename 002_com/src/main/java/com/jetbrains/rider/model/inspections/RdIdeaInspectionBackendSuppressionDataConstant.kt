package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdDataConstant
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdIdeaInspectionBackendSuppressionDataConstant (
    val range: RdTextRange,
    val ideaToolId: String,
    val resharperSeverityId: String?
) : RdDataConstant() {
    
    companion object : IMarshaller<RdIdeaInspectionBackendSuppressionDataConstant> {
        override val id: RdId get() = RdId(-1419539567355926019L)
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdIdeaInspectionBackendSuppressionDataConstant> = RdIdeaInspectionBackendSuppressionDataConstant::class
        
        /**
         * The order must match write: range first, then the tool id, then the severity id behind a
         * null flag.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdIdeaInspectionBackendSuppressionDataConstant  {
            val range = RdTextRange.read(ctx, buffer)
            val ideaToolId = buffer.readString()
            val resharperSeverityId = buffer.readNullable { buffer.readString() }
            return RdIdeaInspectionBackendSuppressionDataConstant(range, ideaToolId, resharperSeverityId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdIdeaInspectionBackendSuppressionDataConstant)  {
            RdTextRange.write(ctx, buffer, value.range)
            buffer.writeString(value.ideaToolId)
            buffer.writeNullable(value.resharperSeverityId) { buffer.writeString(it) }
        }
    }
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Classes are compared exactly, so an instance of a subclass never equals an instance of
        // this class, even if all fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdIdeaInspectionBackendSuppressionDataConstant
        
        if (range != other.range) return false
        if (ideaToolId != other.ideaToolId) return false
        if (resharperSeverityId != other.resharperSeverityId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds the field hashes with a multiplier of 31, and a null severity adds 0. For example,
        // a range hash of 1, a tool hash of 2 and a null severity give 1, then 1*31+2=33, then
        // 33*31+0=1023.
        var __r = 0
        __r = __r*31 + range.hashCode()
        __r = __r*31 + ideaToolId.hashCode()
        __r = __r*31 + if (resharperSeverityId != null) resharperSeverityId.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdIdeaInspectionBackendSuppressionDataConstant (")
        printer.indent {
            print("range = "); range.print(printer); println()
            print("ideaToolId = "); ideaToolId.print(printer); println()
            print("resharperSeverityId = "); resharperSeverityId.print(printer); println()
        }
        printer.print(")")
    }
    //toString
    override fun toString(): String  {
        // The single-line printer makes toString produce the same fields as print, but on one
        // line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
