// Stand-in for the backend protocol's active solution configuration and platform, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdConfigurationAndPlatform (
    val configuration: String,
    val platform: String
) : IPrintable {
    companion object : IMarshaller<RdConfigurationAndPlatform> {
        override val _type: KClass<RdConfigurationAndPlatform> = RdConfigurationAndPlatform::class
        override val id: RdId get() = RdId(4074896175852806127L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdConfigurationAndPlatform {
            val configuration = buffer.readString()
            val platform = buffer.readString()
            return RdConfigurationAndPlatform(configuration, platform)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdConfigurationAndPlatform) {
            buffer.writeString(value.configuration)
            buffer.writeString(value.platform)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdConfigurationAndPlatform (")
        printer.indent {
            print("configuration = "); configuration.print(printer); println()
            print("platform = "); platform.print(printer); println()
        }
        printer.print(")")
    }
}
