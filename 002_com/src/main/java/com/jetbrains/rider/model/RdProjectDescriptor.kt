/*
 * RdProjectDescriptor is an immutable value that describes one project: its state, kind, flags,
 * paths, known targets and original identity. It extends RdProjectModelItemDescriptor, which
 * supplies name and location. The companion marshaller puts the inherited name and location on the
 * wire first and the project's own fields after them, and read must consume them in that same
 * order. equals and hashCode both cover all fourteen values, own and inherited, so equal
 * descriptors always hash alike, and toString prints the same fields on a single line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

class RdProjectDescriptor (
    val state: RdProjectState,
    val subcaption: String?,
    val directoryBased: Boolean,
    val isDotNetCore: Boolean,
    val isModifiable: Boolean,
    val specificType: RdProjectType,
    val excludedFromBuild: Boolean,
    val baseDirectory: String?,
    val knownTargets: List<String>,
    val userData: String?,
    val originalGuid: UUID,
    val originalName: String,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location){
    companion object : IMarshaller<RdProjectDescriptor> {
        override val _type: KClass<RdProjectDescriptor> = RdProjectDescriptor::class

        override val id: RdId get() = RdId(2242153002864573507L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectDescriptor  {
            val name = buffer.readString()
            // location is written polymorphically, so the concrete subtype is restored from the
            // wire. The cast narrows the result of readPolymorphic to the base location type.
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            // Enums travel as their ordinal (see writeInt in write), so reordering RdProjectState
            // constants changes how existing values decode. For example, a value written at
            // ordinal 2 is read back as whatever constant now sits at index 2.
            val state = buffer.readEnum<RdProjectState>()
            // The nullable helpers carry presence separately from the string, so a null subcaption
            // round-trips as null rather than as an empty string. The same holds for baseDirectory
            // and userData.
            val subcaption = buffer.readNullable { buffer.readString() }
            val directoryBased = buffer.readBool()
            val isDotNetCore = buffer.readBool()
            val isModifiable = buffer.readBool()
            val specificType = buffer.readEnum<RdProjectType>()
            val excludedFromBuild = buffer.readBool()
            val baseDirectory = buffer.readNullable { buffer.readString() }
            // An empty knownTargets round-trips as an empty list, not as null.
            val knownTargets = buffer.readList { buffer.readString() }
            val userData = buffer.readNullable { buffer.readString() }
            val originalGuid = buffer.readGuid()
            val originalName = buffer.readString()
            // The constructor takes name and location last, even though they are the first values
            // on the wire. Keep this argument order in mind when adding fields.
            return RdProjectDescriptor(state, subcaption, directoryBased, isDotNetCore, isModifiable, specificType, excludedFromBuild, baseDirectory, knownTargets, userData, originalGuid, originalName, name, location)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectDescriptor)  {
            // The base-class fields come first, matching the first two reads in read.
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            // Writes the ordinal as an Int, which is the form readEnum expects on the other side.
            buffer.writeInt(value.state.ordinal)
            buffer.writeNullable(value.subcaption) { buffer.writeString(it) }
            buffer.writeBool(value.directoryBased)
            buffer.writeBool(value.isDotNetCore)
            buffer.writeBool(value.isModifiable)
            buffer.writeInt(value.specificType.ordinal)
            buffer.writeBool(value.excludedFromBuild)
            buffer.writeNullable(value.baseDirectory) { buffer.writeString(it) }
            buffer.writeList(value.knownTargets) { buffer.writeString(it) }
            buffer.writeNullable(value.userData) { buffer.writeString(it) }
            buffer.writeGuid(value.originalGuid)
            buffer.writeString(value.originalName)
        }
    }

    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // A null or any object that is not an RdProjectDescriptor (including other
        // RdProjectModelItemDescriptor subclasses) compares unequal.
        val other_ = other as? RdProjectDescriptor ?: return false

        if (state != other_.state) return false
        if (subcaption != other_.subcaption) return false
        if (directoryBased != other_.directoryBased) return false
        if (isDotNetCore != other_.isDotNetCore) return false
        if (isModifiable != other_.isModifiable) return false
        if (specificType != other_.specificType) return false
        if (excludedFromBuild != other_.excludedFromBuild) return false
        if (baseDirectory != other_.baseDirectory) return false
        if (knownTargets != other_.knownTargets) return false
        if (userData != other_.userData) return false
        if (originalGuid != other_.originalGuid) return false
        if (originalName != other_.originalName) return false
        // The inherited fields are compared last; leaving them out would make descriptors with
        // different names or locations equal.
        if (name != other_.name) return false
        if (location != other_.location) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds every field that equals compares with a multiplier of 31, in the same order. A
        // null nullable field contributes 0, so for example subcaption = null and baseDirectory =
        // null each add 0 before the next multiplication.
        var __r = 0
        __r = __r*31 + state.hashCode()
        __r = __r*31 + (if (subcaption != null) subcaption.hashCode() else 0)
        __r = __r*31 + directoryBased.hashCode()
        __r = __r*31 + isDotNetCore.hashCode()
        __r = __r*31 + isModifiable.hashCode()
        __r = __r*31 + specificType.hashCode()
        __r = __r*31 + excludedFromBuild.hashCode()
        __r = __r*31 + (if (baseDirectory != null) baseDirectory!!.hashCode() else 0)
        __r = __r*31 + knownTargets.hashCode()
        __r = __r*31 + (if (userData != null) userData!!.hashCode() else 0)
        __r = __r*31 + originalGuid.hashCode()
        __r = __r*31 + originalName.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The fields are printed in declaration order, followed by the inherited name and
        // location.
        printer.println("RdProjectDescriptor (")
        printer.indent {
            print("state = "); state.print(printer); println()
            print("subcaption = "); subcaption.print(printer); println()
            print("directoryBased = "); directoryBased.print(printer); println()
            print("isDotNetCore = "); isDotNetCore.print(printer); println()
            print("isModifiable = "); isModifiable.print(printer); println()
            print("specificType = "); specificType.print(printer); println()
            print("excludedFromBuild = "); excludedFromBuild.print(printer); println()
            print("baseDirectory = "); baseDirectory.print(printer); println()
            print("knownTargets = "); knownTargets.print(printer); println()
            print("userData = "); userData.print(printer); println()
            print("originalGuid = "); originalGuid.print(printer); println()
            print("originalName = "); originalName.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * singleLine makes the same output as print come out on one line, so toString and print never
     * disagree on content.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
