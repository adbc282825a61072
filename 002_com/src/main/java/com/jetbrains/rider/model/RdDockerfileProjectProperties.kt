/*
 * Holds the settings for a Dockerfile-based project as an immutable value and converts it to and
 * from an rd protocol buffer through its companion marshaller. write emits the eleven fields in
 * declaration order and read consumes them in that same order, so the two must change together or
 * every later field is read from the wrong bytes. The three nullable strings travel behind a
 * presence flag; the other fields are written directly. equals, hashCode and print each cover
 * every field, so instances compare, hash and log by value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Although this is a data class, its equality, hashing and printing come from the explicit
 * overrides below rather than the generated versions.
 */
data class RdDockerfileProjectProperties (
    val dockerfilePath: String,
    val dockerfileContextPath: String,
    val containerDevelopmentMode: String?,
    val dockerfileBuildArguments: String?,
    val dockerfileRunArguments: String?,
    val dockerfileTag: String,
    val dockerfileContainerName: String,
    val isAspNetProject: Boolean,
    val isRootless: Boolean,
    val shouldGenerateRunConfiguration: Boolean,
    val shouldOpenFile: Boolean
) : IPrintable {
    
    /**
     * The companion is the serializer registered for this type, so reading and writing never need
     * an instance.
     */
    companion object : IMarshaller<RdDockerfileProjectProperties> {
        override val _type: KClass<RdDockerfileProjectProperties> = RdDockerfileProjectProperties::class
        /**
         * A getter builds a new RdId from the same constant on every access.
         */
        override val id: RdId get() = RdId(1431811943000127499L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDockerfileProjectProperties  {
            // Strings are read in the exact order that write emits them.
            val dockerfilePath = buffer.readString()
            val dockerfileContextPath = buffer.readString()
            // nullable values are prefixed with a presence flag
            val containerDevelopmentMode = if (buffer.readBoolean()) buffer.readString() else null
            val dockerfileBuildArguments = if (buffer.readBoolean()) buffer.readString() else null
            val dockerfileRunArguments = if (buffer.readBoolean()) buffer.readString() else null
            val dockerfileTag = buffer.readString()
            val dockerfileContainerName = buffer.readString()
            // Plain flags use readBool, which pairs with writeBool in write, not with the presence
            // flags read through readBoolean above.
            val isAspNetProject = buffer.readBool()
            val isRootless = buffer.readBool()
            val shouldGenerateRunConfiguration = buffer.readBool()
            val shouldOpenFile = buffer.readBool()
            // Arguments are passed positionally, so they must stay in constructor declaration
            // order.
            return RdDockerfileProjectProperties(dockerfilePath, dockerfileContextPath, containerDevelopmentMode, dockerfileBuildArguments,
    dockerfileRunArguments, dockerfileTag, dockerfileContainerName, isAspNetProject, isRootless,
    shouldGenerateRunConfiguration, shouldOpenFile)
        }
        
        /**
         * Each step mirrors a step in read, so reordering, adding or removing a line here requires
         * the same change there.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDockerfileProjectProperties)  {
            buffer.writeString(value.dockerfilePath)
            buffer.writeString(value.dockerfileContextPath)
            // writeNullable writes the presence flag and runs the lambda only for a non-null
            // value, so a null mode produces just the flag, with no string after it.
            buffer.writeNullable(value.containerDevelopmentMode) { buffer.writeString(it) }
            buffer.writeNullable(value.dockerfileBuildArguments) { buffer.writeString(it) }
            buffer.writeNullable(value.dockerfileRunArguments) { buffer.writeString(it) }
            buffer.writeString(value.dockerfileTag)
            buffer.writeString(value.dockerfileContainerName)
            buffer.writeBool(value.isAspNetProject)
            buffer.writeBool(value.isRootless)
            buffer.writeBool(value.shouldGenerateRunConfiguration)
            buffer.writeBool(value.shouldOpenFile)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes rejects any object of a different class, even if it carries
        // the same fields.
        if (other == null || other::class != this::class) return false
        
        // The cast cannot fail here because the class check above has already passed.
        other as RdDockerfileProjectProperties
        
        if (dockerfilePath != other.dockerfilePath) return false
        if (dockerfileContextPath != other.dockerfileContextPath) return false
        if (containerDevelopmentMode != other.containerDevelopmentMode) return false
        if (dockerfileBuildArguments != other.dockerfileBuildArguments) return false
        if (dockerfileRunArguments != other.dockerfileRunArguments) return false
        if (dockerfileTag != other.dockerfileTag) return false
        if (dockerfileContainerName != other.dockerfileContainerName) return false
        if (isAspNetProject != other.isAspNetProject) return false
        if (isRootless != other.isRootless) return false
        if (shouldGenerateRunConfiguration != other.shouldGenerateRunConfiguration) return false
        if (shouldOpenFile != other.shouldOpenFile) return false
        
        return true
    }
    /**
     * The hash folds the fields in declaration order as r*31 plus the field hash, wrapping on Int
     * overflow. For example, field hashes 1 and 2 give (0*31+1)*31+2 = 33.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + dockerfilePath.hashCode()
        __r = __r*31 + dockerfileContextPath.hashCode()
        // A null field contributes 0, so instances that are equal, including on nulls, always
        // produce the same hash.
        __r = __r*31 + if (containerDevelopmentMode != null) containerDevelopmentMode.hashCode() else 0
        __r = __r*31 + if (dockerfileBuildArguments != null) dockerfileBuildArguments.hashCode() else 0
        __r = __r*31 + if (dockerfileRunArguments != null) dockerfileRunArguments.hashCode() else 0
        __r = __r*31 + dockerfileTag.hashCode()
        __r = __r*31 + dockerfileContainerName.hashCode()
        __r = __r*31 + isAspNetProject.hashCode()
        __r = __r*31 + isRootless.hashCode()
        __r = __r*31 + shouldGenerateRunConfiguration.hashCode()
        __r = __r*31 + shouldOpenFile.hashCode()
        return __r
    }
    /**
     * The output is the type name, then one indented "name = value" line per field, then a closing
     * parenthesis with no trailing newline.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDockerfileProjectProperties (")
        // Inside the indent block, the bare print and println calls go to the printer, so every
        // field line gets the extra indentation.
        printer.indent {
            print("dockerfilePath = "); dockerfilePath.print(printer); println()
            print("dockerfileContextPath = "); dockerfileContextPath.print(printer); println()
            print("containerDevelopmentMode = "); containerDevelopmentMode.print(printer); println()
            print("dockerfileBuildArguments = "); dockerfileBuildArguments.print(printer); println()
            print("dockerfileRunArguments = "); dockerfileRunArguments.print(printer); println()
            print("dockerfileTag = "); dockerfileTag.print(printer); println()
            print("dockerfileContainerName = "); dockerfileContainerName.print(printer); println()
            print("isAspNetProject = "); isAspNetProject.print(printer); println()
            print("isRootless = "); isRootless.print(printer); println()
            print("shouldGenerateRunConfiguration = "); shouldGenerateRunConfiguration.print(printer); println()
            print("shouldOpenFile = "); shouldOpenFile.print(printer); println()
        }
        printer.print(")")
    }
}
