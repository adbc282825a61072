/*
 * Describes one grouping choice as a bindable rd model, holding a text and an optional icon, and
 * supplies the marshaller that encodes it. The companion's write puts the object id, the text, a
 * presence flag and then the icon if there is one. Read consumes the same fields in the same order
 * and reattaches the id, so the two methods must always change together.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/*
 * A string and an optional icon that represents a grouping option
 */
class GenerateWindowGroupingObjectModel (
    val text : String,
    val icon : IconModel? 
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<GenerateWindowGroupingObjectModel> {
        override val _type: KClass<GenerateWindowGroupingObjectModel> = GenerateWindowGroupingObjectModel::class
        override val id: RdId get() = RdId(5325363167056326223)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowGroupingObjectModel  {
            val _id = RdId.read(buffer)
            val text = buffer.readString()
            val icon = run {
                val icon_bool = buffer.readBoolean()
                // A false flag means nothing else was written for the icon, so the payload is read
                // only when the flag is true. For example, a null icon is written as just the
                // false flag and comes back as null.
                if (icon_bool) ctx.serializers.readPolymorphic(ctx, buffer, IconModel) as IconModel else null
            }
            // withId attaches the id read at the start, so the rebuilt object keeps the identity
            // it was written with.
            return GenerateWindowGroupingObjectModel(text, icon).withId(_id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowGroupingObjectModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.text)
            value.icon.let {
                buffer.writeBoolean(it != null)
                if (it != null) ctx.serializers.writePolymorphic(ctx, buffer, it)
            }
        }
         
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GenerateWindowGroupingObjectModel (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): GenerateWindowGroupingObjectModel   {
        // The clone reuses the same text and icon references and is built without withId, so it
        // does not carry this object's id.
        return GenerateWindowGroupingObjectModel(
            text,
            icon
        )
    }
    
    
}
