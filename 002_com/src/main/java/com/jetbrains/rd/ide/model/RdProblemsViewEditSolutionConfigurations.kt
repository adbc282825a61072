/*
 * Models a problems-view action that carries an optional project id and a text, and its companion
 * marshaller converts it to and from an rd buffer. The write method puts the nullable id first and
 * then the text. The read method consumes the fields in that same order, so adding or reordering a
 * field means changing both methods together. The equals, hashCode and print methods all cover the
 * same two fields, and toString renders through print.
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

class RdProblemsViewEditSolutionConfigurations (
    val projectId: Int?,
    val text: String
) : RdProblemsViewActionBase()
{
    //companion
    
    companion object : IMarshaller<RdProblemsViewEditSolutionConfigurations> {
        override val id: RdId get() = RdId(2505445350664960542L)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdProblemsViewEditSolutionConfigurations> = RdProblemsViewEditSolutionConfigurations::class as KClass<RdProblemsViewEditSolutionConfigurations>
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProblemsViewEditSolutionConfigurations  {
            // A boolean presence flag comes before the int, matching writeNullable in write; a
            // false flag yields null and no int is read.
            val projectId = if (buffer.readBoolean()) buffer.readInt() else null
            val text = buffer.readString()
            return RdProblemsViewEditSolutionConfigurations(projectId, text)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProblemsViewEditSolutionConfigurations)  {
            buffer.writeNullable(value.projectId) {v -> buffer.writeInt(v)}
            buffer.writeString(value.text)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        // The class check above guarantees this smart cast cannot fail.
        other as RdProblemsViewEditSolutionConfigurations
        
        if (projectId != other.projectId) return false
        if (text != other.text) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null projectId contributes 0. For example, projectId 5 with a text hash h gives
        // (0*31+5)*31+h = 155+h, with Int overflow wrapping silently.
        __r = __r*31 + (projectId?.hashCode() ?: 0)
        __r = __r*31 + text.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProblemsViewEditSolutionConfigurations (")
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Builds a single-line printer, runs print into it and returns its text, so toString shows the
     * same fields as print without line breaks.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
