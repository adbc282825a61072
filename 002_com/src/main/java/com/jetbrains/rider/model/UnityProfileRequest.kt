/*
 * Carries a Unity profiling request over the rd protocol as an immutable value. The companion
 * marshaller writes the five fields in a fixed order and reads them back in the same order.
 * equals, hashCode and print all work over those same five fields. Each nullable field travels as
 * a boolean presence flag, and the value follows only when the flag is true, so read must mirror
 * write field by field or every later field is misread. configurationView is handed to
 * ConfigurationView's own read and write.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class UnityProfileRequest (
        val pid: Int?,
        val heuristicPath: String?,
        val arguments: String,
        val version: String?,
        val configurationView: ConfigurationView
) : IPrintable {
    //companion

    companion object : IMarshaller<UnityProfileRequest> {
        override val _type: KClass<UnityProfileRequest> = UnityProfileRequest::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UnityProfileRequest  {
            // A false flag gives null and consumes nothing more. A true flag means the int follows
            // and is read next.
            val pid = if (buffer.readBoolean()) buffer.readInt() else null
            val heuristicPath = if (buffer.readBoolean()) buffer.readString() else null
            // arguments is non-null, so it has no presence flag and its string is read directly.
            val arguments = buffer.readString()
            val version = if (buffer.readBoolean()) buffer.readString() else null
            // ConfigurationView consumes its own bytes from the same buffer. It must come last
            // here because write emits it last.
            val configurationView = ConfigurationView.read(ctx, buffer)
            return UnityProfileRequest(pid, heuristicPath, arguments, version, configurationView)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UnityProfileRequest)  {
            // writeNullable emits the presence flag and runs the lambda only for a non-null pid,
            // which matches the two-step read above.
            buffer.writeNullable(value.pid) { buffer.writeInt(it) }
            buffer.writeNullable(value.heuristicPath) { buffer.writeString(it) }
            buffer.writeString(value.arguments)
            buffer.writeNullable(value.version) { buffer.writeString(it) }
            ConfigurationView.write(ctx, buffer, value.configurationView)
        }


        /**
         * The identifier the protocol uses for this marshaller. The getter builds a new RdId on
         * each access, but the value is always the same constant.
         */
        override val id: RdId get() {return RdId(-5381882426628201368L);
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false

        other as UnityProfileRequest

        if (this.pid != other.pid) return false
        if (this.heuristicPath != other.heuristicPath) return false
        if (this.arguments != other.arguments) return false
        if (this.version != other.version) return false
        if (this.configurationView != other.configurationView) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Null fields add 0. For example, pid 5 makes __r 5, and a null heuristicPath then gives
        // 5*31 + 0 = 155.
        __r = __r*31 + (pid?.hashCode() ?: 0)
        __r = __r*31 + (heuristicPath?.hashCode() ?: 0)
        __r = __r*31 + arguments.hashCode()
        __r = __r*31 + (version?.hashCode() ?: 0)
        __r = __r*31 + configurationView.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("UnityProfileRequest (")
        printer.indent {
            print("pid = "); pid.print(printer); println()
            print("heuristicPath = "); heuristicPath.print(printer); println()
            print("arguments = "); arguments.print(printer); println()
            print("version = "); version.print(printer); println()
            print("configurationView = "); configurationView.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so the caller's printer decides
        // what follows.
        printer.print(")")
    }
}
