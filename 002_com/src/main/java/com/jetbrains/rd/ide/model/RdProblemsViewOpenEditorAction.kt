/*
 * Represents an action that opens an editor at a file path, with an optional line and column,
 * together with its companion marshaller. Serialization writes the path and then each nullable
 * coordinate behind its own presence flag, and read expects exactly that sequence. The equals,
 * hashCode and print methods cover the path, the line and the column in the same order, and
 * toString reuses print on a single-line printer.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProblemsViewOpenEditorAction (
    val path: String,
    val line: Int?,
    val column: Int?
) : RdProblemsViewActionBase()
{
    //companion
    
    companion object : IMarshaller<RdProblemsViewOpenEditorAction> {
        override val id: RdId get() = RdId(-126417629228693941L)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdProblemsViewOpenEditorAction> = RdProblemsViewOpenEditorAction::class as KClass<RdProblemsViewOpenEditorAction>
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProblemsViewOpenEditorAction  {
            val path = buffer.readString()
            val line = if (buffer.readBoolean()) buffer.readInt() else null
            val column = if (buffer.readBoolean()) buffer.readInt() else null
            return RdProblemsViewOpenEditorAction(path, line, column)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProblemsViewOpenEditorAction)  {
            buffer.writeString(value.path)
            // The write order here must match the read order, line before column, or the two
            // values would swap on the other side.
            buffer.writeNullable(value.line) {v -> buffer.writeInt(v)}
            buffer.writeNullable(value.column) {v -> buffer.writeInt(v)}
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdProblemsViewOpenEditorAction
        
        if (path != other.path) return false
        // Nullable Ints compare by value, so two actions that both lack a line are equal on that
        // field.
        if (line != other.line) return false
        if (column != other.column) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + path.hashCode()
        __r = __r*31 + (line?.hashCode() ?: 0)
        __r = __r*31 + (column?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProblemsViewOpenEditorAction (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("line = "); line.print(printer); println()
            // A null column goes through the same print extension as a present value, so absent
            // coordinates still get their own labeled line.
            print("column = "); column.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
