/*
 * An rd-framework value type that extends RdNoFrameExecutionInfo with a nullable source position.
 * Its companion marshaller first writes the four inherited fields and then sourcePosition. Each
 * nullable field goes out behind a boolean presence flag. Reading walks the buffer in that same
 * order and then passes the values to the constructor, which expects a different order. Equality,
 * hashing and printing cover all five fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdStateMachineWithoutFrameExecutionInfo (
    val sourcePosition: SourcePositionProxy?,
    moduleMvid: ModuleId?,
    methodToken: Int?,
    methodQualifiedName: String,
    isUserCode: Boolean
) : RdNoFrameExecutionInfo(moduleMvid, methodToken, methodQualifiedName, isUserCode)
 {
    //companion
    
    companion object : IMarshaller<RdStateMachineWithoutFrameExecutionInfo> {
        override val _type: KClass<RdStateMachineWithoutFrameExecutionInfo> = RdStateMachineWithoutFrameExecutionInfo::class
        override val id: RdId get() = RdId(6812738565586514406L)
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdStateMachineWithoutFrameExecutionInfo  {
            // Read order must mirror write below exactly: the inherited fields come first and
            // sourcePosition comes last. A false flag yields null and consumes nothing more for
            // that field.
            val moduleMvid_total = if (buffer.readBoolean()) ModuleId.read(ctx, buffer) else null
            val methodToken_total = if (buffer.readBoolean()) buffer.readInt() else null
            // methodQualifiedName is non-null, so it has no presence flag before it.
            val methodQualifiedName_total = buffer.readString()
            val isUserCode_total = buffer.readBool()
            val sourcePosition = if (buffer.readBoolean()) SourcePositionProxy.read(ctx, buffer) else null
            // The values are put back into constructor order, with sourcePosition first, although
            // it was read last.
            return RdStateMachineWithoutFrameExecutionInfo(sourcePosition, moduleMvid_total, methodToken_total, methodQualifiedName_total, isUserCode_total)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdStateMachineWithoutFrameExecutionInfo)  {
            // writeNullable emits the boolean flag that read checks, followed by the value only
            // when it is non-null.
            buffer.writeNullable(value.moduleMvid) {ModuleId.write(ctx, buffer, it)}
            buffer.writeNullable(value.methodToken) {buffer.writeInt(it)}
            buffer.writeString(value.methodQualifiedName)
            buffer.writeBool(value.isUserCode)
            buffer.writeNullable(value.sourcePosition) {SourcePositionProxy.write(ctx, buffer, it)}
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class is compared, so subclass instances are never equal to this type.
        if (other == null || other::class != this::class) return false
        
        other as RdStateMachineWithoutFrameExecutionInfo
        
        if (sourcePosition != other.sourcePosition) return false
        if (moduleMvid != other.moduleMvid) return false
        if (methodToken != other.methodToken) return false
        if (methodQualifiedName != other.methodQualifiedName) return false
        if (isUserCode != other.isUserCode) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null field adds 0 to the hash. For example, with all three nullable fields null, the
        // hash is h*31 + isUserCode.hashCode(), where h is the hash of methodQualifiedName.
        __r = __r*31 + (sourcePosition?.hashCode() ?: 0)
        __r = __r*31 + (moduleMvid?.hashCode() ?: 0)
        __r = __r*31 + (methodToken?.hashCode() ?: 0)
        __r = __r*31 + methodQualifiedName.hashCode()
        __r = __r*31 + isUserCode.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdStateMachineWithoutFrameExecutionInfo (")
        printer.indent {
            // The print extension is called on nullable values, so null fields are printed too
            // rather than skipped.
            print("sourcePosition = "); sourcePosition.print(printer); println()
            print("moduleMvid = "); moduleMvid.print(printer); println()
            print("methodToken = "); methodToken.print(printer); println()
            print("methodQualifiedName = "); methodQualifiedName.print(printer); println()
            print("isUserCode = "); isUserCode.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * toString prints through a single-line PrettyPrinter, so the println calls in print do not
     * produce multi-line output here.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
