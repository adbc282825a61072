/*
 * Carries execution info for an async delegate: the four fields passed to RdNoFrameExecutionInfo,
 * plus an optional DelegateLocation. The companion marshaller converts it to and from a buffer.
 * read and write go through the fields in one fixed order: moduleMvid, methodToken,
 * methodQualifiedName, isUserCode, then location. The two must be changed together, or later
 * fields decode from the wrong bytes. equals, hashCode and print all cover the same five fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * location is the only field this class adds; it is the first constructor argument but is
 * serialized last.
 */
class RdAsyncDelegateExecutionInfo (
    val location: DelegateLocation?,
    moduleMvid: ModuleId?,
    methodToken: Int?,
    methodQualifiedName: String,
    isUserCode: Boolean
) : RdNoFrameExecutionInfo(
    moduleMvid,
    methodToken,
    methodQualifiedName,
    isUserCode
) {
    //companion
    
    companion object : IMarshaller<RdAsyncDelegateExecutionInfo> {
        override val _type: KClass<RdAsyncDelegateExecutionInfo> = RdAsyncDelegateExecutionInfo::class
        
        /**
         * Fixed identifier reported for this type; the getter builds a new RdId on each access.
         */
        override val id: RdId get() = RdId(1953937911786583754)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAsyncDelegateExecutionInfo  {
            // Each nullable read here must mirror the writeNullable call at the same position in
            // write.
            val moduleMvid = buffer.readNullable { ModuleId.read(ctx, buffer) }
            val methodToken = buffer.readNullable { buffer.readInt() }
            val methodQualifiedName = buffer.readString()
            val isUserCode = buffer.readBool()
            // location is read last even though the constructor takes it first, matching write;
            // reordering only one side breaks decoding.
            val location = buffer.readNullable { DelegateLocation.read(ctx, buffer) }
            return RdAsyncDelegateExecutionInfo(location, moduleMvid, methodToken, methodQualifiedName, isUserCode)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAsyncDelegateExecutionInfo)  {
            buffer.writeNullable(value.moduleMvid) { ModuleId.write(ctx, buffer, it) }
            buffer.writeNullable(value.methodToken) { buffer.writeInt(it) }
            buffer.writeString(value.methodQualifiedName)
            buffer.writeBool(value.isUserCode)
            buffer.writeNullable(value.location) { DelegateLocation.write(ctx, buffer, it) }
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact runtime class, so this never equals another RdNoFrameExecutionInfo
        // subclass, even when the shared fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdAsyncDelegateExecutionInfo
        
        if (location != other.location) return false
        if (moduleMvid != other.moduleMvid) return false
        if (methodToken != other.methodToken) return false
        if (methodQualifiedName != other.methodQualifiedName) return false
        if (isUserCode != other.isUserCode) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Mixes the fields with the usual multiply-by-31 scheme, with nulls adding 0; for example,
        // null location and moduleMvid with methodToken 7 give 7 before methodQualifiedName is
        // mixed in.
        var __r = 0
        __r = __r*31 + if (location != null) location.hashCode() else 0
        __r = __r*31 + if (moduleMvid != null) moduleMvid.hashCode() else 0
        __r = __r*31 + if (methodToken != null) methodToken.hashCode() else 0
        __r = __r*31 + methodQualifiedName.hashCode()
        __r = __r*31 + isUserCode.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdAsyncDelegateExecutionInfo (")
        printer.indent {
            print("location = "); location.print(printer); println()
            print("moduleMvid = "); moduleMvid.print(printer); println()
            print("methodToken = "); methodToken.print(printer); println()
            print("methodQualifiedName = "); methodQualifiedName.print(printer); println()
            print("isUserCode = "); isUserCode.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Renders print through a single-line printer, so toString lists the same five fields.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
