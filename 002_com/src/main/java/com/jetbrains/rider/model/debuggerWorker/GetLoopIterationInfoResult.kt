/*
 * Carries the reply to a loop-iteration request: the operation Int and an array of
 * LoopIdIterationInfo. The companion marshaller writes the fields in exactly that order, with the
 * array sent as a count followed by its elements. The read method rebuilds the instance by
 * consuming the buffer in the same order, so changing the field order on one side breaks the
 * other. Equality and hashing treat the array by content.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class GetLoopIterationInfoResult (
    val operationId: Int,
    val loopIterations: Array<LoopIdIterationInfo>
) : IPrintable {
    companion object : IMarshaller<GetLoopIterationInfoResult> {
        override val _type: KClass<GetLoopIterationInfoResult> = GetLoopIterationInfoResult::class
        
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(3326568092151042593)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetLoopIterationInfoResult  {
            val operationId = buffer.readInt()
            val loopIterationsSize = buffer.readInt()
            // A negative count aborts the read with an exception. A count of zero gives an empty
            // array and reads nothing further from the buffer.
            if (loopIterationsSize < 0) throw NullPointerException("Length of array is negative: $loopIterationsSize")
            val loopIterations = Array<LoopIdIterationInfo>(loopIterationsSize){LoopIdIterationInfo.read(ctx, buffer)}
            return GetLoopIterationInfoResult(operationId, loopIterations)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetLoopIterationInfoResult)  {
            buffer.writeInt(value.operationId)
            // The array is written after operationId, matching the read order above. Each element
            // is written by LoopIdIterationInfo's own marshaller.
            buffer.writeArray(value.loopIterations) { LoopIdIterationInfo.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as GetLoopIterationInfoResult
        
        if (operationId != other.operationId) return false
        // Arrays need contentDeepEquals, because the data class default would compare them by
        // identity.
        if (!(loopIterations contentDeepEquals other.loopIterations)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + operationId.hashCode()
        // With operationId 3 and array hash a, the result is 3*31 + a = 93 + a.
        __r = __r*31 + loopIterations.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetLoopIterationInfoResult (")
        printer.indent {
            print("operationId = "); operationId.print(printer); println()
            print("loopIterations = "); loopIterations.print(printer); println()
        }
        printer.print(")")
    }
}
