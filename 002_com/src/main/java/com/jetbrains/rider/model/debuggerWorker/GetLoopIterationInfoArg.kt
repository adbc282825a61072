/*
 * Carries a request made of an operation Int, one loop iteration to load and an array of already
 * chosen loop iterations, and converts it to and from a binary buffer through the companion
 * marshaller. The read and write methods must visit the fields in the same order: the operation
 * Int, the single LoopIdIteration, then the array length followed by each element. Equality and
 * hashing compare the array by content, so two requests built from separate but equal arrays
 * match.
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

data class GetLoopIterationInfoArg (
    val operationId: Int,
    val loopIterationToLoad: LoopIdIteration,
    val chosenLoopIterations: Array<LoopIdIteration>
) : IPrintable {
    /**
     * The companion is the marshaller registered under the fixed RdId below. Each LoopIdIteration,
     * alone or in the array, is read and written by that type's own marshaller.
     */
    companion object : IMarshaller<GetLoopIterationInfoArg> {
        override val _type: KClass<GetLoopIterationInfoArg> = GetLoopIterationInfoArg::class
        
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(7926558271143890642)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetLoopIterationInfoArg  {
            val operationId = buffer.readInt()
            val loopIterationToLoad = LoopIdIteration.read(ctx, buffer)
            val chosenLoopIterationsSize = buffer.readInt()
            // A negative count ends the read with an exception before any array is allocated. A
            // count of zero yields an empty array and reads no elements.
            if (chosenLoopIterationsSize < 0) throw NullPointerException("Length of array is negative: $chosenLoopIterationsSize")
            // Elements are read one after another from the buffer, so the array keeps the sender's
            // order.
            val chosenLoopIterations = Array<LoopIdIteration>(chosenLoopIterationsSize){LoopIdIteration.read(ctx, buffer)}
            return GetLoopIterationInfoArg(operationId, loopIterationToLoad, chosenLoopIterations)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetLoopIterationInfoArg)  {
            buffer.writeInt(value.operationId)
            LoopIdIteration.write(ctx, buffer, value.loopIterationToLoad)
            buffer.writeArray(value.chosenLoopIterations) { LoopIdIteration.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as GetLoopIterationInfoArg
        
        if (operationId != other.operationId) return false
        if (loopIterationToLoad != other.loopIterationToLoad) return false
        // contentDeepEquals is needed here because the data class default would compare the arrays
        // by reference.
        if (!(chosenLoopIterations contentDeepEquals other.chosenLoopIterations)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With operationId 1, loopIterationToLoad hash h and array hash a, the steps give 1, then
        // 31 + h, then 961 + 31h + a, wrapping silently on Int overflow.
        __r = __r*31 + operationId.hashCode()
        __r = __r*31 + loopIterationToLoad.hashCode()
        __r = __r*31 + chosenLoopIterations.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetLoopIterationInfoArg (")
        printer.indent {
            print("operationId = "); operationId.print(printer); println()
            print("loopIterationToLoad = "); loopIterationToLoad.print(printer); println()
            print("chosenLoopIterations = "); chosenLoopIterations.print(printer); println()
        }
        printer.print(")")
    }
}
