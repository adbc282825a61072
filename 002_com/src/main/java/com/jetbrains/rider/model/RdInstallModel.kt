/*
 * Holds install settings: a version, a channel, a roll-forward policy and a prerelease switch, any
 * of which may be absent. The companion marshaller writes each field behind a presence flag and
 * reads them back in the same order to rebuild the instance. The data class has explicit equals
 * and hashCode over all four fields, and print lays them out one per line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdInstallModel (
    val version: String?,
    val channel: String?,
    val rollForwardPolicy: RdRollForwardPolicy?,
    val allowPrerelease: Boolean?
) : IPrintable {
    
    companion object : IMarshaller<RdInstallModel> {
        override val _type: KClass<RdInstallModel> = RdInstallModel::class
        override val id: RdId get() = RdId(-8054493673496345453)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdInstallModel  {
            // Each field starts with a boolean flag. A false flag gives null and nothing more is
            // read for that field, so this order must match write exactly.
            val version = if (buffer.readBoolean()) buffer.readString() else null
            val channel = if (buffer.readBoolean()) buffer.readString() else null
            // The policy is written with writeEnum and read back with readEnum of the same type,
            // so both ends must agree on the RdRollForwardPolicy constants.
            val rollForwardPolicy = if (buffer.readBoolean()) buffer.readEnum<RdRollForwardPolicy>() else null
            val allowPrerelease = if (buffer.readBoolean()) buffer.readBool() else null
            return RdInstallModel(version, channel, rollForwardPolicy, allowPrerelease)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdInstallModel)  {
            buffer.writeNullable(value.version) { buffer.writeString(it) }
            buffer.writeNullable(value.channel) { buffer.writeString(it) }
            buffer.writeNullable(value.rollForwardPolicy) { buffer.writeEnum(it) }
            // allowPrerelease is a nullable Boolean, so null, false and true are three separate
            // states, and all of them survive a round trip through the flag-plus-value encoding.
            buffer.writeNullable(value.allowPrerelease) { buffer.writeBool(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdInstallModel
        
        if (version != other.version) return false
        if (channel != other.channel) return false
        if (rollForwardPolicy != other.rollForwardPolicy) return false
        if (allowPrerelease != other.allowPrerelease) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each null field adds 0. An instance with all four fields null therefore hashes to 0 and
        // is equal to any other all-null instance.
        __r = __r*31 + if (version != null) version.hashCode() else 0
        __r = __r*31 + if (channel != null) channel.hashCode() else 0
        __r = __r*31 + if (rollForwardPolicy != null) rollForwardPolicy.hashCode() else 0
        __r = __r*31 + if (allowPrerelease != null) allowPrerelease.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdInstallModel (")
        printer.indent {
            print("version = "); version.print(printer); println()
            print("channel = "); channel.print(printer); println()
            print("rollForwardPolicy = "); rollForwardPolicy.print(printer); println()
            print("allowPrerelease = "); allowPrerelease.print(printer); println()
        }
        printer.print(")")
    }
}
