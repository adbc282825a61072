/*
 * Holds one issue as an index, a text, an optional icon and a list of grouping objects, together
 * with the marshaller that moves it over the rd protocol. The companion's read and write handle
 * the fields in the same fixed order, and the pretty printer lays the fields out one per line. The
 * text and each group are interned in the shared "InspectionResultsInternScope" scope.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readInterned
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeInterned
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class IssueModel(
    val index: Int,
    val text: String,
    val icon: IconModel?,
    val groups: List<IssueGroupingObjectModel>
) : IPrintable {
    companion object : IMarshaller<IssueModel> {
        /**
         * The getter builds a new RdId on each access, always from the same constant.
         */
        override val id: RdId get() = RdId(17604383094284867L)
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<IssueModel> = IssueModel::class
        
        /**
         * Reads in exactly the order write uses: int index, interned text, null-flagged
         * polymorphic icon, then the list of interned groups; reordering either side
         * desynchronises the stream.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IssueModel  {
            val index = buffer.readInt()
            val text = ctx.readInterned(buffer, "InspectionResultsInternScope") { _, _ -> buffer.readString() }
            // The icon goes through the polymorphic serializers, so a subclass of IconModel comes
            // back as that subclass rather than as the base type.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
            val groups = buffer.readList { ctx.readInterned(buffer, "InspectionResultsInternScope") { _, _ -> IssueGroupingObjectModel.read(ctx, buffer) } }
            return IssueModel(index, text, icon, groups)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IssueModel)  {
            buffer.writeInt(value.index)
            ctx.writeInterned(buffer, value.text, "InspectionResultsInternScope") { _, _, internedValue -> buffer.writeString(internedValue) }
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            // Each group is interned on its own, in the same scope as the text, and written with
            // IssueGroupingObjectModel's marshaller.
            buffer.writeList(value.groups) { v -> ctx.writeInterned(buffer, v, "InspectionResultsInternScope") { _, _, internedValue -> IssueGroupingObjectModel.write(ctx, buffer, internedValue) } }
        }
    }
    
    /**
     * Prints a multi-line block with each field indented on its own line.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("IssueModel (")
        printer.indent {
            print("index = "); index.print(printer); println()
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("groups = "); groups.print(printer); println()
        }
        printer.print(")")
    }
}
