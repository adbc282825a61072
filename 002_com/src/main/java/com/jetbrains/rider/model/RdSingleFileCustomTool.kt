/*
 * Describes a single-file custom tool by its name, action name and optional icon, and supplies an
 * rd marshaller and a pretty printer for it. Write emits name, then actionName, then the icon
 * behind a nullable marker, and read consumes them in that same order, so the two must change
 * together. The icon goes through the context's polymorphic serializers rather than a fixed
 * marshaller, so its concrete subtype is preserved.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdSingleFileCustomTool (
    val name: String,
    val actionName: String,
    val icon: IconModel?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdSingleFileCustomTool> {
        override val _type: KClass<RdSingleFileCustomTool> = RdSingleFileCustomTool::class
        override val id: RdId get() = RdId(8694573508050215666)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSingleFileCustomTool  {
            val name = buffer.readString()
            val actionName = buffer.readString()
            // The polymorphic read is given IconModel.Companion and its result is cast to
            // IconModel, so the cast throws if the registry yields any other type.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel.Companion) as IconModel }
            return RdSingleFileCustomTool(name, actionName, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSingleFileCustomTool)  {
            buffer.writeString(value.name)
            buffer.writeString(value.actionName)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdSingleFileCustomTool (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("actionName = "); actionName.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
