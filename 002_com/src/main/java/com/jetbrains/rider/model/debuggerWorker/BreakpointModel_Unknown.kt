// Stand-in for the generated model of a BreakpointModel subtype this side does not know: the base's fields and members,
// and the bytes it kept unread, written back as they came.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Every parameter except the last two passes straight to BreakpointModel; unknownId and
 * unknownBytes hold what this side could not interpret.
 */
class BreakpointModel_Unknown (
    id: BreakpointId,
    _shouldNotifyHitWhenDisabled: RdOptionalProperty<Boolean>,
    _statusChanged: RdSignal<BreakpointStatus>,
    condition: EvaluationExpressionModel?,
    suspended: Boolean,
    traceExpression: EvaluationExpressionModel?,
    traceBreakpoint: Boolean,
    fullTraceBreakpoint: Boolean,
    hitCount: Int,
    hitCountMode: BreakpointHitCountModeModel,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : BreakpointModel(
    id, _shouldNotifyHitWhenDisabled, _statusChanged, condition, suspended, traceExpression, traceBreakpoint,
    fullTraceBreakpoint, hitCount, hitCountMode
), IUnknownInstance {
    companion object : IMarshaller<BreakpointModel_Unknown> {
        override val _type: KClass<BreakpointModel_Unknown> = BreakpointModel_Unknown::class
        override val id: RdId get() = RdId(-2717431622338563921L)

        /**
         * Always throws, so instances exist only when they are built through the constructor with
         * the bytes already split off.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointModel_Unknown =
            throw NotImplementedError("Unknown instances should not be read via serializer")

        /**
         * Writes the rdid, then the base fields in constructor order, then the raw tail; any
         * reader of the base part expects them in this order, so reordering a line breaks the
         * stream.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointModel_Unknown) {
            value.rdid.write(buffer)
            BreakpointId.write(ctx, buffer, value.id)
            RdOptionalProperty.write(ctx, buffer, value._shouldNotifyHitWhenDisabled)
            RdSignal.write(ctx, buffer, value._statusChanged)
            // writeNullable puts a presence flag before the value, so a null condition costs only
            // the flag and EvaluationExpressionModel.write is skipped.
            buffer.writeNullable(value.condition) { EvaluationExpressionModel.write(ctx, buffer, it) }
            buffer.writeBool(value.suspended)
            buffer.writeNullable(value.traceExpression) { EvaluationExpressionModel.write(ctx, buffer, it) }
            buffer.writeBool(value.traceBreakpoint)
            buffer.writeBool(value.fullTraceBreakpoint)
            buffer.writeInt(value.hitCount)
            // writeEnum sends the enum's ordinal, so reordering the constants of
            // BreakpointHitCountModeModel changes what is sent.
            buffer.writeEnum(value.hitCountMode)
            // The bytes are appended as received, with no prefix of their own, so they end the
            // record exactly as they ended it on arrival.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    /**
     * Prints the base fields only; unknownId and unknownBytes never appear in the output.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("BreakpointModel_Unknown (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("shouldNotifyHitWhenDisabled = "); _shouldNotifyHitWhenDisabled.print(printer); println()
            print("statusChanged = "); _statusChanged.print(printer); println()
            print("condition = "); condition.print(printer); println()
            print("suspended = "); suspended.print(printer); println()
            print("traceExpression = "); traceExpression.print(printer); println()
            print("traceBreakpoint = "); traceBreakpoint.print(printer); println()
            print("fullTraceBreakpoint = "); fullTraceBreakpoint.print(printer); println()
            print("hitCount = "); hitCount.print(printer); println()
            print("hitCountMode = "); hitCountMode.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * The property and the signal are cloned polymorphically, while id, both expressions and the
     * unknownBytes array are passed as the same references.
     */
    override fun deepClone(): BreakpointModel_Unknown = BreakpointModel_Unknown(
        id, _shouldNotifyHitWhenDisabled.deepClonePolymorphic(), _statusChanged.deepClonePolymorphic(), condition, suspended,
        traceExpression, traceBreakpoint, fullTraceBreakpoint, hitCount, hitCountMode, unknownId, unknownBytes
    )
}
