// Stand-in for the IDE's rd model of a piece of user data a startup window is opened with: its key and value.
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
 * toString here is the data class's own (StartupWindowUserData(key=..., value=...)), unlike the
 * generated rd structs, which print the value through PrettyPrinter on one line, as print above
 * lays it out.
 */
data class StartupWindowUserData (
    val key: String,
    val value: String
) : IPrintable {
    companion object : IMarshaller<StartupWindowUserData> {
        override val _type: KClass<StartupWindowUserData> = StartupWindowUserData::class
        override val id: RdId get() = RdId(-335744615329114089L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StartupWindowUserData {
            val key = buffer.readString()
            val value = buffer.readString()
            return StartupWindowUserData(key, value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StartupWindowUserData) {
            buffer.writeString(value.key)
            buffer.writeString(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("StartupWindowUserData (")
        printer.indent {
            print("key = "); key.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
