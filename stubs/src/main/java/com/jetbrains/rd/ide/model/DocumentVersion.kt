// Stand-in for the IDE protocol's version of a document held in a text buffer: the buffer's version, written like the
// generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.rdtext.intrinsics.TextBufferVersion
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

data class DocumentVersion(val value: TextBufferVersion) : AbstractDocumentVersion() {
  companion object : IMarshaller<DocumentVersion> {
    override val _type: KClass<DocumentVersion> = DocumentVersion::class
    override val id: RdId get() = RdId(-5230390453478386211L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = DocumentVersion(TextBufferVersion(buffer.readInt(), buffer.readInt()))
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DocumentVersion) {
      buffer.writeInt(value.value.master)
      buffer.writeInt(value.value.slave)
    }
  }

  override fun print(printer: PrettyPrinter) { printer.print("DocumentVersion (${value.master}, ${value.slave})") }
}
