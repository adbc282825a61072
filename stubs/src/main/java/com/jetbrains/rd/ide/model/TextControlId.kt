// Stand-in for the backend protocol's text control id: which editor of which document. On the wire it goes as its
// document id and editor number; it is read as the abstract declaration the models name.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

data class TextControlId(val documentId: RdDocumentId, val editorId: Int) {
  companion object : IMarshaller<TextControlId>, IAbstractDeclaration<TextControlId> {
    override val _type: KClass<TextControlId> = TextControlId::class
    override val id: RdId get() = RdId(2914364577436409233L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlId = TextControlId(ctx.serializers.readPolymorphic(ctx, buffer, RdDocumentId), buffer.readInt())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlId) {
      ctx.serializers.writePolymorphic(ctx, buffer, value.documentId)
      buffer.writeInt(value.editorId)
    }

    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): TextControlId =
      throw IllegalStateException("No marshaller for text control id $unknownId")
  }
}
