/*
 * Defines a build event record, a binary marshaller for it on the rd protocol, and a
 * pretty-printed form. The companion's write puts out kind and then each optional field in
 * declaration order, and read takes them back in that same order to rebuild the event, so the two
 * methods must always change together. Nullable fields are stored as a presence flag followed by
 * the value. Print shows every field on its own indented line.
 */
package com.jetbrains.rider.model.build

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Build event sent over the protocol. Optional fields are written as
 * nullable values; extra data is carried in the `meta` list.
 */
data class BuildEvent(
  val kind: BuildEventKind,
  val message: String?,
  val code: String?,
  val projectId: Int?,
  val targetFramework: String?,
  val subcategory: String?,
  val filePath: String?,
  val line: Int?,
  val endLine: Int?,
  val column: Int?,
  val endColumn: Int?,
  val meta: List<MetaItem>?
) : IPrintable {
  //companion

  companion object : IMarshaller<BuildEvent> {
    override val _type: KClass<BuildEvent> = BuildEvent::class

    /**
     * This is a getter, so each access builds a new RdId from the same fixed constant.
     */
    override val id: RdId get() = RdId(17420728371753279)

    @Suppress("UNCHECKED_CAST")
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildEvent  {
      // Read must follow write step by step: a field added, removed or moved in only one of the
      // two methods shifts every later value in the buffer.
      val kind = buffer.readEnum<BuildEventKind>()
      // Each optional field is a Boolean presence flag, then the value only when the flag is true;
      // for example, message null and code "x" are read as false, then true followed by the string
      // "x".
      val message = if (buffer.readBoolean()) buffer.readString() else null
      val code = if (buffer.readBoolean()) buffer.readString() else null
      val projectId = if (buffer.readBoolean()) buffer.readInt() else null
      val targetFramework = if (buffer.readBoolean()) buffer.readString() else null
      val subcategory = if (buffer.readBoolean()) buffer.readString() else null
      val filePath = if (buffer.readBoolean()) buffer.readString() else null
      val line = if (buffer.readBoolean()) buffer.readInt() else null
      val endLine = if (buffer.readBoolean()) buffer.readInt() else null
      val column = if (buffer.readBoolean()) buffer.readInt() else null
      val endColumn = if (buffer.readBoolean()) buffer.readInt() else null
      // MetaItem.read reads the items one at a time with the same ctx; a false flag gives null,
      // which stays distinct from an empty list.
      val meta = if (buffer.readBoolean()) buffer.readList { MetaItem.read(ctx, buffer) } else null
      return BuildEvent(kind, message, code, projectId, targetFramework, subcategory, filePath, line, endLine, column, endColumn, meta)
    }

    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildEvent)  {
      // kind is written as its ordinal Int, so reordering the BuildEventKind constants changes
      // which kind the reading side decodes.
      buffer.writeInt(value.kind.ordinal)
      buffer.writeNullable(value.message) { buffer.writeString(it) }
      buffer.writeNullable(value.code) { buffer.writeString(it) }
      buffer.writeNullable(value.projectId) { buffer.writeInt(it) }
      buffer.writeNullable(value.targetFramework) { buffer.writeString(it) }
      buffer.writeNullable(value.subcategory) { buffer.writeString(it) }
      buffer.writeNullable(value.filePath) { buffer.writeString(it) }
      buffer.writeNullable(value.line) { buffer.writeInt(it) }
      buffer.writeNullable(value.endLine) { buffer.writeInt(it) }
      buffer.writeNullable(value.column) { buffer.writeInt(it) }
      buffer.writeNullable(value.endColumn) { buffer.writeInt(it) }
      // A null meta writes only a false flag, while an empty list writes a true flag followed by
      // an empty list.
      buffer.writeNullable(value.meta) { buffer.writeList(it) { it0 -> MetaItem.write(ctx, buffer, it0) } }
    }


  }
  //pretty print
  override fun print(printer: PrettyPrinter)  {
    printer.println("BuildEvent (")
    printer.indent {
      // print is called on each field with no null check, so every field line appears whether or
      // not it holds a value.
      print("kind = "); kind.print(printer); println()
      print("message = "); message.print(printer); println()
      print("code = "); code.print(printer); println()
      print("projectId = "); projectId.print(printer); println()
      print("targetFramework = "); targetFramework.print(printer); println()
      print("subcategory = "); subcategory.print(printer); println()
      print("filePath = "); filePath.print(printer); println()
      print("line = "); line.print(printer); println()
      print("endLine = "); endLine.print(printer); println()
      print("column = "); column.print(printer); println()
      print("endColumn = "); endColumn.print(printer); println()
      print("meta = "); meta.print(printer); println()
    }
    // The closing parenthesis is printed after indent returns, so it sits at the outer indentation
    // level.
    printer.print(")")
  }
}
