/*
 * Models execution info that adds nothing to the four fields of RdNoFrameExecutionInfo. Its
 * companion marshaller reads and writes exactly those fields: moduleMvid and methodToken as
 * nullable values, then methodQualifiedName and isUserCode. The read order must stay the mirror of
 * the write order. equals, hashCode and print cover the same four fields, and toString reuses
 * print.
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

class RdSimpleExecutionInfo (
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
    
    companion object : IMarshaller<RdSimpleExecutionInfo> {
        override val _type: KClass<RdSimpleExecutionInfo> = RdSimpleExecutionInfo::class
        
        /**
         * Constant id for this type, distinct from the ids of the other two execution-info types;
         * the getter builds a new RdId each time.
         */
        override val id: RdId get() = RdId(3973000378047031663)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSimpleExecutionInfo  {
            // Read order must mirror write below; any mismatch makes later fields decode from the
            // wrong bytes.
            val moduleMvid = buffer.readNullable { ModuleId.read(ctx, buffer) }
            val methodToken = buffer.readNullable { buffer.readInt() }
            val methodQualifiedName = buffer.readString()
            // isUserCode is the last field, so nothing follows it on the wire, unlike the async
            // variant, which appends location.
            val isUserCode = buffer.readBool()
            return RdSimpleExecutionInfo(moduleMvid, methodToken, methodQualifiedName, isUserCode)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSimpleExecutionInfo)  {
            buffer.writeNullable(value.moduleMvid) { ModuleId.write(ctx, buffer, it) }
            buffer.writeNullable(value.methodToken) { buffer.writeInt(it) }
            buffer.writeString(value.methodQualifiedName)
            buffer.writeBool(value.isUserCode)
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same class, so this never equals an RdAsyncDelegateExecutionInfo or
        // unknown instance with the same four field values.
        if (other == null || other::class != this::class) return false
        
        other as RdSimpleExecutionInfo
        
        if (moduleMvid != other.moduleMvid) return false
        if (methodToken != other.methodToken) return false
        if (methodQualifiedName != other.methodQualifiedName) return false
        if (isUserCode != other.isUserCode) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // 31-based hash. For example, null moduleMvid and methodToken 2 give 0, then 0*31+2=2,
        // before methodQualifiedName is mixed in. The last step adds 1231 for a true isUserCode or
        // 1237 for false.
        var __r = 0
        __r = __r*31 + if (moduleMvid != null) moduleMvid.hashCode() else 0
        __r = __r*31 + if (methodToken != null) methodToken.hashCode() else 0
        __r = __r*31 + methodQualifiedName.hashCode()
        __r = __r*31 + isUserCode.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSimpleExecutionInfo (")
        printer.indent {
            print("moduleMvid = "); moduleMvid.print(printer); println()
            print("methodToken = "); methodToken.print(printer); println()
            print("methodQualifiedName = "); methodQualifiedName.print(printer); println()
            print("isUserCode = "); isUserCode.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Single-line rendering of print, listing the four fields.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
