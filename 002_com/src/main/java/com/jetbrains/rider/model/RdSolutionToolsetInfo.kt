/*
 * Holds optional toolset details for a solution: a CLI path, the highest SDK and a roll-forward
 * flag, any of which may be null. The companion marshaller writes the three values in declaration
 * order, each wrapped as nullable, and read takes them back in the same order, so adding or moving
 * a field means editing both. Unlike the descriptor classes, it does not go through the
 * polymorphic registry for maxSdk. It calls RdProjectTemplateSdk's own read and write directly.
 * equals, hashCode and print each cover all three fields.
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

data class RdSolutionToolsetInfo (
    val nativeFileSystemCliPath: String?,
    val maxSdk: RdProjectTemplateSdk?,
    val globalJsonRollForwardPolicyAllowInstallHigherSdk: Boolean?
) : IPrintable {
    
    companion object : IMarshaller<RdSolutionToolsetInfo> {
        override val _type: KClass<RdSolutionToolsetInfo> = RdSolutionToolsetInfo::class
        override val id: RdId get() = RdId(-3218667591487187334L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSolutionToolsetInfo {
            val nativeFileSystemCliPath = buffer.readNullable { buffer.readString() }
            // The nested SDK is read only when the nullable wrapper marks a value as present; its
            // own read then consumes its fields from this same buffer.
            val maxSdk = buffer.readNullable { RdProjectTemplateSdk.read(ctx, buffer) }
            val globalJsonRollForwardPolicyAllowInstallHigherSdk = buffer.readNullable { buffer.readBool() }
            return RdSolutionToolsetInfo(nativeFileSystemCliPath, maxSdk, globalJsonRollForwardPolicyAllowInstallHigherSdk)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSolutionToolsetInfo)  {
            buffer.writeNullable(value.nativeFileSystemCliPath) { buffer.writeString(it) }
            // This calls RdProjectTemplateSdk.write directly instead of writePolymorphic, so the
            // reader must call RdProjectTemplateSdk.read at the same position to stay in step.
            buffer.writeNullable(value.maxSdk) { RdProjectTemplateSdk.write(ctx, buffer, it) }
            buffer.writeNullable(value.globalJsonRollForwardPolicyAllowInstallHigherSdk) { buffer.writeBool(it) }
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdSolutionToolsetInfo
        
        if (nativeFileSystemCliPath != other.nativeFileSystemCliPath) return false
        if (maxSdk != other.maxSdk) return false
        if (globalJsonRollForwardPolicyAllowInstallHigherSdk != other.globalJsonRollForwardPolicyAllowInstallHigherSdk) return false
        
        return true
    }
    //hash code trivial
    override fun hashCode(): Int{
        var __r = 0
        // Null fields add 0. For example, with all three null the result is 0, and with only the
        // Boolean set to true it is 1231, that Boolean's hashCode, since the earlier zeros stay
        // zero through each multiply by 31.
        __r = __r*31 + nativeFileSystemCliPath.hashCode()
        __r = __r*31 + maxSdk.hashCode()
        __r = __r*31 + globalJsonRollForwardPolicyAllowInstallHigherSdk.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSolutionToolsetInfo (")
        printer.indent {
            print("nativeFileSystemCliPath = "); nativeFileSystemCliPath.print(printer); println()
            print("maxSdk = "); maxSdk.print(printer); println()
            // Each field's line is printed whether its value is null or not, so an absent field
            // still shows up with its label.
            print("globalJsonRollForwardPolicyAllowInstallHigherSdk = "); globalJsonRollForwardPolicyAllowInstallHigherSdk.print(printer); println()
        }
        printer.print(")")
    }
}
