// Stand-in for the IDE's rd model of a colour: its red, green, blue and alpha parts.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RgbaColor (
    val red: Int,
    val green: Int,
    val blue: Int,
    val alpha: Int
) : AbstractColor() {
    companion object : IMarshaller<RgbaColor> {
        override val _type: KClass<RgbaColor> = RgbaColor::class
        override val id: RdId get() = RdId(-4296303902026140952L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RgbaColor {
            val red = buffer.readInt()
            val green = buffer.readInt()
            val blue = buffer.readInt()
            val alpha = buffer.readInt()
            return RgbaColor(red, green, blue, alpha)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RgbaColor) {
            buffer.writeInt(value.red)
            buffer.writeInt(value.green)
            buffer.writeInt(value.blue)
            buffer.writeInt(value.alpha)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RgbaColor (")
        printer.indent {
            print("red = "); red.print(printer); println()
            print("green = "); green.print(printer); println()
            print("blue = "); blue.print(printer); println()
            print("alpha = "); alpha.print(printer); println()
        }
        printer.print(")")
    }
}
