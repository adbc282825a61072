/*
 * Describes a line breakpoint as an rd protocol model: it extends BreakpointModel with the
 * breakpoint's elements, a solution-file flag, a thread id to stop on and a list of polymorphic
 * additional data. The companion object is the marshaller, and read and write handle the same
 * fields in the same order. That order is the RdId, then the base-class fields, then this class's
 * own fields. A reordered or added field must change both methods together, or the stream will be
 * read out of step. print and deepClone walk the same fields for debugging output and for copying.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.reflect.KClass

/**
 * The private constructor takes the reactive property and signal from outside, so read can pass in
 * instances already deserialized. The public secondary constructor creates fresh ones: an optional
 * Boolean property and a BreakpointStatus signal.
 */
class LineBreakpointModel private constructor(
  val breakpointElements: List<BreakpointElement>,
  val isSolutionFile: Boolean,
  val threadIdToStop: Long,
  val additionalDataModel: List<BreakpointAdditionalDataModel>,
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
) : BreakpointModel(id, _shouldNotifyHitWhenDisabled, _statusChanged, condition, suspended, traceExpression, traceBreakpoint, fullTraceBreakpoint, hitCount, hitCountMode)
{
  //constructor
  constructor(breakpointElements: List<BreakpointElement>, isSolutionFile: Boolean, threadIdToStop: Long, additionalDataModel: List<BreakpointAdditionalDataModel>, id: BreakpointId, condition: EvaluationExpressionModel?, suspended: Boolean, traceExpression: EvaluationExpressionModel?, traceBreakpoint: Boolean, fullTraceBreakpoint: Boolean, hitCount: Int, hitCountMode: BreakpointHitCountModeModel) : this(breakpointElements, isSolutionFile, threadIdToStop, additionalDataModel, id, RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool), RdSignal<BreakpointStatus>(BreakpointStatus), condition, suspended, traceExpression, traceBreakpoint, fullTraceBreakpoint, hitCount, hitCountMode)
  {}
  //initializer
  init {
    // Registers the additional-data list under its name as a bindable child, so its entries are
    // bound along with this model. The other own fields are plain values and are not registered
    // here.
    bindableChildren.add("additionalDataModel" to additionalDataModel)
  }


  //pretty print
  override fun print(printer: PrettyPrinter) {
    // Prints every field, base-class ones included, one per line inside an indented block. The
    // order matches the constructor, not the wire order.
    printer.println("LineBreakpointModel (")
    printer.indent {
      print("breakpointElements = "); breakpointElements.print(printer); println()
      print("isSolutionFile = "); isSolutionFile.print(printer); println()
      print("threadIdToStop = "); threadIdToStop.print(printer); println()
      print("additionalDataModel = "); additionalDataModel.print(printer); println()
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
  //deepClone
  override fun deepClone(): LineBreakpointModel   {
    // Only additionalDataModel and the two reactive members are deep-cloned, so the copy gets its
    // own property and signal. The other values, including the id, are passed as the same
    // references.
    return LineBreakpointModel(
      breakpointElements,
      isSolutionFile,
      threadIdToStop,
      additionalDataModel.deepClonePolymorphic(),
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
  //companion

  companion object : IMarshaller<LineBreakpointModel> {
    override val _type: KClass<LineBreakpointModel> = LineBreakpointModel::class
    /**
     * A fixed identifier for this type in the protocol, which the polymorphic serializers use to
     * pick this marshaller.
     */
    override val id: RdId get() = RdId(7682877961172576273)

    /**
     * Needed because the polymorphic read below returns an untyped value that is cast to
     * BreakpointAdditionalDataModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineBreakpointModel  {
      // The object's RdId comes first in the stream and is reapplied by withId at the end.
      val _id = RdId.read(buffer)
      val id = BreakpointId.read(ctx, buffer)
      val _shouldNotifyHitWhenDisabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      val _statusChanged = RdSignal.read(ctx, buffer, BreakpointStatus)
      // Nullable expressions are read through readNullable, which pairs with writeNullable in
      // write.
      val condition = buffer.readNullable { EvaluationExpressionModel.read(ctx, buffer) }
      val suspended = buffer.readBool()
      val traceExpression = buffer.readNullable { EvaluationExpressionModel.read(ctx, buffer) }
      val traceBreakpoint = buffer.readBool()
      val fullTraceBreakpoint = buffer.readBool()
      val hitCount = buffer.readInt()
      val hitCountMode = buffer.readEnum<BreakpointHitCountModeModel>()
      // This class's own fields start here, after all base-class fields, in the same order as
      // write.
      val breakpointElements = buffer.readList { BreakpointElement.read(ctx, buffer) }
      val isSolutionFile = buffer.readBool()
      val threadIdToStop = buffer.readLong()
      // Each entry is read polymorphically, so the concrete subtype written by writePolymorphic is
      // rebuilt.
      val additionalDataModel = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, BreakpointAdditionalDataModel) as BreakpointAdditionalDataModel}
      // withId gives the new instance the RdId read from the stream instead of a fresh one.
      return LineBreakpointModel(breakpointElements, isSolutionFile, threadIdToStop, additionalDataModel, id, _shouldNotifyHitWhenDisabled, _statusChanged, condition, suspended, traceExpression, traceBreakpoint, fullTraceBreakpoint, hitCount, hitCountMode).withId(_id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineBreakpointModel)  {
      // Writes the instance's current rdid first, matching the first read in read.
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
      // Own fields follow the base-class ones here. Their order must stay in step with read.
      buffer.writeList(value.breakpointElements) { v -> BreakpointElement.write(ctx, buffer, v) }
      buffer.writeBool(value.isSolutionFile)
      buffer.writeLong(value.threadIdToStop)
      // Uses the polymorphic writer so each entry's concrete type travels with it and read can
      // rebuild the right subtype.
      buffer.writeList(value.additionalDataModel) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v)}
    }

  }
}
