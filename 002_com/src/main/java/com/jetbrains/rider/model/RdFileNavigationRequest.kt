/*
 * Holds a required path, an optional integer project and an optional framework id string, and
 * serializes them through the companion marshaller. The write method puts out the fields in
 * declaration order: path as a plain string, then each optional field as a presence flag followed
 * by its value when present. The read method mirrors that order, so reordering one side without
 * the other misreads the buffer. Equality and hashing cover all three fields, and print renders
 * them as an indented block.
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

data class RdFileNavigationRequest (
    val path: String,
    val project: kotlin.Int?,
    val targetFrameworkId: String?
) : IPrintable {
    
    companion object : IMarshaller<RdFileNavigationRequest> {
        override val _type: KClass<RdFileNavigationRequest> = RdFileNavigationRequest::class
        
        override val id: RdId get() = RdId(-4332179395167970534)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileNavigationRequest  {
            // Path is non-null, so it is read with no presence flag in front.
            val path = buffer.readString()
            // Example: project = 5 arrives as flag true plus int 5, while null arrives as flag
            // false only, and targetFrameworkId's flag follows at once.
            val project = if (buffer.readBoolean()) buffer.readInt() else null
            val targetFrameworkId = if (buffer.readBoolean()) buffer.readString() else null
            return RdFileNavigationRequest(path, project, targetFrameworkId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileNavigationRequest)  {
            buffer.writeString(value.path)
            buffer.writeNullable(value.project) { buffer.writeInt(it) }
            buffer.writeNullable(value.targetFrameworkId) { buffer.writeString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects null and any other class before the cast below.
        if (other?.javaClass != javaClass) return false
        
        other as RdFileNavigationRequest
        
        if (path != other.path) return false
        if (project != other.project) return false
        if (targetFrameworkId != other.targetFrameworkId) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // Each step multiplies by 31 and adds the next field, and null optionals add 0. For
        // example, path "a" with both optionals null gives "a".hashCode() * 961.
        __r = __r*31 + path.hashCode()
        __r = __r*31 + (if (project != null) project.hashCode() else 0)
        __r = __r*31 + (if (targetFrameworkId != null) targetFrameworkId.hashCode() else 0)
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdFileNavigationRequest (")
        printer.indent {
            print("path = "); path.print(printer); println()
            // The same print extension is called on the nullable project and framework id.
            print("project = "); project.print(printer); println()
            print("targetFrameworkId = "); targetFrameworkId.print(printer); println()
        }
        printer.print(")")
    }
}
