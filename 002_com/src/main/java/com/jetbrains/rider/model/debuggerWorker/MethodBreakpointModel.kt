/*
 * Describes a breakpoint on a method, named by a CLR type name and a method name, and adds these
 * to the shared BreakpointModel fields. It carries the breakpoint across the rd protocol. The
 * companion object is the marshaller: read rebuilds an instance from a buffer and write emits one,
 * so the two must keep the same field order. The public secondary constructor creates fresh
 * reactive members for the hit-notification flag and the status signal. The private primary
 * constructor is used by read and deepClone and takes existing ones instead.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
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
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class MethodBreakpointModel private constructor(
    val clrTypeName: String,
    val methodName: String,
    id: BreakpointId,
    _shouldNotifyHitWhenDisabled : RdOptionalProperty<Boolean>,
    _statusChanged : RdSignal<BreakpointStatus>,
    condition: EvaluationExpressionModel?,
    suspended: Boolean,
    traceExpression: EvaluationExpressionModel?,
    traceBreakpoint: Boolean,
    fullTraceBreakpoint: Boolean,
    hitCount: Int,
    hitCountMode: BreakpointHitCountModeModel
) : BreakpointModel(id, _shouldNotifyHitWhenDisabled, _statusChanged, condition, suspended, traceExpression, traceBreakpoint, fullTraceBreakpoint, hitCount, hitCountMode)
{
    //companion
    
    companion object : IMarshaller<MethodBreakpointModel> {
        /**
         * The getter builds a new RdId on each access, but always from the same constant, so the
         * type id this marshaller reports never varies.
         */
        override val id: RdId get() = RdId(-5183748610045958076L)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<MethodBreakpointModel> = MethodBreakpointModel::class
        
        /**
         * Fields are consumed in exactly the order write produces them: object id, the inherited
         * breakpoint fields, then clrTypeName and methodName last, even though the constructor
         * lists those two first. Reordering either side would shift every later field and misread
         * the rest of the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MethodBreakpointModel  {
            // The object's own id is read first but attached only at the end, through withId on
            // the built instance.
            val _id = RdId.read(buffer)
            val id = BreakpointId.read(ctx, buffer)
            // Reactive members are read with the marshaller of their value type: Bool here, and
            // BreakpointStatus for the signal below.
            val _shouldNotifyHitWhenDisabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _statusChanged = RdSignal.read(ctx, buffer, BreakpointStatus)
            // The lambda runs only when the buffer marks a value as present; otherwise condition
            // stays null.
            val condition = buffer.readNullable { EvaluationExpressionModel.read(ctx, buffer)}
            val suspended = buffer.readBool()
            val traceExpression = buffer.readNullable { EvaluationExpressionModel.read(ctx, buffer)}
            val traceBreakpoint = buffer.readBool()
            val fullTraceBreakpoint = buffer.readBool()
            // hitCount is taken as a raw Int with no range check here, so zero or negative values
            // pass through unchanged.
            val hitCount = buffer.readInt()
            val hitCountMode = buffer.readEnum<BreakpointHitCountModeModel>()
            // The two method-specific strings follow every inherited field, so a reader of the
            // base layout meets them only after hitCountMode.
            val clrTypeName = buffer.readString()
            val methodName = buffer.readString()
            return MethodBreakpointModel(clrTypeName, methodName, id, _shouldNotifyHitWhenDisabled, _statusChanged, condition, suspended, traceExpression, traceBreakpoint, fullTraceBreakpoint, hitCount, hitCountMode).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MethodBreakpointModel)  {
            // The rdid goes out first, matching the first value that read consumes.
            value.rdid.write(buffer)
            BreakpointId.write(ctx, buffer, value.id)
            RdOptionalProperty.write(ctx, buffer, value._shouldNotifyHitWhenDisabled)
            RdSignal.write(ctx, buffer, value._statusChanged)
            buffer.writeNullable(value.condition) { EvaluationExpressionModel.write(ctx, buffer, it) }
            buffer.writeBool(value.suspended)
            buffer.writeNullable(value.traceExpression) { EvaluationExpressionModel.write(ctx, buffer, it) }
            buffer.writeBool(value.traceBreakpoint)
            buffer.writeBool(value.fullTraceBreakpoint)
            buffer.writeInt(value.hitCount)
            buffer.writeEnum(value.hitCountMode)
            buffer.writeString(value.clrTypeName)
            buffer.writeString(value.methodName)
        }
        
    }
    
    //secondary constructor
    constructor(
        clrTypeName: String,
        methodName: String,
        id: BreakpointId,
        condition: EvaluationExpressionModel?,
        suspended: Boolean,
        traceExpression: EvaluationExpressionModel?,
        traceBreakpoint: Boolean,
        fullTraceBreakpoint: Boolean,
        hitCount: Int,
        hitCountMode: BreakpointHitCountModeModel
    ) : this(
        clrTypeName,
        methodName,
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
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Output order puts clrTypeName and methodName first, unlike the wire order, and each
        // field gets its own indented line.
        printer.println("MethodBreakpointModel (")
        printer.indent {
            print("clrTypeName = "); clrTypeName.print(printer); println()
            print("methodName = "); methodName.print(printer); println()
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
        // The closing parenthesis is printed without a newline, so the caller decides what follows
        // on that line.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): MethodBreakpointModel   {
        // Only the two reactive members are deep cloned. The id, condition, traceExpression and
        // the plain values are passed as the same references, and withId is not applied, unlike in
        // read.
        return MethodBreakpointModel(
            clrTypeName,
            methodName,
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
