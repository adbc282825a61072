/*
 * Models an exception breakpoint that travels over the rd protocol. It holds an exception name and
 * five break-on flags, and BreakpointModel holds the shared breakpoint state. The companion
 * marshaller reads and writes fields in one fixed order: first the rd id, then the base-class
 * fields, then the exception-specific fields. A change to read therefore needs the same change to
 * write, and the reverse. The public secondary constructor creates a new optional property and
 * signal, and the private primary constructor lets read and deepClone pass in ones they already
 * have.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The primary constructor is private because it takes the reactive members directly. Callers
 * outside the class use the secondary constructor, which creates them empty, so they cannot share
 * a property or signal with another model.
 */
class ExceptionBreakpointModel private constructor(
    val exception: String,
    val breakIfThrownInUserCode: Boolean,
    val breakIfThrownInExternalCode: Boolean,
    val breakIfHandledByUserCode: Boolean,
    val breakIfHandledByOtherCode: Boolean,
    val breakIfUnhandled: Boolean,
    id: BreakpointId,
    _shouldNotifyHitWhenDisabled: RdOptionalProperty<Boolean>,
    _statusChanged: RdSignal<BreakpointStatus>,
    condition: EvaluationExpressionModel?,
    suspended: Boolean,
    traceExpression: EvaluationExpressionModel?,
    traceBreakpoint: Boolean,
    fullTraceBreakpoint: Boolean,
    hitCount: Int,
    hitCountMode: BreakpointHitCountModeModel
) : BreakpointModel(
    id,
    _shouldNotifyHitWhenDisabled,
    _statusChanged,
    condition,
    suspended,
    traceExpression,
    traceBreakpoint,
    fullTraceBreakpoint,
    hitCount,
    hitCountMode
)
{
    //companion
    
    companion object : IMarshaller<ExceptionBreakpointModel> {
        /**
         * Lets the marshaller registry match this marshaller to the ExceptionBreakpointModel
         * class.
         */
        override val _type: KClass<ExceptionBreakpointModel> = ExceptionBreakpointModel::class
        /**
         * A fixed identifier for this type. Both ends of the protocol must agree on it, so it must
         * not change.
         */
        override val id: RdId get() = RdId(7310866113387319452)
        
        /**
         * Needed for the two casts that pass the framework serializers as ISerializer when the
         * reactive members are read.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExceptionBreakpointModel  {
            // The entity's own rd id comes first because write starts with value.rdid. It is kept
            // here and applied by withId once the object exists.
            val _id = RdId.read(buffer)
            // The base-class fields follow, in the order write emits them. Reading one out of
            // order would shift every later value in the buffer.
            val id = BreakpointId.read(ctx, buffer)
            // Rebuilds the optional Boolean property with the same Bool marshaller that the
            // secondary constructor gives it.
            val _shouldNotifyHitWhenDisabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool as ISerializer<Boolean>)
            val _statusChanged = RdSignal.read(ctx, buffer, BreakpointStatus as ISerializer<BreakpointStatus>)
            // Matches writeNullable on the write side. If the sender's condition was null, it
            // comes back as null and no expression is read.
            val condition = buffer.readNullable { EvaluationExpressionModel.read(ctx, buffer) } 
            val suspended = buffer.readBool()
            val traceExpression = buffer.readNullable { EvaluationExpressionModel.read(ctx, buffer) } 
            val traceBreakpoint = buffer.readBool()
            val fullTraceBreakpoint = buffer.readBool()
            // Read as a plain Int, with no range check. Whatever the sender wrote is used as it
            // is.
            val hitCount = buffer.readInt()
            val hitCountMode = buffer.readEnum<BreakpointHitCountModeModel>()
            // The exception-specific fields start here, after every base-class field. The five
            // flags must keep this order, because swapping two of them would silently trade their
            // meanings.
            val exception = buffer.readString()
            val breakIfThrownInUserCode = buffer.readBool()
            val breakIfThrownInExternalCode = buffer.readBool()
            val breakIfHandledByUserCode = buffer.readBool()
            val breakIfHandledByOtherCode = buffer.readBool()
            val breakIfUnhandled = buffer.readBool()
            // Builds the model through the private constructor so the property and signal just
            // read are used as they are. withId then restores the rd id read at the start.
            return ExceptionBreakpointModel(
                exception,
                breakIfThrownInUserCode,
                breakIfThrownInExternalCode,
                breakIfHandledByUserCode,
                breakIfHandledByOtherCode,
                breakIfUnhandled,
                id,
                _shouldNotifyHitWhenDisabled,
                _statusChanged,
                condition,
                suspended,
                traceExpression,
                traceBreakpoint,
                fullTraceBreakpoint,
                hitCount,
                hitCountMode
            ).withId(_id)
        }
        
        /**
         * Must stay in step with read. Every field is written in exactly the order read consumes
         * it.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExceptionBreakpointModel) {
            // Writes the entity's current rd id, which read restores with withId.
            value.rdid.write(buffer)
            BreakpointId.write(ctx, buffer, value.id)
            // Writes the property and signal as reactive members rather than as plain values, so
            // read can rebuild them with RdOptionalProperty.read and RdSignal.read.
            RdOptionalProperty.write(ctx, buffer, value._shouldNotifyHitWhenDisabled)
            RdSignal.write(ctx, buffer, value._statusChanged)
            // For a null condition only the null marker is written, and the expression serializer
            // is not called.
            buffer.writeNullable(value.condition) { EvaluationExpressionModel.write(ctx, buffer, it) }
            buffer.writeBool(value.suspended)
            buffer.writeNullable(value.traceExpression) { EvaluationExpressionModel.write(ctx, buffer, it) }
            buffer.writeBool(value.traceBreakpoint)
            buffer.writeBool(value.fullTraceBreakpoint)
            buffer.writeInt(value.hitCount)
            buffer.writeEnum(value.hitCountMode)
            // The exception name goes after the base-class fields. Read expects exactly this
            // position.
            buffer.writeString(value.exception)
            buffer.writeBool(value.breakIfThrownInUserCode)
            buffer.writeBool(value.breakIfThrownInExternalCode)
            buffer.writeBool(value.breakIfHandledByUserCode)
            buffer.writeBool(value.breakIfHandledByOtherCode)
            buffer.writeBool(value.breakIfUnhandled)
        }
        
        
    }
    //secondary constructor
    constructor(
        exception: String,
        breakIfThrownInUserCode: Boolean,
        breakIfThrownInExternalCode: Boolean,
        breakIfHandledByUserCode: Boolean,
        breakIfHandledByOtherCode: Boolean,
        breakIfUnhandled: Boolean,
        id: BreakpointId,
        condition: EvaluationExpressionModel?,
        suspended: Boolean,
        traceExpression: EvaluationExpressionModel?,
        traceBreakpoint: Boolean,
        fullTraceBreakpoint: Boolean,
        hitCount: Int,
        hitCountMode: BreakpointHitCountModeModel
    ) : this(
        exception,
        breakIfThrownInUserCode,
        breakIfThrownInExternalCode,
        breakIfHandledByUserCode,
        breakIfHandledByOtherCode,
        breakIfUnhandled,
        id,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<BreakpointStatus>(BreakpointStatus),
        condition,
        suspended,
        traceExpression,
        traceBreakpoint,
        fullTraceBreakpoint,
        hitCount,
        hitCountMode
    )
    
    //methods
    override fun print(printer: PrettyPrinter) {
        // Prints a multi-line dump: a header line, then one indented "name = value" line per
        // field, then a closing parenthesis.
        printer.println("ExceptionBreakpointModel (")
        // Inside this block, print and println go to the printer, so each field line gets the
        // indentation.
        printer.indent {
            print("exception = "); exception.print(printer); println()
            print("breakIfThrownInUserCode = "); breakIfThrownInUserCode.print(printer); println()
            print("breakIfThrownInExternalCode = "); breakIfThrownInExternalCode.print(printer); println()
            print("breakIfHandledByUserCode = "); breakIfHandledByUserCode.print(printer); println()
            print("breakIfHandledByOtherCode = "); breakIfHandledByOtherCode.print(printer); println()
            print("breakIfUnhandled = "); breakIfUnhandled.print(printer); println()
            print("id = "); id.print(printer); println()
            // Prints the backing reactive members under names without the leading underscore.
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
        // The closing parenthesis has no newline after it, so a caller that prints this model
        // inside another value can keep writing on the same line.
        printer.print(")")
    }
    /**
     * Only the optional property and the signal are deep-cloned. The other fields are passed on
     * unchanged, and condition, traceExpression and id are passed as the same references.
     */
    override fun deepClone(): ExceptionBreakpointModel   {
        // Calls the private constructor directly so the cloned property and signal are used,
        // instead of the empty ones the secondary constructor would create.
        return ExceptionBreakpointModel(
            exception,
            breakIfThrownInUserCode,
            breakIfThrownInExternalCode,
            breakIfHandledByUserCode,
            breakIfHandledByOtherCode,
            breakIfUnhandled,
            id,
            _shouldNotifyHitWhenDisabled.deepClonePolymorphic(),
            _statusChanged.deepClonePolymorphic(),
            condition,
            suspended,
            traceExpression,
            traceBreakpoint,
            fullTraceBreakpoint,
            hitCount,
            hitCountMode
        )
    }
}
