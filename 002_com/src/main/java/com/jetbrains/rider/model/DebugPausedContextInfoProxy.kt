/*
 * Carries the debugger's paused-state flags and the optional top-frame source position and method
 * range as an immutable value. The companion marshaller writes and reads it on an rd buffer: two
 * booleans, then the two nullable nested values through the SourcePosition and MethodRangeProxy
 * marshallers. equals and hashCode cover all four fields, so instances compare as plain values,
 * and print renders each field through a PrettyPrinter.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class DebugPausedContextInfoProxy (
    val isMemoryViewEnabled: Boolean,
    val isSetNextStatementEnabled: Boolean,
    val currentTopFramePosition: SourcePosition?,
    val currentTopFrameRange: MethodRangeProxy?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<DebugPausedContextInfoProxy> {
        override val _type: KClass<DebugPausedContextInfoProxy> = DebugPausedContextInfoProxy::class
        /**
         * A new RdId is built on each access from a fixed number, and serializers use it to tag
         * this type, so the number has to stay the same wherever this type is decoded.
         */
        override val id: RdId get() = RdId(-1736218728243152673)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DebugPausedContextInfoProxy  {
            val isMemoryViewEnabled = buffer.readBool()
            val isSetNextStatementEnabled = buffer.readBool()
            // readNullable first reads a presence flag; when the value is absent the field becomes
            // null and the nested read is skipped.
            val currentTopFramePosition = buffer.readNullable { SourcePosition.read(ctx, buffer)  }
            val currentTopFrameRange = buffer.readNullable { MethodRangeProxy.read(ctx, buffer)  }
            return DebugPausedContextInfoProxy(isMemoryViewEnabled, isSetNextStatementEnabled, currentTopFramePosition, currentTopFrameRange)
        }
        
        /**
         * The order of writes has to match read exactly: booleans first, then position, then
         * range. A swap would shift every later field on the receiving side.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DebugPausedContextInfoProxy)  {
            buffer.writeBool(value.isMemoryViewEnabled)
            buffer.writeBool(value.isSetNextStatementEnabled)
            buffer.writeNullable(value.currentTopFramePosition) { v -> SourcePosition.write(ctx, buffer, v)  }
            buffer.writeNullable(value.currentTopFrameRange) { v -> MethodRangeProxy.write(ctx, buffer, v)  }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Runtime classes are compared, so only another instance of this exact class can be equal.
        if (other == null || other::class != this::class) return false
        
        other as DebugPausedContextInfoProxy
        
        if (isMemoryViewEnabled != other.isMemoryViewEnabled) return false
        if (isSetNextStatementEnabled != other.isSetNextStatementEnabled) return false
        if (currentTopFramePosition != other.currentTopFramePosition) return false
        if (currentTopFrameRange != other.currentTopFrameRange) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Worked example for true, false, null, null: 1231, then 1231*31+1237 = 39398, then
        // 39398*31+0 = 1221338, then 1221338*31+0 = 37861478.
        __r = __r*31 + isMemoryViewEnabled.hashCode()
        __r = __r*31 + isSetNextStatementEnabled.hashCode()
        // A null position or range adds 0, so two values that are both null still hash equally.
        __r = __r*31 + if (currentTopFramePosition != null) currentTopFramePosition.hashCode() else 0
        __r = __r*31 + if (currentTopFrameRange != null) currentTopFrameRange.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DebugPausedContextInfoProxy (")
        printer.indent {
            print("isMemoryViewEnabled = "); isMemoryViewEnabled.print(printer); println()
            print("isSetNextStatementEnabled = "); isSetNextStatementEnabled.print(printer); println()
            print("currentTopFramePosition = "); currentTopFramePosition.print(printer); println()
            print("currentTopFrameRange = "); currentTopFrameRange.print(printer); println()
        }
        printer.print(")")
    }
}
