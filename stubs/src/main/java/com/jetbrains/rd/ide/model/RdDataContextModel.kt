// Stand-in for the backend protocol's model of an action's data context: the file and the caret's offset it names and
// its data constants, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter

data class RdDataContextModel(val filePath: String?, val caretOffset: Int?, val dataConstants: List<RdDataConstant> = emptyList()) : IPrintable {
  override fun print(printer: PrettyPrinter) { printer.print(toString()) }

  /** On the wire: the fields in order, each data constant by its polymorphic id. */
  companion object : ISerializer<RdDataContextModel> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdDataContextModel(
      buffer.readNullable { buffer.readString() }, buffer.readNullable { buffer.readInt() },
      buffer.readList { ctx.serializers.readPolymorphic<RdDataConstant>(ctx, buffer, RdDataConstant) })

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDataContextModel) {
      buffer.writeNullable(value.filePath) { buffer.writeString(it) }
      buffer.writeNullable(value.caretOffset) { buffer.writeInt(it) }
      buffer.writeList(value.dataConstants) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
    }
  }
}
