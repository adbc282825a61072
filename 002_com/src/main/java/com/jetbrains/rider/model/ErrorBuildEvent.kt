/*
 * Holds one build error as an immutable value: file, subcategory, start and end line and column,
 * code, project, target framework and message, all passed to ImportantBuildEvent. The companion
 * marshaller writes these ten fields in a fixed order. Nullable strings go through writeNullable
 * and readNullable, and the ints go straight onto the buffer. equals and hashCode cover all ten
 * fields, and print, which toString reuses, renders them one per labelled entry.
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

class ErrorBuildEvent (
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
) : ImportantBuildEvent(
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
)  {
    //companion
    
    companion object : IMarshaller<ErrorBuildEvent> {
        override val _type: KClass<ErrorBuildEvent> = ErrorBuildEvent::class
        /**
         * The marshaller reports this fixed type id. Unlike EnumFilterButton, no per-object id is
         * read or written for this type.
         */
        override val id: RdId get() = RdId(5636771239160480865)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ErrorBuildEvent  {
            // Each nullable string goes through readNullable, which must pair with writeNullable
            // in write. Reading it with plain readString would desynchronise the stream.
            val file = buffer.readNullable { buffer.readString() }
            val subcategory = buffer.readNullable { buffer.readString() }
            // The ints are taken as they come, with no range check, so negative or reversed line
            // and column pairs pass through unchanged.
            val lineNumber = buffer.readInt()
            val endLineNumber = buffer.readInt()
            val columnNumber = buffer.readInt()
            val endColumnNumber = buffer.readInt()
            val code = buffer.readNullable { buffer.readString() }
            val projectId = ProjectId.read(ctx, buffer)
            val targetFramework = buffer.readNullable { buffer.readString() }
            val message = buffer.readString()
            // Argument order here follows the constructor, which matches the wire order field for
            // field.
            return ErrorBuildEvent(file, subcategory, lineNumber, endLineNumber, columnNumber, endColumnNumber, code, projectId, targetFramework, message)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ErrorBuildEvent)  {
            buffer.writeNullable(value.file) { buffer.writeString(it) }
            buffer.writeNullable(value.subcategory) { buffer.writeString(it) }
            buffer.writeInt(value.lineNumber)
            buffer.writeInt(value.endLineNumber)
            buffer.writeInt(value.columnNumber)
            buffer.writeInt(value.endColumnNumber)
            buffer.writeNullable(value.code) { buffer.writeString(it) }
            ProjectId.write(ctx, buffer, value.projectId)
            buffer.writeNullable(value.targetFramework) { buffer.writeString(it) }
            // message is the only string written without a null wrapper, since its type is
            // non-null String.
            buffer.writeString(value.message)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This compares exact classes rather than using is, so any other ImportantBuildEvent
        // subclass with the same ten fields is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as ErrorBuildEvent
        
        // Strings are compared with !=, which for Kotlin means equals with null-safety, so two
        // nulls count as equal.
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
        var __r = 0
        // The hash is a fold that multiplies by 31 and treats null strings as 0. For example, with
        // every string null except message and every int 0, with projectId hashing to p and
        // message to m, the result is 961p + m, because only the last two steps add anything.
        // Overflow wraps silently.
        __r = __r*31 + if (file != null) file.hashCode() else 0
        __r = __r*31 + if (subcategory != null) subcategory.hashCode() else 0
        __r = __r*31 + lineNumber.hashCode()
        __r = __r*31 + endLineNumber.hashCode()
        __r = __r*31 + columnNumber.hashCode()
        __r = __r*31 + endColumnNumber.hashCode()
        __r = __r*31 + if (code != null) code.hashCode() else 0
        __r = __r*31 + projectId.hashCode()
        __r = __r*31 + if (targetFramework != null) targetFramework.hashCode() else 0
        __r = __r*31 + message.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ErrorBuildEvent (")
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
    
    /**
     * Renders the same labelled fields as print, on a single line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
