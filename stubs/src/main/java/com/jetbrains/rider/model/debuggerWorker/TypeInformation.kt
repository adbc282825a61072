// Stand-in for the backend protocol's type information model (struct), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class TypeInformation (
    val name: String,
    val fullName: String
) : IPrintable {
    companion object : IMarshaller<TypeInformation> {
        override val _type: KClass<TypeInformation> = TypeInformation::class
        override val id: RdId get() = RdId(-1390407444866693871L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TypeInformation {
            val name = buffer.readString()
            val fullName = buffer.readString()
            return TypeInformation(name, fullName)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TypeInformation) {
            buffer.writeString(value.name)
            buffer.writeString(value.fullName)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("TypeInformation (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("fullName = "); fullName.print(printer); println()
        }
        printer.print(")")
    }
}
