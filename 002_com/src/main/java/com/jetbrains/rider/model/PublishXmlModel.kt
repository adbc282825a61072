/*
 * Holds the settings of one published project and turns them into buffer bytes and back. The class
 * adds eleven publish fields to the name and absolutePath kept by PublishXmlModelBase. Its
 * companion object is the marshaller: read and write walk the same fixed field order, with the two
 * base fields first, although the constructor takes them last. equals and hashCode compare all
 * thirteen fields. print writes a labelled, indented dump, and toString reuses it on a single
 * line.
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
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Represents metainformation about published project.
 */
class PublishXmlModel(
        val requiresElevation: Boolean,
        val missingTargets: Boolean,
        val publishProvider: String,
        val publishMethod: String,
        val lastUsedBuildConfiguration: String,
        val lastUsedPlatform: String,
        val requiresCredentials: Boolean,
        val userName: String?,
        val tfw: String?,
        val isSelfContained: Boolean,
        val publishReadyToRun: Boolean,
        name : String,
        absolutePath: String
        ): PublishXmlModelBase(name, absolutePath) {




    /**
     * Because the companion object is the marshaller, the class name itself can be passed wherever
     * an IMarshaller<PublishXmlModel> is expected; _type and id are the members the interface asks
     * for.
     */
    companion object : IMarshaller<PublishXmlModel> {
        override val _type: KClass<PublishXmlModel> = PublishXmlModel::class
    
        @Suppress("UNCHECKED_CAST")
        override val id: RdId
            get() = RdId(-680778616168029458L)
    
        /**
         * Reads each field in the exact order that write emits it. Several fields are plain
         * strings, so swapping two reads would not fail; it would silently put values into the
         * wrong fields.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PublishXmlModel {
            // name and absolutePath come first in the stream even though they are the last
            // constructor parameters.
            val name = buffer.readString()
            val absolutePath = buffer.readString()
            val requiresElevation = buffer.readBool()
            val missingTargets = buffer.readBool()
            val publishProvider = buffer.readString()
            val publishMethod = buffer.readString()
            val lastUsedBuildConfiguration = buffer.readString()
            val lastUsedPlatform = buffer.readString()
            val requiresCredentials = buffer.readBool()
            // Each readNullable here must sit at the same position as the matching writeNullable
            // in write, or every later field shifts.
            val userName = buffer.readNullable { buffer.readString() }
            val tfw = buffer.readNullable { buffer.readString() }
            val isSelfContained = buffer.readBool()
            val publishReadyToRun = buffer.readBool()
            // The arguments are positional and follow constructor order, not read order, so the
            // two base strings go at the end.
            return PublishXmlModel(requiresElevation, missingTargets, publishProvider, publishMethod, lastUsedBuildConfiguration, lastUsedPlatform, requiresCredentials, userName, tfw, isSelfContained, publishReadyToRun, name, absolutePath)  } 
        
        /**
         * Any field added to the class needs a write here and a read at the same spot in read, or
         * old and new data no longer line up.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PublishXmlModel)  {
            buffer.writeString(value.name)
            buffer.writeString(value.absolutePath)
            buffer.writeBool(value.requiresElevation)
            buffer.writeBool(value.missingTargets)
            buffer.writeString(value.publishProvider)
            buffer.writeString(value.publishMethod)
            buffer.writeString(value.lastUsedBuildConfiguration)
            buffer.writeString(value.lastUsedPlatform)
            buffer.writeBool(value.requiresCredentials)
            // userName and tfw may be null, so both go through writeNullable instead of
            // writeString.
            buffer.writeNullable(value.userName){ buffer.writeString(it) }
            buffer.writeNullable(value.tfw){ buffer.writeString(it) }
            buffer.writeBool(value.isSelfContained)
            buffer.writeBool(value.publishReadyToRun)
        }
        
        
    }
    //equals
    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        // Two objects count as equal only when their runtime classes are exactly the same, so a
        // subclass never equals a plain PublishXmlModel. A null other gives a null class here and
        // also returns false.
        if (other?.javaClass != javaClass) return false
        
        other as PublishXmlModel
        
        if (requiresElevation != other.requiresElevation) return false
        if (missingTargets != other.missingTargets) return false
        if (publishProvider != other.publishProvider) return false
        if (publishMethod != other.publishMethod) return false
        if (lastUsedBuildConfiguration != other.lastUsedBuildConfiguration) return false
        if (lastUsedPlatform != other.lastUsedPlatform) return false
        if (requiresCredentials != other.requiresCredentials) return false
        if (userName != other.userName) return false
        if (tfw != other.tfw) return false
        if (isSelfContained != other.isSelfContained) return false
        if (publishReadyToRun != other.publishReadyToRun) return false
        if (name != other.name) return false
        if (absolutePath != other.absolutePath) return false
        
        return true
    }
    //hash code
    override fun hashCode(): Int  {
        // Builds the hash from every field that equals checks, multiplying by 31 at each step, and
        // lets Int overflow wrap. For example, when requiresElevation is true the first step gives
        // 0*31 + 1231 = 1231, and 1237 when it is false.
        var __r = 0
        __r = __r*31 + requiresElevation.hashCode()
        __r = __r*31 + missingTargets.hashCode()
        __r = __r*31 + publishProvider.hashCode()
        __r = __r*31 + publishMethod.hashCode()
        __r = __r*31 + lastUsedBuildConfiguration.hashCode()
        __r = __r*31 + lastUsedPlatform.hashCode()
        __r = __r*31 + requiresCredentials.hashCode()
        // A null userName or tfw adds 0, so two models that both hold null still hash the same.
        __r = __r*31 + if (userName != null) userName.hashCode() else 0
        __r = __r*31 + if (tfw != null) tfw.hashCode() else 0
        __r = __r*31 + isSelfContained.hashCode()
        __r = __r*31 + publishReadyToRun.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + absolutePath.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PublishXmlModel (")
        // Inside the indent block, print and println are called on printer, so every field line is
        // indented under the header.
        printer.indent {
            print("requiresElevation = "); requiresElevation.print(printer); println()
            print("missingTargets = "); missingTargets.print(printer); println()
            print("publishProvider = "); publishProvider.print(printer); println()
            print("publishMethod = "); publishMethod.print(printer); println()
            print("lastUsedBuildConfiguration = "); lastUsedBuildConfiguration.print(printer); println()
            print("lastUsedPlatform = "); lastUsedPlatform.print(printer); println()
            print("requiresCredentials = "); requiresCredentials.print(printer); println()
            print("userName = "); userName.print(printer); println()
            print("tfw = "); tfw.print(printer); println()
            print("isSelfContained = "); isSelfContained.print(printer); println()
            print("publishReadyToRun = "); publishReadyToRun.print(printer); println()
            print("name = "); name.print(printer); println()
            print("absolutePath = "); absolutePath.print(printer); println()
        }
        // Closes the parenthesis that the header line opened, after the indented block ends.
        printer.print(")")
    }
    //toString
    override fun toString(): String {
        // Calling print keeps toString in step with the field list. The single-line printer only
        // changes how the same text is laid out.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
