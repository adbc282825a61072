// Stand-in for the backend protocol's text control id: which editor of which document (its tab's index among the
// document's editors), in which project, for which client, and where the editor is. On the wire it goes as its document
// id, tab index, project id, location and client id; it is read as the abstract declaration the models name.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import kotlin.reflect.KClass

data class TextControlId(
  val documentId: RdDocumentId,
  val editorId: Int,
  val projectId: RdProjectId? = null,
  val kind: TextControlLocation = TextControlLocation.EditorTab,
  val clientId: String = "Host"
) {
  /** The editor's index among the document's editors. */
  val tabIndex: Int get() = editorId

  companion object : IMarshaller<TextControlId>, IAbstractDeclaration<TextControlId> {
    override val _type: KClass<TextControlId> = TextControlId::class
    override val id: RdId get() = RdId(2914364577436409233L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlId =
      TextControlId(ctx.serializers.readPolymorphic(ctx, buffer, RdDocumentId), buffer.readInt(),
                    if (buffer.readBoolean()) RdProjectId.read(ctx, buffer) else null, buffer.readEnum<TextControlLocation>(), buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlId) {
      ctx.serializers.writePolymorphic(ctx, buffer, value.documentId)
      buffer.writeInt(value.editorId)
      buffer.writeBoolean(value.projectId != null)
      value.projectId?.let { RdProjectId.write(ctx, buffer, it) }
      buffer.writeEnum(value.kind)
      buffer.writeString(value.clientId)
    }

    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): TextControlId =
      throw IllegalStateException("No marshaller for text control id $unknownId")
  }
}
