/*
 * An immutable request carrying a class name, a method name, an optional target framework and a
 * project id. Its companion marshaller writes these four fields to an rd buffer in a fixed order
 * and reads them back in the same order. Equality and hashing use all four fields, and print
 * renders an indented, field-by-field form.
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

data class MethodExistingRequest (
    val className: String,
    val methodName: String,
    val targetFramework: String?,
    val projectId: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<MethodExistingRequest> {
        override val _type: KClass<MethodExistingRequest> = MethodExistingRequest::class
        
        /**
         * Fixed type identifier that the marshaller reports for this request type.
         */
        override val id: RdId = RdId(-754944455583193840)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MethodExistingRequest  {
            val className = buffer.readString()
            val methodName = buffer.readString()
            // A nullable string is stored as a boolean presence flag, followed by the string only
            // when the flag is true; this mirrors writeNullable in write.
            val targetFramework  = if (buffer.readBoolean()) buffer.readString() else null
            val projectId = buffer.readInt()
            return MethodExistingRequest(className, methodName, targetFramework, projectId)
        }
        
        /**
         * Fields are written in the exact order read consumes them; reordering, adding or removing
         * a field on one side only would misalign every later value in the stream.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MethodExistingRequest)  {
            buffer.writeString(value.className)
            buffer.writeString(value.methodName)
            buffer.writeNullable(value.targetFramework) { item -> buffer.writeString(item) }
            buffer.writeInt(value.projectId)
        }
    }
    //equality
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact runtime classes rather than using an is check, so only two
        // MethodExistingRequest instances can be equal.
        if (other == null || other::class != this::class) return false
        
        other as MethodExistingRequest
        
        if (className != other.className) return false
        if (methodName != other.methodName) return false
        if (targetFramework != other.targetFramework) return false
        if (projectId != other.projectId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + className.hashCode()
        __r = __r*31 + methodName.hashCode()
        // A null targetFramework adds 0. For example, with className "A" (hash 65), methodName "B"
        // (66), a null framework and projectId 1: 65*31+66 = 2081, 2081*31+0 = 64511, 64511*31+1 =
        // 1999842.
        __r = __r*31 + if (targetFramework != null) targetFramework.hashCode() else 0
        __r = __r*31 + projectId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("MethodExistingRequest (")
        // Inside indent, print and println resolve to the printer, so each field appears on its
        // own indented line.
        printer.indent {
            print("className = "); className.print(printer); println()
            print("methodName = "); methodName.print(printer); println()
            print("targetFramework = "); targetFramework.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
        }
        printer.print(")")
    }
}
