/*
 * Holds one exception description (message, type names, full text, source and kind enums, optional
 * and listed nested exceptions, optional breakpoint type, a flag) as an immutable value, with a
 * companion marshaller that turns it into rd buffer bytes and back. read and write must walk the
 * nine fields in the same order: nullable fields carry a leading boolean, enums travel as int
 * ordinals, and nested exceptions go through polymorphic serialization so any ExceptionModelBase
 * subtype can appear. equals, hashCode and print cover every field, and toString reuses print.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

class ExceptionModel (
    val message: String,
    val type: String,
    val fullInfo: String,
    val exceptionSourceType: ExceptionModelSourceType,
    val exceptionType: ExceptionModelType,
    val innerException: ExceptionModelBase?,
    val innerExceptions: List<ExceptionModelBase>,
    val breakpointType: String?,
    val isSoftDebuggerException: Boolean
) : ExceptionModelBase()
 {
    
    companion object : IMarshaller<ExceptionModel> {
        override val _type: KClass<ExceptionModel> = ExceptionModel::class
        /**
         * A fixed id under which the serializer registry tracks this marshaller for polymorphic
         * reads and writes, so it has to stay the same wherever these bytes are produced or
         * consumed.
         */
        override val id: RdId get() = RdId(4518474037229372173)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExceptionModel  {
            val message = buffer.readString()
            val type = buffer.readString()
            val fullInfo = buffer.readString()
            // enum ordinals are range-checked and rejected with IllegalArgumentException
            val exceptionSourceType = buffer.readEnum<ExceptionModelSourceType>()
            val exceptionType = buffer.readEnum<ExceptionModelType>()
            // A false flag gives null; true means a type-tagged ExceptionModelBase follows, so the
            // concrete subtype comes from the stream and not from this call.
            val innerException = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, ExceptionModelBase) else null
            // Each element is read polymorphically, so one list may mix ExceptionModelBase
            // subtypes; a zero count yields an empty list, never null.
            val innerExceptions = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, ExceptionModelBase) }
            val breakpointType = if (buffer.readBoolean()) buffer.readString() else null
            val isSoftDebuggerException = buffer.readBool()
            return ExceptionModel(message, type, fullInfo, exceptionSourceType, exceptionType, innerException, innerExceptions, breakpointType, isSoftDebuggerException)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExceptionModel)  {
            buffer.writeString(value.message)
            buffer.writeString(value.type)
            buffer.writeString(value.fullInfo)
            // Only the ordinal is written, so reordering constants in either enum changes what
            // already-encoded values decode to through readEnum.
            buffer.writeInt(value.exceptionSourceType.ordinal)
            buffer.writeInt(value.exceptionType.ordinal)
            // writeNullable emits the presence flag that read tests before decoding, keeping the
            // two sides aligned for a null innerException.
            value.innerException.let{innerExceptionValue -> buffer.writeNullable(innerExceptionValue) {
                ctx.serializers.writePolymorphic(ctx, buffer, it)
            }}
            value.innerExceptions.let{innerExceptionsValue -> buffer.writeList(innerExceptionsValue) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }}
            value.breakpointType.let{breakpointTypeValue -> buffer.writeNullable(breakpointTypeValue) {
                buffer.writeString(it)
            }}
            // Written last as read expects; any change in sequence here or in read shifts every
            // later field and corrupts decoding.
            buffer.writeBool(value.isSoftDebuggerException)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes means an instance of another ExceptionModelBase subtype is never
        // equal, even with matching data.
        if (other == null || other::class != this::class) return false
        
        other as ExceptionModel
        
        if (message != other.message) return false
        if (type != other.type) return false
        if (fullInfo != other.fullInfo) return false
        if (exceptionSourceType != other.exceptionSourceType) return false
        if (exceptionType != other.exceptionType) return false
        // Nested exceptions use their own equals, so comparison recurses down the chain;
        // innerExceptions compares element by element in order.
        if (innerException != other.innerException) return false
        if (innerExceptions != other.innerExceptions) return false
        if (breakpointType != other.breakpointType) return false
        if (isSoftDebuggerException != other.isSoftDebuggerException) return false
        
        return true
    }
    override fun hashCode(): Int  {
        // Folds fields in the same order as equals with multiplier 31; a null field adds 0, so a
        // null breakpointType leaves that step as __r*31.
        var __r = 0
        __r = __r*31 + message.hashCode()
        __r = __r*31 + type.hashCode()
        __r = __r*31 + fullInfo.hashCode()
        __r = __r*31 + exceptionSourceType.hashCode()
        __r = __r*31 + exceptionType.hashCode()
        __r = __r*31 + if (innerException != null) innerException.hashCode() else 0
        __r = __r*31 + innerExceptions.hashCode()
        __r = __r*31 + if (breakpointType != null) breakpointType.hashCode() else 0
        __r = __r*31 + isSoftDebuggerException.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExceptionModel (")
        // Each field goes on its own line inside an indented block, nested models printing through
        // their own print.
        printer.indent {
            print("message = "); message.print(printer); println()
            print("type = "); type.print(printer); println()
            print("fullInfo = "); fullInfo.print(printer); println()
            print("exceptionSourceType = "); exceptionSourceType.print(printer); println()
            print("exceptionType = "); exceptionType.print(printer); println()
            print("innerException = "); innerException.print(printer); println()
            print("innerExceptions = "); innerExceptions.print(printer); println()
            print("breakpointType = "); breakpointType.print(printer); println()
            print("isSoftDebuggerException = "); isSoftDebuggerException.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString(): String  {
        // The single-line printer folds the println calls, so toString returns all fields on one
        // line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
    
}
