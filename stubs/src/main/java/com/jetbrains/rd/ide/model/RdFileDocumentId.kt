// Stand-in for the IDE protocol's id of a file's document: its path and the file system's protocol, written like the
// generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

open class RdFileDocumentId(val filePath: String, val protocol: String) : RdDocumentId() {
  companion object : IMarshaller<RdFileDocumentId> {
    override val _type: KClass<RdFileDocumentId> = RdFileDocumentId::class
    override val id: RdId get() = RdId(-1389429937683066069L)

    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdFileDocumentId(buffer.readString(), buffer.readString())
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileDocumentId) {
      buffer.writeString(value.filePath)
      buffer.writeString(value.protocol)
    }
  }

  override fun equals(other: Any?): Boolean = other is RdFileDocumentId && other::class == this::class && other.filePath == filePath && other.protocol == protocol
  override fun hashCode(): Int = filePath.hashCode() * 31 + protocol.hashCode()
  override fun print(printer: PrettyPrinter) { printer.print("RdFileDocumentId ($protocol://$filePath)") }
  override fun toString(): String = "${javaClass.simpleName}($protocol://$filePath)"
}
