// Stand-in for the IDE protocol's model of a document whose text buffer the side that created it masters, written like
// the generated models: on the wire its id, its text as it is then, its text controls' map, its extensions and its
// creating side; the other side's copy is the buffer's slave.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.rdtext.impl.RdTextBuffer
import kotlin.reflect.KClass

class RiderTextBufferDocumentModel(
  text: RdTextBuffer,
  textControls: RdMap<TextControlId, TextControlModel>,
  extensions: List<DocumentExtension>,
  creationSide: CreationSide
) : RdTextBufferDocumentModel(text, textControls, extensions, creationSide) {
  constructor(text: RdTextBuffer, extensions: List<DocumentExtension>, creationSide: CreationSide) :
    this(text, RdMap(AbstractPolymorphic(TextControlId), AbstractPolymorphic(TextControlModel)), extensions, creationSide)

  constructor(extensions: List<DocumentExtension>, creationSide: CreationSide) : this(RdTextBuffer(isMaster = true), extensions, creationSide)

  companion object : IMarshaller<RiderTextBufferDocumentModel> {
    override val _type: KClass<RiderTextBufferDocumentModel> = RiderTextBufferDocumentModel::class
    override val id: RdId get() = RdId(-3011520423226185745L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderTextBufferDocumentModel {
      val id = RdId.read(buffer)
      val text = RdTextBuffer(buffer.readString(), isMaster = false)
      val textControls = RdMap.read(ctx, buffer, AbstractPolymorphic(TextControlId), AbstractPolymorphic(TextControlModel))
      val extensions = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, DocumentExtension) }
      return RiderTextBufferDocumentModel(text, textControls, extensions, buffer.readEnum<CreationSide>()).withId(id)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderTextBufferDocumentModel) {
      value.rdid.write(buffer)
      buffer.writeString(value.text.currentText)
      RdMap.write(ctx, buffer, value.textControls)
      buffer.writeList(value.extensions) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
      buffer.writeEnum(value.creationSide)
    }
  }

  override fun deepClone(): RiderTextBufferDocumentModel = RiderTextBufferDocumentModel(text.deepClone(), textControls.deepClone(), extensions, creationSide)
}
