/*
 * Reports whether a context is Godot, whether the project is pure GDScript, and an optional sdk
 * string, as an immutable value with a companion marshaller. write sends the two booleans, then
 * the sdk through writeNullable. read must take them in the same order: isGodot,
 * isPureGdScriptProject, sdk. The two flags have the same type, so swapping their order on one
 * side would not fail. It would silently exchange their meanings. equals, hashCode and print cover
 * these three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class GodotContextResult (
    val isGodot: kotlin.Boolean,
    val isPureGdScriptProject: kotlin.Boolean,
    val sdk: kotlin.String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<GodotContextResult> {
        override val _type: KClass<GodotContextResult> = GodotContextResult::class
        override val id: RdId get() = RdId(-6345489899779576258)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GodotContextResult  {
            val isGodot = buffer.readBool()
            // This flag is told apart from isGodot only by its position in the buffer. It must
            // stay second to match write.
            val isPureGdScriptProject = buffer.readBool()
            val sdk = buffer.readNullable { buffer.readString() }
            return GodotContextResult(isGodot, isPureGdScriptProject, sdk)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GodotContextResult)  {
            buffer.writeBool(value.isGodot)
            buffer.writeBool(value.isPureGdScriptProject)
            // A null sdk is written through the nullable wrapper, and read rebuilds it as null.
            buffer.writeNullable(value.sdk) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as GodotContextResult
        
        if (isGodot != other.isGodot) return false
        if (isPureGdScriptProject != other.isPureGdScriptProject) return false
        if (sdk != other.sdk) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + isGodot.hashCode()
        __r = __r*31 + isPureGdScriptProject.hashCode()
        // A null sdk adds 0 to the running hash. Each earlier step multiplies the running value by
        // 31, so flag order affects the result.
        __r = __r*31 + if (sdk != null) sdk.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GodotContextResult (")
        printer.indent {
            print("isGodot = "); isGodot.print(printer); println()
            print("isPureGdScriptProject = "); isPureGdScriptProject.print(printer); println()
            print("sdk = "); sdk.print(printer); println()
        }
        printer.print(")")
    }
}
