// Stand-in for the backend protocol's model of a cancelable task's progress (generated; used by 002's refactoring
// wizard and global progress host): its name, whether it can be cancelled or its fraction is unknown, the fraction,
// the current name and text, and the cancel signal.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdCancelableProgress private constructor(
  val taskName: String,
  val isCancelable: Boolean,
  val isIndeterminate: Boolean,
  private val _fraction: RdProperty<Double>,
  private val _name: RdProperty<String>,
  private val _text: RdProperty<String>,
  private val _cancel: RdSignal<Unit>
) : RdBindableBase() {
  companion object : IMarshaller<RdCancelableProgress> {
    override val _type: KClass<RdCancelableProgress> = RdCancelableProgress::class
    override val id: RdId get() = RdId(-8711712535056754778L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCancelableProgress {
      val _id = RdId.read(buffer)
      val taskName = buffer.readString()
      val isCancelable = buffer.readBool()
      val isIndeterminate = buffer.readBool()
      val _fraction = RdProperty.read(ctx, buffer, FrameworkMarshallers.Double)
      val _name = RdProperty.read(ctx, buffer, FrameworkMarshallers.String)
      val _text = RdProperty.read(ctx, buffer, FrameworkMarshallers.String)
      val _cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
      return RdCancelableProgress(taskName, isCancelable, isIndeterminate, _fraction, _name, _text, _cancel).withId(_id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCancelableProgress) {
      value.rdid.write(buffer)
      buffer.writeString(value.taskName)
      buffer.writeBool(value.isCancelable)
      buffer.writeBool(value.isIndeterminate)
      RdProperty.write(ctx, buffer, value._fraction)
      RdProperty.write(ctx, buffer, value._name)
      RdProperty.write(ctx, buffer, value._text)
      RdSignal.write(ctx, buffer, value._cancel)
    }
  }

  val fraction: IProperty<Double> get() = _fraction
  val name: IProperty<String> get() = _name
  val text: IProperty<String> get() = _text
  val cancel: ISignal<Unit> get() = _cancel

  init {
    bindableChildren.add("fraction" to _fraction)
    bindableChildren.add("name" to _name)
    bindableChildren.add("text" to _text)
    bindableChildren.add("cancel" to _cancel)
  }

  constructor(taskName: String, isCancelable: Boolean, isIndeterminate: Boolean = false) : this(
    taskName, isCancelable, isIndeterminate,
    RdProperty<Double>(0.0, FrameworkMarshallers.Double),
    RdProperty<String>("", FrameworkMarshallers.String),
    RdProperty<String>("", FrameworkMarshallers.String),
    RdSignal<Unit>(FrameworkMarshallers.Void)
  )

  override fun print(printer: PrettyPrinter) {
    printer.println("RdCancelableProgress (")
    printer.indent {
      print("taskName = "); taskName.print(printer); println()
      print("isCancelable = "); isCancelable.print(printer); println()
      print("isIndeterminate = "); isIndeterminate.print(printer); println()
      print("fraction = "); _fraction.print(printer); println()
      print("name = "); _name.print(printer); println()
      print("text = "); _text.print(printer); println()
      print("cancel = "); _cancel.print(printer); println()
    }
    printer.print(")")
  }

  override fun deepClone(): RdCancelableProgress =
    RdCancelableProgress(taskName, isCancelable, isIndeterminate, _fraction.deepClonePolymorphic(), _name.deepClonePolymorphic(),
                         _text.deepClonePolymorphic(), _cancel.deepClonePolymorphic())
}
