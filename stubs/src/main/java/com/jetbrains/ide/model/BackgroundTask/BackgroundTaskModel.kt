// Stand-in for the IDE protocol's model of a backend background task (generated): its title, whether it can be
// cancelled, its header and description texts, its progress fraction, whether that is unknown, and whether the
// frontend cancelled it.
package com.jetbrains.ide.model.BackgroundTask

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class BackgroundTaskModel private constructor(
  val title: String,
  val isCancelable: Boolean,
  private val _header: RdProperty<String?>,
  private val _description: RdProperty<String?>,
  private val _progress: RdProperty<Double?>,
  private val _isIndeterminate: RdProperty<Boolean?>,
  private val _isCancelled: RdProperty<Boolean>
) : RdBindableBase() {
  companion object : IMarshaller<BackgroundTaskModel> {
    override val _type: KClass<BackgroundTaskModel> = BackgroundTaskModel::class
    override val id: RdId get() = RdId(-5296232279883502463L)

    private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
    private val __DoubleNullableSerializer = FrameworkMarshallers.Double.nullable()
    private val __BoolNullableSerializer = FrameworkMarshallers.Bool.nullable()

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackgroundTaskModel {
      val _id = RdId.read(buffer)
      val title = buffer.readString()
      val isCancelable = buffer.readBool()
      val _header = RdProperty.read(ctx, buffer, __StringNullableSerializer)
      val _description = RdProperty.read(ctx, buffer, __StringNullableSerializer)
      val _progress = RdProperty.read(ctx, buffer, __DoubleNullableSerializer)
      val _isIndeterminate = RdProperty.read(ctx, buffer, __BoolNullableSerializer)
      val _isCancelled = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
      return BackgroundTaskModel(title, isCancelable, _header, _description, _progress, _isIndeterminate, _isCancelled).withId(_id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackgroundTaskModel) {
      value.rdid.write(buffer)
      buffer.writeString(value.title)
      buffer.writeBool(value.isCancelable)
      RdProperty.write(ctx, buffer, value._header)
      RdProperty.write(ctx, buffer, value._description)
      RdProperty.write(ctx, buffer, value._progress)
      RdProperty.write(ctx, buffer, value._isIndeterminate)
      RdProperty.write(ctx, buffer, value._isCancelled)
    }
  }

  val header: IProperty<String?> get() = _header
  val description: IProperty<String?> get() = _description
  val progress: IProperty<Double?> get() = _progress
  val isIndeterminate: IProperty<Boolean?> get() = _isIndeterminate
  val isCancelled: IProperty<Boolean> get() = _isCancelled

  init {
    bindableChildren.add("header" to _header)
    bindableChildren.add("description" to _description)
    bindableChildren.add("progress" to _progress)
    bindableChildren.add("isIndeterminate" to _isIndeterminate)
    bindableChildren.add("isCancelled" to _isCancelled)
  }

  constructor(title: String, isCancelable: Boolean) : this(
    title, isCancelable,
    RdProperty<String?>(null, __StringNullableSerializer),
    RdProperty<String?>(null, __StringNullableSerializer),
    RdProperty<Double?>(null, __DoubleNullableSerializer),
    RdProperty<Boolean?>(null, __BoolNullableSerializer),
    RdProperty<Boolean>(false, FrameworkMarshallers.Bool)
  )

  override fun print(printer: PrettyPrinter) {
    printer.println("BackgroundTaskModel (")
    printer.indent {
      print("title = "); title.print(printer); println()
      print("isCancelable = "); isCancelable.print(printer); println()
      print("header = "); _header.print(printer); println()
      print("description = "); _description.print(printer); println()
      print("progress = "); _progress.print(printer); println()
      print("isIndeterminate = "); _isIndeterminate.print(printer); println()
      print("isCancelled = "); _isCancelled.print(printer); println()
    }
    printer.print(")")
  }

  override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()

  override fun deepClone(): BackgroundTaskModel =
    BackgroundTaskModel(title, isCancelable, _header.deepClonePolymorphic(), _description.deepClonePolymorphic(),
                        _progress.deepClonePolymorphic(), _isIndeterminate.deepClonePolymorphic(), _isCancelled.deepClonePolymorphic())
}
