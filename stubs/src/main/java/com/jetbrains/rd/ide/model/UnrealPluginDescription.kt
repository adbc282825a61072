// Stand-in for the IDE's rd model of an Unreal plugin a module is added to: its name.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class UnrealPluginDescription (
    val name: String
) : IPrintable {
    companion object : IMarshaller<UnrealPluginDescription> {
        override val _type: KClass<UnrealPluginDescription> = UnrealPluginDescription::class
        override val id: RdId get() = RdId(-4476999932230593229L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UnrealPluginDescription {
            val name = buffer.readString()
            return UnrealPluginDescription(name)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UnrealPluginDescription) {
            buffer.writeString(value.name)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("UnrealPluginDescription (")
        printer.indent {
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
}
