// Stand-in for the backend protocol's configuration and platform model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ConfigurationAndPlatform (
    val configuration: String,
    val platform: String
) : IPrintable {
    companion object : IMarshaller<ConfigurationAndPlatform> {
        override val _type: KClass<ConfigurationAndPlatform> = ConfigurationAndPlatform::class
        override val id: RdId get() = RdId(-350086671205877905L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ConfigurationAndPlatform {
            val configuration = buffer.readString()
            val platform = buffer.readString()
            return ConfigurationAndPlatform(configuration, platform)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ConfigurationAndPlatform) {
            buffer.writeString(value.configuration)
            buffer.writeString(value.platform)
        }
    }

    /**
     * toString here is the data class default, not this print output, unlike rd's generated
     * models, whose toString prints through print on one line.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ConfigurationAndPlatform (")
        printer.indent {
            print("configuration = "); configuration.print(printer); println()
            print("platform = "); platform.print(printer); println()
        }
        printer.print(")")
    }
}
