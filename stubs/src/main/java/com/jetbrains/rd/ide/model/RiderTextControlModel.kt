// Stand-in for the backend protocol's text control model of the frontend layer's typing sessions, written like the generated models:
// the editor's selection with its version (each side's change of it reaches the other); on the wire its id, its open
// descriptor, creating side and extensions, then its selection.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.reactive.IOptProperty
import kotlin.reflect.KClass

class RiderTextControlModel private constructor(
  private val _selection: RdOptionalProperty<SelectionRangeWithVersion>,
  openFileDescriptor: RdOpenFileDescriptor?,
  creationSide: CreationSide,
  extensions: Array<out TextControlExtension>
) : TextControlModel(openFileDescriptor, creationSide, extensions) {
  constructor(openFileDescriptor: RdOpenFileDescriptor?, creationSide: CreationSide, extensions: Array<out TextControlExtension>) :
    this(RdOptionalProperty(SelectionRangeWithVersion), openFileDescriptor, creationSide, extensions)

  val selection: IOptProperty<SelectionRangeWithVersion> get() = _selection

  init {
    bindableChildren.add("selection" to _selection)
  }

  companion object : IMarshaller<RiderTextControlModel> {
    override val _type: KClass<RiderTextControlModel> = RiderTextControlModel::class
    override val id: RdId get() = RdId(-6630262473093744311L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderTextControlModel {
      val id = RdId.read(buffer)
      val descriptor = buffer.readNullable { RdOpenFileDescriptor.read(ctx, buffer) }
      val creationSide = buffer.readEnum<CreationSide>()
      val extensions = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, TextControlExtension) }.toTypedArray()
      val selection = RdOptionalProperty.read(ctx, buffer, SelectionRangeWithVersion)
      return RiderTextControlModel(selection, descriptor, creationSide, extensions).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderTextControlModel) {
      value.rdid.write(buffer)
      buffer.writeNullable(value.openFileDescriptor) { RdOpenFileDescriptor.write(ctx, buffer, it) }
      buffer.writeEnum(value.creationSide)
      buffer.writeList(value.extensions.toList()) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
      RdOptionalProperty.write(ctx, buffer, value._selection)
    }
  }

  override fun deepClone(): RiderTextControlModel =
    RiderTextControlModel(_selection.deepClone(), openFileDescriptor, creationSide, extensions)
}
