/*
 * Describes a build warning that is carried over the rd protocol. The ten constructor values are
 * passed to ImportantBuildEvent, and the marshaller, equality and printing read them back through
 * it. The companion marshaller writes them in a fixed order. Nullable strings go as a presence
 * flag plus the value, the four position ints are written with no flag, and projectId goes through
 * ProjectId's marshaller. read consumes the buffer in exactly that order. equals requires the same
 * runtime class, so a WarningBuildEvent never equals another ImportantBuildEvent subclass with
 * identical fields. toString reuses print in single-line mode.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * These are plain parameters, not properties. The code reaches the values through members
 * inherited from ImportantBuildEvent.
 */
class WarningBuildEvent (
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
) : ImportantBuildEvent(file, subcategory, lineNumber, endLineNumber, columnNumber, endColumnNumber, code, projectId, targetFramework, message)
{
    //companion

    companion object : IMarshaller<WarningBuildEvent> {
        override val _type: KClass<WarningBuildEvent> = WarningBuildEvent::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): WarningBuildEvent  {
            // A false flag yields null without consuming a string, so the next read starts at
            // subcategory's flag.
            val file = if (buffer.readBoolean()) buffer.readString() else null
            val subcategory = if (buffer.readBoolean()) buffer.readString() else null
            // The four position ints are always present with no flag. Their order here (line, end
            // line, column, end column) must match write exactly, or the values land in the wrong
            // fields.
            val lineNumber = buffer.readInt()
            val endLineNumber = buffer.readInt()
            val columnNumber = buffer.readInt()
            val endColumnNumber = buffer.readInt()
            val code = if (buffer.readBoolean()) buffer.readString() else null
            // ProjectId reads its own encoding in place, between code and targetFramework, so any
            // change to its format shifts every later field.
            val projectId = ProjectId.read(ctx, buffer)
            val targetFramework = if (buffer.readBoolean()) buffer.readString() else null
            // message is non-null and last, read with no presence flag.
            val message = buffer.readString()
            return WarningBuildEvent(file, subcategory, lineNumber, endLineNumber, columnNumber, endColumnNumber, code, projectId, targetFramework, message)
        }

        /**
         * The field order and flag layout must stay identical to read. Adding or moving a field on
         * one side only corrupts every later field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: WarningBuildEvent)  {
            buffer.writeNullable(value.file) { buffer.writeString(it) }
            buffer.writeNullable(value.subcategory) { buffer.writeString(it) }
            buffer.writeInt(value.lineNumber)
            buffer.writeInt(value.endLineNumber)
            buffer.writeInt(value.columnNumber)
            buffer.writeInt(value.endColumnNumber)
            buffer.writeNullable(value.code) { buffer.writeString(it) }
            ProjectId.write(ctx, buffer, value.projectId)
            buffer.writeNullable(value.targetFramework) { buffer.writeString(it) }
            buffer.writeString(value.message)
        }


        override val id: RdId get() {return RdId(8041053310448718261L);
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This compares exact runtime classes rather than using is, so equality never crosses
        // subclass boundaries even when the inherited fields match.
        if (other == null || other::class != this::class) return false

        other as WarningBuildEvent

        // Nullable fields are compared with !=, which in Kotlin treats two nulls as equal.
        if (this.file != other.file) return false
        if (this.subcategory != other.subcategory) return false
        if (this.lineNumber != other.lineNumber) return false
        if (this.endLineNumber != other.endLineNumber) return false
        if (this.columnNumber != other.columnNumber) return false
        if (this.endColumnNumber != other.endColumnNumber) return false
        if (this.code != other.code) return false
        if (this.projectId != other.projectId) return false
        if (this.targetFramework != other.targetFramework) return false
        if (this.message != other.message) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + (file?.hashCode() ?: 0)
        __r = __r*31 + (subcategory?.hashCode() ?: 0)
        // An Int's hashCode is its own value. For example, with file and subcategory null and
        // lineNumber 10, __r is 10 after three steps, and endLineNumber 12 then gives 10*31 + 12 =
        // 322.
        __r = __r*31 + lineNumber.hashCode()
        __r = __r*31 + endLineNumber.hashCode()
        __r = __r*31 + columnNumber.hashCode()
        __r = __r*31 + endColumnNumber.hashCode()
        __r = __r*31 + (code?.hashCode() ?: 0)
        // projectId contributes through ProjectId's own hashCode, which matches its use in equals.
        __r = __r*31 + projectId.hashCode()
        __r = __r*31 + (targetFramework?.hashCode() ?: 0)
        __r = __r*31 + message.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("WarningBuildEvent (")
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
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
