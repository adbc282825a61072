// Stand-in for the backend protocol's model of the credentials of a NuGet feed: user name and password.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * As a data class its toString gives Kotlin's form, e.g. RdNuGetFeedCredentials(userName=u,
 * password=p), unlike rd-generated models, whose toString renders print on one line.
 */
data class RdNuGetFeedCredentials (
    val userName: String,
    val password: String
) : IPrintable {
    companion object : IMarshaller<RdNuGetFeedCredentials> {
        override val _type: KClass<RdNuGetFeedCredentials> = RdNuGetFeedCredentials::class
        override val id: RdId get() = RdId(4098663252579421902L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFeedCredentials {
            val userName = buffer.readString()
            val password = buffer.readString()
            return RdNuGetFeedCredentials(userName, password)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFeedCredentials) {
            buffer.writeString(value.userName)
            buffer.writeString(value.password)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetFeedCredentials (")
        printer.indent {
            print("userName = "); userName.print(printer); println()
            print("password = "); password.print(printer); println()
        }
        printer.print(")")
    }
}
