/*
 * Holds the four shared execution-info fields together with an unknownId and an uninterpreted
 * unknownBytes payload, and implements IUnknownInstance. Its marshaller can only write; read
 * throws, so instances have to be built directly through the constructor. write emits the shared
 * fields in the same order as the other execution-info marshallers and then appends unknownBytes
 * unchanged. equals, hashCode and print look only at the four shared fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdNoFrameExecutionInfo_Unknown (
    moduleMvid: ModuleId?,
    methodToken: Int?,
    methodQualifiedName: String,
    isUserCode: Boolean,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : RdNoFrameExecutionInfo(
    moduleMvid,
    methodToken,
    methodQualifiedName,
    isUserCode
), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<RdNoFrameExecutionInfo_Unknown> {
        override val _type: KClass<RdNoFrameExecutionInfo_Unknown> = RdNoFrameExecutionInfo_Unknown::class
        
        override val id: RdId get() = RdId(1970748324182831178)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNoFrameExecutionInfo_Unknown  {
            // Deserializing always fails here; callers must construct the instance themselves from
            // fields and bytes they already hold.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNoFrameExecutionInfo_Unknown)  {
            buffer.writeNullable(value.moduleMvid) { ModuleId.write(ctx, buffer, it) }
            buffer.writeNullable(value.methodToken) { buffer.writeInt(it) }
            buffer.writeString(value.methodQualifiedName)
            buffer.writeBool(value.isUserCode)
            // Follows isUserCode, so these bytes sit where a known subtype's extra fields would
            // come, such as location in RdAsyncDelegateExecutionInfo.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison keeps an unknown instance from equaling a known subtype that has
        // the same shared fields.
        if (other == null || other::class != this::class) return false
        
        other as RdNoFrameExecutionInfo_Unknown
        
        if (moduleMvid != other.moduleMvid) return false
        if (methodToken != other.methodToken) return false
        if (methodQualifiedName != other.methodQualifiedName) return false
        if (isUserCode != other.isUserCode) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Same 31-multiplier scheme over the four shared fields only; two instances differing just
        // in unknownId or unknownBytes hash and compare equal.
        var __r = 0
        __r = __r*31 + if (moduleMvid != null) moduleMvid.hashCode() else 0
        __r = __r*31 + if (methodToken != null) methodToken.hashCode() else 0
        __r = __r*31 + methodQualifiedName.hashCode()
        __r = __r*31 + isUserCode.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNoFrameExecutionInfo_Unknown (")
        printer.indent {
            print("moduleMvid = "); moduleMvid.print(printer); println()
            print("methodToken = "); methodToken.print(printer); println()
            print("methodQualifiedName = "); methodQualifiedName.print(printer); println()
            print("isUserCode = "); isUserCode.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
