/*
 * Carries a set of project properties as one immutable value over an rd protocol connection, with
 * the companion object serving as the marshaller that turns it into buffer contents and back.
 * write emits the seven fields in constructor order and read consumes them in exactly that order,
 * so the two must always be edited together. The three nullable strings go through writeNullable
 * and readNullable, while the two flags and the two non-null strings are written directly. equals
 * and hashCode cover every field, and print renders each field on its own indented line.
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

data class RdProjectFastModePropertiesResponse (
    val isProjectTypeAvailableForFastMode: Boolean,
    val projectRelativeOutputPath: String?,
    val projectFastModeMountDirectory: String?,
    val projectFastModeStage: String?,
    val isWebProject: Boolean,
    val projectName: String,
    val nugetGlobalPackagesFolder: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdProjectFastModePropertiesResponse> {
        override val _type: KClass<RdProjectFastModePropertiesResponse> = RdProjectFastModePropertiesResponse::class
        /**
         * A fresh RdId is built on every access, but always from the same constant, so the type's
         * id never varies between calls.
         */
        override val id: RdId get() = RdId(-1874273505231688217)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectFastModePropertiesResponse  {
            // Fields are read strictly in the order write emits them; reading any one out of
            // sequence would misalign every field after it in the buffer.
            val isProjectTypeAvailableForFastMode = buffer.readBool()
            // The lambda runs only when the writer stored a value; an absent value comes back as
            // null, matching writeNullable below.
            val projectRelativeOutputPath = buffer.readNullable { buffer.readString() }
            val projectFastModeMountDirectory = buffer.readNullable { buffer.readString() }
            val projectFastModeStage = buffer.readNullable { buffer.readString() }
            val isWebProject = buffer.readBool()
            // These two strings are non-null and have no null marker, so write must never wrap
            // them in writeNullable or read would consume a marker as string data.
            val projectName = buffer.readString()
            val nugetGlobalPackagesFolder = buffer.readString()
            return RdProjectFastModePropertiesResponse(isProjectTypeAvailableForFastMode, projectRelativeOutputPath, projectFastModeMountDirectory, projectFastModeStage, isWebProject, projectName, nugetGlobalPackagesFolder)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectFastModePropertiesResponse)  {
            buffer.writeBool(value.isProjectTypeAvailableForFastMode)
            // A null path produces only the absent marker, and a present one produces the marker
            // followed by the string, which keeps read's readNullable in step.
            buffer.writeNullable(value.projectRelativeOutputPath) { buffer.writeString(it) }
            buffer.writeNullable(value.projectFastModeMountDirectory) { buffer.writeString(it) }
            buffer.writeNullable(value.projectFastModeStage) { buffer.writeString(it) }
            buffer.writeBool(value.isWebProject)
            buffer.writeString(value.projectName)
            buffer.writeString(value.nugetGlobalPackagesFolder)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Matches only the exact runtime class, and never a null argument.
        if (other == null || other::class != this::class) return false
        
        other as RdProjectFastModePropertiesResponse
        
        if (isProjectTypeAvailableForFastMode != other.isProjectTypeAvailableForFastMode) return false
        if (projectRelativeOutputPath != other.projectRelativeOutputPath) return false
        if (projectFastModeMountDirectory != other.projectFastModeMountDirectory) return false
        if (projectFastModeStage != other.projectFastModeStage) return false
        if (isWebProject != other.isWebProject) return false
        if (projectName != other.projectName) return false
        if (nugetGlobalPackagesFolder != other.nugetGlobalPackagesFolder) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Accumulates 31 times the running value plus each field's hash, with Int overflow
        // wrapping silently. For example, true hashes to 1231, so the first step gives 1231, and a
        // null path then gives 1231*31 + 0 = 38161.
        __r = __r*31 + isProjectTypeAvailableForFastMode.hashCode()
        __r = __r*31 + if (projectRelativeOutputPath != null) projectRelativeOutputPath.hashCode() else 0
        __r = __r*31 + if (projectFastModeMountDirectory != null) projectFastModeMountDirectory.hashCode() else 0
        __r = __r*31 + if (projectFastModeStage != null) projectFastModeStage.hashCode() else 0
        __r = __r*31 + isWebProject.hashCode()
        __r = __r*31 + projectName.hashCode()
        __r = __r*31 + nugetGlobalPackagesFolder.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProjectFastModePropertiesResponse (")
        // Only the field lines inside this block are indented. The closing parenthesis is printed
        // afterwards at the outer level with no trailing newline.
        printer.indent {
            print("isProjectTypeAvailableForFastMode = "); isProjectTypeAvailableForFastMode.print(printer); println()
            print("projectRelativeOutputPath = "); projectRelativeOutputPath.print(printer); println()
            print("projectFastModeMountDirectory = "); projectFastModeMountDirectory.print(printer); println()
            print("projectFastModeStage = "); projectFastModeStage.print(printer); println()
            print("isWebProject = "); isWebProject.print(printer); println()
            print("projectName = "); projectName.print(printer); println()
            print("nugetGlobalPackagesFolder = "); nugetGlobalPackagesFolder.print(printer); println()
        }
        printer.print(")")
    }
}
