// Stand-in for the backend protocol's `SolutionViewSelectedItemsTimestampModel` (an action's timestamp: the project-model
// ids of the items selected in the solution view), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class SolutionViewSelectedItemsTimestampModel(
    val keys: List<Int>
) : ActionTimestampModel() {
    companion object : IMarshaller<SolutionViewSelectedItemsTimestampModel> {
        override val _type: KClass<SolutionViewSelectedItemsTimestampModel> = SolutionViewSelectedItemsTimestampModel::class
        override val id: RdId get() = RdId(-2416359106271318743L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionViewSelectedItemsTimestampModel =
            SolutionViewSelectedItemsTimestampModel(buffer.readList { buffer.readInt() })

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionViewSelectedItemsTimestampModel) {
            buffer.writeList(value.keys) { buffer.writeInt(it) }
        }
    }

    override fun equals(other: Any?): Boolean = other is SolutionViewSelectedItemsTimestampModel && other.keys == keys
    override fun hashCode(): Int = keys.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("SolutionViewSelectedItemsTimestampModel (")
        printer.indent {
            print("keys = "); keys.print(printer); println()
        }
        printer.print(")")
    }

    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
