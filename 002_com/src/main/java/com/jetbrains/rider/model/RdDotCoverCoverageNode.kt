/*
 * Holds one coverage tree node, with its name, optional icon, coverage percent, statement counts,
 * sort priority, optional highlighting ranges and kind, and converts it to and from an rd
 * framework buffer. The companion marshaller's read and write must handle the fields in the same
 * order and with the same widths, because the buffer carries no field names. Each nullable field
 * is preceded by a boolean presence flag. print renders every field for readable debug output.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdDotCoverCoverageNode (
    val id: Int,
    val presentableName: String,
    val icon: IconModel?,
    val coveragePercent: Int,
    val totalStatements: Long,
    val uncoveredStatements: Long,
    val nameSortingPriority: Byte,
    val highlighting: List<RdDotCoverCoverageNodeHighlightingRange>?,
    val kind: Int
) : IPrintable {
    
    companion object : IMarshaller<RdDotCoverCoverageNode> {
        override val _type: KClass<RdDotCoverCoverageNode> = RdDotCoverCoverageNode::class
        /**
         * Identifies this type to the rd serialization layer. Each access builds a new RdId, but
         * always with the same value.
         */
        override val id: RdId get() = RdId(358370033776740445L)
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoverageNode  {
            // Reads must mirror write field by field. Reordering or changing a width, such as Int
            // to Long, shifts every later field.
            val id = buffer.readInt()
            val presentableName = buffer.readString()
            // The icon is read polymorphically, so any IconModel subtype registered in
            // ctx.serializers can be decoded. A false flag yields null and reads no more bytes.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, IconModel) else null
            val coveragePercent = buffer.readInt()
            val totalStatements = buffer.readLong()
            val uncoveredStatements = buffer.readLong()
            val nameSortingPriority = buffer.readByte()
            // A false flag gives null, while a true flag followed by a zero-length list gives an
            // empty list, so the two cases stay distinct.
            val highlighting = if (buffer.readBoolean()) buffer.readList { RdDotCoverCoverageNodeHighlightingRange.read(ctx, buffer) } else null
            val kind = buffer.readInt()
            return RdDotCoverCoverageNode(id, presentableName, icon, coveragePercent, totalStatements, uncoveredStatements, nameSortingPriority, highlighting, kind)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoverageNode)  {
            buffer.writeInt(value.id)
            buffer.writeString(value.presentableName)
            // writeNullable writes the presence flag that read checks before reading the value.
            buffer.writeNullable(value.icon) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeInt(value.coveragePercent)
            buffer.writeLong(value.totalStatements)
            buffer.writeLong(value.uncoveredStatements)
            buffer.writeByte(value.nameSortingPriority)
            // Each range is written by the range type's own write, in list order, so read rebuilds
            // the list in the same order.
            buffer.writeNullable(value.highlighting) { v -> buffer.writeList(v) { RdDotCoverCoverageNodeHighlightingRange.write(ctx, buffer, it) } }
            buffer.writeInt(value.kind)
        }
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDotCoverCoverageNode (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("presentableName = "); presentableName.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("coveragePercent = "); coveragePercent.print(printer); println()
            print("totalStatements = "); totalStatements.print(printer); println()
            print("uncoveredStatements = "); uncoveredStatements.print(printer); println()
            print("nameSortingPriority = "); nameSortingPriority.print(printer); println()
            print("highlighting = "); highlighting.print(printer); println()
            print("kind = "); kind.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, leaving the line ending to the
        // caller.
        printer.print(")")
    }
}
