/*
 * Carries two optional ints, and its companion object serializes them to and from an rd buffer.
 * Each field travels as a presence flag followed by its value, in declaration order. read consumes
 * them in that same order, so write and read must stay aligned. equals and hashCode compare both
 * fields by value, and a null field adds 0 to the hash. print writes an indented form with one
 * field per line.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ShowSeveritySelectionDialogResultModel (
    val selectedSeverity: Int?,
    val selectedLayer: Int?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ShowSeveritySelectionDialogResultModel> {
        override val _type: KClass<ShowSeveritySelectionDialogResultModel> = ShowSeveritySelectionDialogResultModel::class
        /**
         * Fixed value, rebuilt as a new RdId on each access.
         */
        override val id: RdId get() = RdId(-4730688543973749467)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ShowSeveritySelectionDialogResultModel  {
            // selectedSeverity is read before selectedLayer, and each field's int is read only
            // when its preceding flag is true.
            val selectedSeverity = if (buffer.readBoolean()) buffer.readInt() else null
            val selectedLayer = if (buffer.readBoolean()) buffer.readInt() else null
            return ShowSeveritySelectionDialogResultModel(selectedSeverity, selectedLayer)
        }
        
        /**
         * Must write selectedSeverity before selectedLayer to match the order in read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ShowSeveritySelectionDialogResultModel)  {
            buffer.writeNullable(value.selectedSeverity) { buffer.writeInt(it) }
            buffer.writeNullable(value.selectedLayer) { buffer.writeInt(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Rejects null and other classes before the cast, so the cast below cannot throw.
        if (other == null || other::class != this::class) return false
        
        other as ShowSeveritySelectionDialogResultModel
        
        // Nullable ints compare by value, and two nulls count as equal.
        if (selectedSeverity != other.selectedSeverity) return false
        if (selectedLayer != other.selectedLayer) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Example: severity 2 and layer 3 give (0*31 + 2)*31 + 3 = 65. Null and 0 both contribute
        // 0, so (null, 3) and (0, 3) share a hash although they are not equal.
        __r = __r*31 + if (selectedSeverity != null) selectedSeverity.hashCode() else 0
        __r = __r*31 + if (selectedLayer != null) selectedLayer.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ShowSeveritySelectionDialogResultModel (")
        // Inside the indent block, print and println go to the same printer, so each field lands
        // on its own indented line, and the closing parenthesis returns to the outer level.
        printer.indent {
            print("selectedSeverity = "); selectedSeverity.print(printer); println()
            print("selectedLayer = "); selectedLayer.print(printer); println()
        }
        printer.print(")")
    }
}
