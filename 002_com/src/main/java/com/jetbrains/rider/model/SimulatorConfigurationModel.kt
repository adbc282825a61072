/*
 * Holds one simulator configuration as an immutable value and carries it over the rd protocol. The
 * companion marshaller writes the eight properties in declaration order: five strings, an optional
 * model identifier, a list of integer device families, and then the launch architecture string.
 * Read rebuilds the object by position in the same order. Adding or reordering a property
 * therefore means changing read and write together. Equals and hashCode cover every property, and
 * print renders each property on its own indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SimulatorConfigurationModel (
    val name: String,
    val udid: String,
    val runtimeId: String,
    val version: String,
    val deviceTypeId: String,
    val modelIdentifier: String?,
    val supportedDeviceFamilies: List<Int>,
    val launchArchitectureId: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SimulatorConfigurationModel> {
        override val id: RdId get() = RdId(4032054026705779428)
        
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<SimulatorConfigurationModel> = SimulatorConfigurationModel::class
        
        /**
         * Constructor arguments are filled by position, so the first five readString calls become
         * name, udid, runtimeId, version and deviceTypeId in that order. Swapping two of them
         * would quietly put strings into the wrong properties.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SimulatorConfigurationModel = SimulatorConfigurationModel(
            buffer.readString(),
            buffer.readString(),
            buffer.readString(),
            buffer.readString(),
            buffer.readString(),
            buffer.readNullable { buffer.readString() },
            buffer.readList { buffer.readInt() },
            buffer.readString()
        )
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SimulatorConfigurationModel)  {
            buffer.writeString(value.name)
            buffer.writeString(value.udid)
            buffer.writeString(value.runtimeId)
            buffer.writeString(value.version)
            buffer.writeString(value.deviceTypeId)
            // A null modelIdentifier is written as a null marker with no string, which matches the
            // readNullable on the read side.
            buffer.writeNullable(value.modelIdentifier) { v -> buffer.writeString(v) }
            buffer.writeList(value.supportedDeviceFamilies) { it -> buffer.writeInt(it) }
            buffer.writeString(value.launchArchitectureId)
        }
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This compares exact classes instead of using an is check, so an instance of a subclass
        // is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as SimulatorConfigurationModel
        
        if (name != other.name) return false
        if (udid != other.udid) return false
        if (runtimeId != other.runtimeId) return false
        if (version != other.version) return false
        if (deviceTypeId != other.deviceTypeId) return false
        if (modelIdentifier != other.modelIdentifier) return false
        // List equality is element by element and depends on order, so [1, 2] and [2, 1] are not
        // equal.
        if (supportedDeviceFamilies != other.supportedDeviceFamilies) return false
        if (launchArchitectureId != other.launchArchitectureId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // The fields are folded in with the usual multiply-by-31 scheme. For example, two fields
        // with hashes 1 and 2 give (0*31+1)*31+2 = 33. A null modelIdentifier adds 0, and any
        // overflow wraps as normal Int arithmetic.
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + udid.hashCode()
        __r = __r*31 + runtimeId.hashCode()
        __r = __r*31 + version.hashCode()
        __r = __r*31 + deviceTypeId.hashCode()
        __r = __r*31 + if (modelIdentifier != null) modelIdentifier.hashCode() else 0
        __r = __r*31 + supportedDeviceFamilies.hashCode()
        __r = __r*31 + launchArchitectureId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SimulatorConfigurationModel (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("udid = "); udid.print(printer); println()
            print("runtimeId = "); runtimeId.print(printer); println()
            print("version = "); version.print(printer); println()
            print("deviceTypeId = "); deviceTypeId.print(printer); println()
            print("modelIdentifier = "); modelIdentifier.print(printer); println()
            print("supportedDeviceFamilies = "); supportedDeviceFamilies.print(printer); println()
            print("launchArchitectureId = "); launchArchitectureId.print(printer); println()
        }
        printer.print(")")
    }
}
