/*
 * Models a runnable project as an immutable value and converts it to and from an rd protocol
 * buffer through the companion marshaller. read and write handle the eight fields in one fixed
 * order and hand the nested kind, outputs, environment variables and custom attributes to those
 * types' own marshallers. Equality, hashing and pretty printing each cover all eight fields.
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
import com.jetbrains.rd.ide.model.EnvironmentVariable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RunnableProject (
    val name: String,
    val fullName: String,
    val projectFilePath: String,
    val kind: RunnableProjectKind, 
    val projectOutputs: List<ProjectOutput>, 
    val environmentVariables: List<EnvironmentVariable>, 
    val problems: String?,
    val customAttributes: List<CustomAttribute>
) : IPrintable {
    companion object : IMarshaller<RunnableProject> {
        override val _type: KClass<RunnableProject> = RunnableProject::class
        /**
         * This is a getter, so a new RdId holding the same constant is built on every access.
         */
        override val id: RdId get() = RdId(-8376898689391790935L)
        
        /**
         * Fields must be read in exactly the order write emits them, because the buffer carries no
         * field names; any change to one method needs the same change in the other, or every later
         * field is misread.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RunnableProject  {
            val name = buffer.readString()
            val fullName = buffer.readString()
            val projectFilePath = buffer.readString()
            val kind = RunnableProjectKind.read(ctx, buffer)
            val projectOutputs = buffer.readList { ProjectOutput.read(ctx, buffer) }
            val environmentVariables = buffer.readList { EnvironmentVariable.read(ctx, buffer) }
            // The marker written by writeNullable decides whether a string follows; without one,
            // problems comes back as null.
            val problems = buffer.readNullable { buffer.readString() }
            val customAttributes = buffer.readList { CustomAttribute.read(ctx, buffer) }
            return RunnableProject(name, fullName, projectFilePath, kind, projectOutputs, environmentVariables, problems, customAttributes)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RunnableProject)  {
            buffer.writeString(value.name)
            buffer.writeString(value.fullName)
            buffer.writeString(value.projectFilePath)
            RunnableProjectKind.write(ctx, buffer, value.kind)
            // Each list goes through writeList, which pairs with readList in read, and each
            // element is written by its own type's marshaller.
            buffer.writeList(value.projectOutputs) { v -> ProjectOutput.write(ctx, buffer, v) }
            buffer.writeList(value.environmentVariables) { v -> EnvironmentVariable.write(ctx, buffer, v) }
            buffer.writeNullable(value.problems) { buffer.writeString(it) }
            buffer.writeList(value.customAttributes) { v -> CustomAttribute.write(ctx, buffer, v) }
        }
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes, rather than using is, keeps the check symmetric.
        if (other == null || other::class != this::class) return false
        
        other as RunnableProject
        
        if (name != other.name) return false
        if (fullName != other.fullName) return false
        if (projectFilePath != other.projectFilePath) return false
        if (kind != other.kind) return false
        if (projectOutputs != other.projectOutputs) return false
        if (environmentVariables != other.environmentVariables) return false
        if (problems != other.problems) return false
        if (customAttributes != other.customAttributes) return false
        
        return true
    }

    /**
     * Each step multiplies the running total by 31 and adds the next field's hash. For example, if
     * name hashes to 1 and every other field to 0, the result is 31^7, which exceeds the Int range
     * and wraps silently.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + fullName.hashCode()
        __r = __r*31 + projectFilePath.hashCode()
        __r = __r*31 + kind.hashCode()
        __r = __r*31 + projectOutputs.hashCode()
        __r = __r*31 + environmentVariables.hashCode()
        // A null problems value adds 0, so two projects that differ only in problems can still
        // share a hash.
        __r = __r*31 + if (problems != null) problems.hashCode() else 0
        __r = __r*31 + customAttributes.hashCode()
        return __r
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("RunnableProject (")
        // Inside the indent block, print and println are called on the printer, so each field
        // lands on its own indented line.
        printer.indent {
            print("name = "); name.print(printer); println()
            print("fullName = "); fullName.print(printer); println()
            print("projectFilePath = "); projectFilePath.print(printer); println()
            print("kind = "); kind.print(printer); println()
            print("projectOutputs = "); projectOutputs.print(printer); println()
            print("environmentVariables = "); environmentVariables.print(printer); println()
            print("problems = "); problems.print(printer); println()
            print("customAttributes = "); customAttributes.print(printer); println()
        }
        // The closing parenthesis ends without a newline, which leaves the caller to end the line.
        printer.print(")")
    }
}
