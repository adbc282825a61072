/*
 * Defines one result item of a DFA loop-iteration query, with an operation id, six arrays of
 * frontend info records and a list of loop ids to remove, and lets the rd framework send it as
 * binary data. The companion object is the marshaller: `read` decodes the fields in declaration
 * order and `write` encodes them in that same order, so the two must always change together.
 * Because the fields are arrays, `equals` and `hashCode` are overridden to compare contents rather
 * than references. `print` renders every field for debug output through the rd `PrettyPrinter`.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * Kotlin data classes compare array properties by reference, which is why this class supplies its
 * own content-based `equals` and `hashCode` below.
 */
data class GetDFALoopIterationInfoResultItem (
    val operationId: Int,
    val graySpanInfos: Array<DFAGraySpanFrontendInfo>,
    val hintsInfos: Array<DFAHintsFrontendInfo>,
    val dfaPredictedStatements: Array<DFAPredictedExecutionStatementHighlightFrontendInfo>,
    val dfaProgressTrackerInfo: Array<DFAProgressTrackFrontendInfo>,
    val predictionAbortedInfo: Array<DFAExceptionAbortedFrontendInfo>,
    val dfaLoopIterationInfo: Array<DFALoopPositionAndIterationFrontendInfo>,
    val loopIdsToRemove: IntArray
) : IPrintable {
    
    /**
     * Serves as the type's marshaller, so callers pass the class's companion wherever an
     * `IMarshaller` is expected.
     */
    companion object : IMarshaller<GetDFALoopIterationInfoResultItem> {
        override val _type: KClass<GetDFALoopIterationInfoResultItem> = GetDFALoopIterationInfoResultItem::class
        /**
         * The getter builds a new `RdId` on every access, but always from the same constant, so
         * the id stays stable for a given build.
         */
        override val id: RdId get() = RdId(8876651469904898203L)
                                        
        /**
         * Fields must be read in exactly the order `write` emits them; reading one field early
         * would shift every later field onto the wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetDFALoopIterationInfoResultItem  {
            val operationId = buffer.readInt()
            val graySpanInfosSize = buffer.readInt()
            // A negative count means the stream is corrupt or misaligned, so reading stops with an
            // exception before any array is allocated. A count of zero is valid and gives an empty
            // array.
            if (graySpanInfosSize < 0) throw NullPointerException("Length of array is negative: ${graySpanInfosSize}")
            // The `Array` constructor calls the lambda once for each index from 0 upward, so the
            // elements are decoded one after another from the buffer.
            val graySpanInfos = Array<DFAGraySpanFrontendInfo>(graySpanInfosSize) { DFAGraySpanFrontendInfo.read(ctx, buffer) }
            val hintsInfosSize = buffer.readInt()
            if (hintsInfosSize < 0) throw NullPointerException("Length of array is negative: ${hintsInfosSize}")
            val hintsInfos = Array<DFAHintsFrontendInfo>(hintsInfosSize) { DFAHintsFrontendInfo.read(ctx, buffer) }
            val dfaPredictedStatementsSize = buffer.readInt()
            if (dfaPredictedStatementsSize < 0) throw NullPointerException("Length of array is negative: ${dfaPredictedStatementsSize}")
            val dfaPredictedStatements = Array<DFAPredictedExecutionStatementHighlightFrontendInfo>(dfaPredictedStatementsSize) { DFAPredictedExecutionStatementHighlightFrontendInfo.read(ctx, buffer) }
            val dfaProgressTrackerInfoSize = buffer.readInt()
            if (dfaProgressTrackerInfoSize < 0) throw NullPointerException("Length of array is negative: ${dfaProgressTrackerInfoSize}")
            val dfaProgressTrackerInfo = Array<DFAProgressTrackFrontendInfo>(dfaProgressTrackerInfoSize) { DFAProgressTrackFrontendInfo.read(ctx, buffer) }
            val predictionAbortedInfoSize = buffer.readInt()
            if (predictionAbortedInfoSize < 0) throw NullPointerException("Length of array is negative: ${predictionAbortedInfoSize}")
            val predictionAbortedInfo = Array<DFAExceptionAbortedFrontendInfo>(predictionAbortedInfoSize) { DFAExceptionAbortedFrontendInfo.read(ctx, buffer) }
            val dfaLoopIterationInfoSize = buffer.readInt()
            if (dfaLoopIterationInfoSize < 0) throw NullPointerException("Length of array is negative: ${dfaLoopIterationInfoSize}")
            val dfaLoopIterationInfo = Array<DFALoopPositionAndIterationFrontendInfo>(dfaLoopIterationInfoSize) { DFALoopPositionAndIterationFrontendInfo.read(ctx, buffer) }
            // The plain int list is read last because `write` emits it last.
            val loopIdsToRemove = buffer.readIntArray()
            return GetDFALoopIterationInfoResultItem(operationId, graySpanInfos, hintsInfos, dfaPredictedStatements, dfaProgressTrackerInfo, predictionAbortedInfo, dfaLoopIterationInfo, loopIdsToRemove)
        }
        
        /**
         * `read` expects each object array as an int count followed by its elements, so each
         * `writeArray` call must produce that layout for its field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetDFALoopIterationInfoResultItem)  {
            buffer.writeInt(value.operationId)
            buffer.writeArray(value.graySpanInfos) { v -> DFAGraySpanFrontendInfo.write(ctx, buffer, v) }
            buffer.writeArray(value.hintsInfos) { v -> DFAHintsFrontendInfo.write(ctx, buffer, v) }
            buffer.writeArray(value.dfaPredictedStatements) { v -> DFAPredictedExecutionStatementHighlightFrontendInfo.write(ctx, buffer, v) }
            buffer.writeArray(value.dfaProgressTrackerInfo) { v -> DFAProgressTrackFrontendInfo.write(ctx, buffer, v) }
            buffer.writeArray(value.predictionAbortedInfo) { v -> DFAExceptionAbortedFrontendInfo.write(ctx, buffer, v) }
            buffer.writeArray(value.dfaLoopIterationInfo) { v -> DFALoopPositionAndIterationFrontendInfo.write(ctx, buffer, v) }
            // Uses the primitive int-array writer to match `readIntArray` in `read`.
            buffer.writeIntArray(value.loopIdsToRemove)
        }
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals a base instance
        // even if their fields match.
        if (other == null || other::class != this::class) return false
        
        other as GetDFALoopIterationInfoResultItem
        
        if (operationId != other.operationId) return false
        // `contentDeepEquals` compares elements pairwise with their own `equals`, and it also
        // descends into nested arrays.
        if (!(graySpanInfos contentDeepEquals other.graySpanInfos)) return false
        if (!(hintsInfos contentDeepEquals other.hintsInfos)) return false
        if (!(dfaPredictedStatements contentDeepEquals other.dfaPredictedStatements)) return false
        if (!(dfaProgressTrackerInfo contentDeepEquals other.dfaProgressTrackerInfo)) return false
        if (!(predictionAbortedInfo contentDeepEquals other.predictionAbortedInfo)) return false
        if (!(dfaLoopIterationInfo contentDeepEquals other.dfaLoopIterationInfo)) return false
        // `IntArray` has no nested elements, so `contentEquals` is enough here.
        if (!(loopIdsToRemove contentEquals other.loopIdsToRemove)) return false
        
        return true
    }
    /**
     * Mixes the fields in the same order `equals` checks them, so equal items always hash alike.
     * For example, operationId 5 with an empty graySpanInfos gives 0*31+5=5, then 5*31+1=156,
     * because an empty array hashes to 1. Int overflow on later steps just wraps around.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + operationId.hashCode()
        __r = __r*31 + graySpanInfos.contentDeepHashCode()
        __r = __r*31 + hintsInfos.contentDeepHashCode()
        __r = __r*31 + dfaPredictedStatements.contentDeepHashCode()
        __r = __r*31 + dfaProgressTrackerInfo.contentDeepHashCode()
        __r = __r*31 + predictionAbortedInfo.contentDeepHashCode()
        __r = __r*31 + dfaLoopIterationInfo.contentDeepHashCode()
        __r = __r*31 + loopIdsToRemove.contentHashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetDFALoopIterationInfoResultItem (")
        // Inside `indent`, the bare `print` and `println` calls go to the printer, so each field
        // goes on its own indented line between the opening and closing parentheses.
        printer.indent {
            print("operationId = "); operationId.print(printer); println()
            print("graySpanInfos = "); graySpanInfos.print(printer); println()
            print("hintsInfos = "); hintsInfos.print(printer); println()
            print("dfaPredictedStatements = "); dfaPredictedStatements.print(printer); println()
            print("dfaProgressTrackerInfo = "); dfaProgressTrackerInfo.print(printer); println()
            print("predictionAbortedInfo = "); predictionAbortedInfo.print(printer); println()
            print("dfaLoopIterationInfo = "); dfaLoopIterationInfo.print(printer); println()
            print("loopIdsToRemove = "); loopIdsToRemove.print(printer); println()
        }
        printer.print(")")
    }
}
