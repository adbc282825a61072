/*
 * Carries one DFA operation result between processes as an operation id plus seven optional parts,
 * any number of which may be absent. The companion marshaller writes the int id first and then
 * each optional part in declaration order. It reads them back in exactly that order, so read and
 * write must stay in step. print renders every field, including nulls, for debugging output.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * operationId is the only required field. Nothing here stops several optional parts from being set
 * on the same item, or all of them from being null.
 */
data class DoDFAResultItem (
    val operationId: Int,
    val graySpanInfo: DFAGraySpanFrontendInfo?,
    val hintsInfo: DFAHintsFrontendInfo?,
    val dfaPredictedStatements: DFAPredictedExecutionStatementHighlightFrontendInfo?,
    val predictionAbortedInfo: DFAExceptionAbortedFrontendInfo?,
    val dfaProgressTrackerInfo: DFAProgressTrackFrontendInfo?,
    val dfaLoopIterationInfo: DFALoopPositionAndIterationFrontendInfo?,
    val debuggerDFACompletedStatus: DFACompletedStatus?
) : IPrintable {
    
    companion object : IMarshaller<DoDFAResultItem> {
        override val _type: KClass<DoDFAResultItem> = DoDFAResultItem::class
        /**
         * This constant identifies the type to the marshalling framework, so both sides of the
         * connection must use the same value.
         */
        override val id: RdId get() = RdId(5123180868372770545)
        
        /**
         * Reads the id, then one presence flag per optional field, reading the payload only when
         * the flag is true. For example, an item with only hintsInfo set is read as int, false,
         * true plus hints payload, then five false flags.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DoDFAResultItem {
            val operationId = buffer.readInt()
            // each nullable field is preceded by a presence flag
            val graySpanInfo = if (buffer.readBoolean()) DFAGraySpanFrontendInfo.read(ctx, buffer) else null
            val hintsInfo = if (buffer.readBoolean()) DFAHintsFrontendInfo.read(ctx, buffer) else null
            val dfaPredictedStatements = if (buffer.readBoolean()) DFAPredictedExecutionStatementHighlightFrontendInfo.read(ctx, buffer) else null
            val predictionAbortedInfo = if (buffer.readBoolean()) DFAExceptionAbortedFrontendInfo.read(ctx, buffer) else null
            val dfaProgressTrackerInfo = if (buffer.readBoolean()) DFAProgressTrackFrontendInfo.read(ctx, buffer) else null
            val dfaLoopIterationInfo = if (buffer.readBoolean()) DFALoopPositionAndIterationFrontendInfo.read(ctx, buffer) else null
            // The status enum is read inline rather than through a nested marshaller, mirroring
            // writeEnum in write.
            val debuggerDFACompletedStatus = if (buffer.readBoolean()) {buffer.readEnum<DFACompletedStatus>()} else null
            return DoDFAResultItem(operationId, graySpanInfo, hintsInfo, dfaPredictedStatements, predictionAbortedInfo, dfaProgressTrackerInfo, dfaLoopIterationInfo, debuggerDFACompletedStatus)
        }
        
        /**
         * Field order here must match read exactly, because inserting, dropping or swapping a line
         * would shift every later read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DoDFAResultItem)  {
            buffer.writeInt(value.operationId)
            buffer.writeNullable(value.graySpanInfo) { DFAGraySpanFrontendInfo.write(ctx, buffer, it) }
            buffer.writeNullable(value.hintsInfo) { DFAHintsFrontendInfo.write(ctx, buffer, it) }
            buffer.writeNullable(value.dfaPredictedStatements) { DFAPredictedExecutionStatementHighlightFrontendInfo.write(ctx, buffer, it) }
            buffer.writeNullable(value.predictionAbortedInfo) { DFAExceptionAbortedFrontendInfo.write(ctx, buffer, it) }
            buffer.writeNullable(value.dfaProgressTrackerInfo) { DFAProgressTrackFrontendInfo.write(ctx, buffer, it) }
            buffer.writeNullable(value.dfaLoopIterationInfo) { DFALoopPositionAndIterationFrontendInfo.write(ctx, buffer, it) }
            // writeNullable emits the presence flag that read consumes with readBoolean before
            // deciding whether to read the enum.
            buffer.writeNullable(value.debuggerDFACompletedStatus) { buffer.writeEnum(it) }
        }
    }
    /**
     * Each field goes on its own indented line, and null fields are still printed. The closing
     * parenthesis ends without a newline.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("DoDFAResultItem (")
        printer.indent {
            print("operationId = "); operationId.print(printer); println()
            print("graySpanInfo = "); graySpanInfo.print(printer); println()
            print("hintsInfo = "); hintsInfo.print(printer); println()
            print("dfaPredictedStatements = "); dfaPredictedStatements.print(printer); println()
            print("predictionAbortedInfo = "); predictionAbortedInfo.print(printer); println()
            print("dfaProgressTrackerInfo = "); dfaProgressTrackerInfo.print(printer); println()
            print("dfaLoopIterationInfo = "); dfaLoopIterationInfo.print(printer); println()
            print("debuggerDFACompletedStatus = "); debuggerDFACompletedStatus.print(printer); println()
        }
        printer.print(")")
    }
}
