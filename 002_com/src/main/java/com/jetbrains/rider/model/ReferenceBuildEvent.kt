/*
 * Build event that adds no fields of its own and passes its ten constructor values straight to
 * ImportantBuildEvent. The companion marshaller encodes them in a fixed order. The four optional
 * strings go behind a null marker, the ints are written raw, ProjectId goes through its own
 * marshaller and message is written as a plain string. equals and hashCode cover all ten values,
 * and print lists them for toString.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The constructor parameters are plain parameters, not properties, so the members used below come
 * from the superclass.
 */
class ReferenceBuildEvent (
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
) {
    
    companion object : com.jetbrains.rd.framework.IMarshaller<ReferenceBuildEvent> {
        override val _type: KClass<ReferenceBuildEvent> = ReferenceBuildEvent::class
        
        /**
         * Constant id, returned on every access, that identifies this event type to the rd
         * serializer.
         */
        override val id: RdId get() = RdId(-6212380474780026012)
        
        /**
         * Fields are read in exactly the order write emits them. The format carries no field
         * names, so reordering one side shifts every later value.
         */
        override fun read(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer): ReferenceBuildEvent  {
            // readNullable reads a presence marker first and runs the block only when a value
            // follows, so file is null otherwise.
            val file = buffer.readNullable { buffer.readString() }
            val subcategory = buffer.readNullable { buffer.readString() }
            val lineNumber = buffer.readInt()
            val endLineNumber = buffer.readInt()
            val columnNumber = buffer.readInt()
            val endColumnNumber = buffer.readInt()
            val code = buffer.readNullable { buffer.readString() }
            // ProjectId decodes itself from the same buffer and context, so its byte layout is
            // defined there, not here.
            val projectId = ProjectId.read(ctx, buffer)
            val targetFramework = buffer.readNullable { buffer.readString() }
            // message is the only string read without a null marker, which matches its non-null
            // type on the write side.
            val message = buffer.readString()
            return ReferenceBuildEvent(file, subcategory, lineNumber, endLineNumber, columnNumber, endColumnNumber, code, projectId, targetFramework, message)
        }
        
        /**
         * Mirrors read field for field. Line and column values are written unchanged with no range
         * checks, so negative or reversed spans pass through as they are.
         */
        override fun write(ctx: com.jetbrains.rd.framework.SerializationCtx, buffer: com.jetbrains.rd.framework.AbstractBuffer, value: ReferenceBuildEvent)  {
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
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // An exact class match keeps this event from equalling another ImportantBuildEvent subtype
        // that holds the same values.
        if (other?.javaClass != javaClass) return false
        
        other as ReferenceBuildEvent
        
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
    override fun hashCode(): Int  {
        var __r = 0
        // Null strings add 0. With file and subcategory null and lineNumber 7, the running hash is
        // 0, then 0, then 7, and any Int overflow wraps.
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
    override fun print(printer: PrettyPrinter)  {
        printer.println("ReferenceBuildEvent (")
        // Each field is printed on its own indented line, in the same order as the wire format.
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
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
