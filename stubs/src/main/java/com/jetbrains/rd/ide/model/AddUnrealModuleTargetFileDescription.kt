// Stand-in for the IDE's rd model of a target file a new Unreal module can be added to: its name and path.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Holds a name and a path; the marshaller writes them as two strings, name first, and reads them
 * back in that same order, so neither side may reorder them.
 */
data class AddUnrealModuleTargetFileDescription (
    val name: String,
    val path: String
) : IPrintable {
    companion object : IMarshaller<AddUnrealModuleTargetFileDescription> {
        override val _type: KClass<AddUnrealModuleTargetFileDescription> = AddUnrealModuleTargetFileDescription::class
        override val id: RdId get() = RdId(-7810852943731984868L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddUnrealModuleTargetFileDescription {
            val name = buffer.readString()
            val path = buffer.readString()
            return AddUnrealModuleTargetFileDescription(name, path)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddUnrealModuleTargetFileDescription) {
            buffer.writeString(value.name)
            buffer.writeString(value.path)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("AddUnrealModuleTargetFileDescription (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("path = "); path.print(printer); println()
        }
        printer.print(")")
    }
}
