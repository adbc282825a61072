/*
 * Describes an issue group as an immutable value: an id, display text, and an optional icon.
 * Because it is a data class, two instances are equal when all three fields are equal. The
 * companion marshaller writes the two strings and then the icon as a nullable polymorphic value,
 * and `read` decodes them in the same order.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

data class IssueGroupingObjectModel (
    val groupId: String, 
    val text: String, 
    val icon: IconModel?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<IssueGroupingObjectModel> {
        override val _type: KClass<IssueGroupingObjectModel> = IssueGroupingObjectModel::class
        override val id: RdId get() = RdId(4618619971850937281)
        
        /**
         * The order is groupId, then text, then icon, matching `write`. Swapping the two strings
         * would not fail, but it would exchange their values silently.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IssueGroupingObjectModel  {
            val groupId = buffer.readString()
            val text = buffer.readString()
            // `readNullable` checks whether an icon was written. If one was, the concrete
            // `IconModel` subtype is resolved through `ctx.serializers` rather than fixed here.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel) }
            return IssueGroupingObjectModel(groupId, text, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IssueGroupingObjectModel)  {
            buffer.writeString(value.groupId)
            buffer.writeString(value.text)
            // A null icon writes only the absence marker, so `read` returns null for it.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // A null icon is printed through the same `print` call as the strings.
        printer.println("IssueGroupingObjectModel (")
        printer.indent {
            print("groupId = "); groupId.print(printer); println()
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
