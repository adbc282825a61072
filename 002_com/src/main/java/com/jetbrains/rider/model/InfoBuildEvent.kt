/*
 * InfoBuildEvent is an ImportantBuildEvent that adds no fields of its own and passes all ten
 * constructor values to the parent. Its companion object is the marshaller for this type: write
 * puts the ten values into a buffer in a fixed order, and read takes them back in that same order
 * to build a new instance. equals, hashCode and print each go over the same ten values. toString
 * is built on print.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class InfoBuildEvent (
    file: String?,
    subcategory: String?,
    lineNumber: Int,
    endLineNumber: Int,
    columnNumber: Int,
    endColumnNumber: Int,
    code: String?,
    projectId: ProjectId,
    targetFramework: String?,
    message: String
) : ImportantBuildEvent (
    file,
    subcategory,
    lineNumber,
    endLineNumber,
    columnNumber,
    endColumnNumber,
    code,
    projectId,
    targetFramework,
    message
) {
    //companion
    
    companion object : IMarshaller<InfoBuildEvent> {
        override val _type: KClass<InfoBuildEvent> = InfoBuildEvent::class
        /**
         * A new RdId is created from the same constant on every access. This value is the type
         * identifier that the marshaller reports.
         */
        override val id: RdId get() = RdId(2161517361450974989)
        
        /**
         * The order of these writes is the wire layout, and read must follow it exactly. Nullable
         * strings go through writeNullable, but message is non-null and is written directly.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InfoBuildEvent)  {
            buffer.writeNullable(value.file) { buffer.writeString(it) }
            buffer.writeNullable(value.subcategory) { buffer.writeString(it) }
            buffer.writeInt(value.lineNumber)
            buffer.writeInt(value.endLineNumber)
            buffer.writeInt(value.columnNumber)
            buffer.writeInt(value.endColumnNumber)
            buffer.writeNullable(value.code) { buffer.writeString(it) }
            // ProjectId is encoded by its own marshaller, using the same context and buffer,
            // between code and targetFramework.
            ProjectId.write(ctx, buffer, value.projectId)
            buffer.writeNullable(value.targetFramework) { buffer.writeString(it) }
            buffer.writeString(value.message)
        }
        
        /**
         * The reads mirror write step by step. If one field is added, removed or reordered on only
         * one side, every later field is read from the wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InfoBuildEvent  {
            val file = buffer.readNullable { buffer.readString() }
            val subcategory = buffer.readNullable { buffer.readString() }
            val lineNumber = buffer.readInt()
            val endLineNumber = buffer.readInt()
            val columnNumber = buffer.readInt()
            val endColumnNumber = buffer.readInt()
            val code = buffer.readNullable { buffer.readString() }
            val projectId = ProjectId.read(ctx, buffer)
            val targetFramework = buffer.readNullable { buffer.readString() }
            val message = buffer.readString()
            return InfoBuildEvent(file, subcategory, lineNumber, endLineNumber, columnNumber, endColumnNumber, code, projectId, targetFramework, message)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class equality is used rather than an is check. So a plain ImportantBuildEvent, or
        // another subclass with identical values, never equals an InfoBuildEvent.
        if (other == null || other::class != this::class) return false
        
        other as InfoBuildEvent
        
        if (file != other.file) return false
        if (subcategory != other.subcategory) return false
        if (lineNumber != other.lineNumber) return false
        if (endLineNumber != other.endLineNumber) return false
        if (columnNumber != other.columnNumber) return false
        if (endColumnNumber != other.endColumnNumber) return false
        if (code != other.code) return false
        if (projectId != other.projectId) return false
        if (targetFramework != other.targetFramework) return false
        if (message != other.message) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // This folds each field into the running total as total times 31 plus the field's hash.
        // Null fields use Kotlin's nullable hashCode, which returns 0. For example, a null file
        // leaves the total at 0 after the first step.
        var __r = 0
        __r = __r*31 + file.hashCode()
        __r = __r*31 + subcategory.hashCode()
        __r = __r*31 + lineNumber.hashCode()
        __r = __r*31 + endLineNumber.hashCode()
        __r = __r*31 + columnNumber.hashCode()
        __r = __r*31 + endColumnNumber.hashCode()
        __r = __r*31 + code.hashCode()
        __r = __r*31 + projectId.hashCode()
        __r = __r*31 + targetFramework.hashCode()
        __r = __r*31 + message.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("InfoBuildEvent (")
        // Inside indent the printer is the receiver, so the bare print and println calls write
        // indented lines to it.
        printer.indent {
            print("file = "); file.print(printer); println()
            print("subcategory = "); subcategory.print(printer); println()
            print("lineNumber = "); lineNumber.print(printer); println()
            print("endLineNumber = "); endLineNumber.print(printer); println()
            print("columnNumber = "); columnNumber.print(printer); println()
            print("endColumnNumber = "); endColumnNumber.print(printer); println()
            print("code = "); code.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
            print("targetFramework = "); targetFramework.print(printer); println()
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
    //toString
    override fun toString(): String  {
        // The single-line printer makes toString return the same field listing as print, but on
        // one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
