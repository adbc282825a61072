// Stand-in for the generated model of a DeploymentArgsBase subtype this side does not know: the base's fields and the bytes it
// kept unread, written back as they came.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Holds deployment arguments of an unknown subtype. projectKind and projectFilePath go to
 * DeploymentArgsBase, and the unread id and bytes stay here.
 */
class DeploymentArgsBase_Unknown (
    projectKind: RunnableProjectKind,
    projectFilePath: String,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : DeploymentArgsBase(projectKind, projectFilePath), IUnknownInstance {
    companion object : IMarshaller<DeploymentArgsBase_Unknown> {
        override val _type: KClass<DeploymentArgsBase_Unknown> = DeploymentArgsBase_Unknown::class
        override val id: RdId get() = RdId(-864653421694649348L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DeploymentArgsBase_Unknown =
            throw NotImplementedError("Unknown instances should not be read via serializer")

        /**
         * Writes projectKind, then the path, then the kept bytes raw, with no id in front.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DeploymentArgsBase_Unknown) {
            RunnableProjectKind.write(ctx, buffer, value.projectKind)
            buffer.writeString(value.projectFilePath)
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Objects of any other class, subclasses included, are never equal to this one.
        if (other == null || other::class != this::class) return false
        other as DeploymentArgsBase_Unknown
        // Only projectKind and projectFilePath are compared, so two values with different
        // unknownId or unknownBytes still count as equal.
        if (projectKind != other.projectKind) return false
        if (projectFilePath != other.projectFilePath) return false
        return true
    }

    /**
     * Combines the two hashes as h(kind)*31 + h(path), since __r starts at 0. With hashes 2 and 5
     * the result is 2*31+5 = 67. It covers only the fields that equals compares.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + projectKind.hashCode()
        __r = __r*31 + projectFilePath.hashCode()
        return __r
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("DeploymentArgsBase_Unknown (")
        printer.indent {
            print("projectKind = "); projectKind.print(printer); println()
            print("projectFilePath = "); projectFilePath.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Renders print's output on a single line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
