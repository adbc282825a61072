/*
 * DotnetProjectProperties pairs a required project name with an optional target name and
 * serializes them over an rd buffer. The companion marshaller writes projectName, then targetName
 * behind a presence flag, and read consumes them in that same order. equals, hashCode and print
 * each cover both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class DotnetProjectProperties (
    val projectName: String,
    val targetName: String?
) : IPrintable {

    companion object : IMarshaller<DotnetProjectProperties> {
        override val id: RdId get() = RdId(-7508872893370317243)

        override val _type: KClass<DotnetProjectProperties> = DotnetProjectProperties::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotnetProjectProperties  {
            val projectName = buffer.readString()
            // readNullable reads the presence flag that writeNullable emitted, so a null
            // targetName round-trips as null rather than as an empty string.
            val targetName = buffer.readNullable { buffer.readString() }
            return DotnetProjectProperties(projectName, targetName)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotnetProjectProperties)  {
            buffer.writeString(value.projectName)
            buffer.writeNullable(value.targetName) { buffer.writeString(it) }
        }


    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Instances of different runtime classes are never equal, even when their field values
        // match.
        if (other == null || other::class != this::class) return false

        other as DotnetProjectProperties

        if (projectName != other.projectName) return false
        if (targetName != other.targetName) return false

        return true
    }

    override fun hashCode(): Int  {
        // With projectName hash p and a null targetName, the result is (0*31+p)*31+0 = 31p. Equal
        // objects therefore hash equally, as equals above requires.
        var result = 0
        result = result * 31 + projectName.hashCode()
        result = result * 31 + (targetName?.hashCode() ?: 0)
        return result
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("DotnetProjectProperties (")
        printer.indent {
            print("projectName = "); projectName.print(printer); println()
            // A null targetName is still printed through the nullable print extension, so the line
            // appears even when no target is set.
            print("targetName = "); targetName.print(printer); println()
        }
        printer.print(")")
    }
}
