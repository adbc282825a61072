/*
 * Describes a text range, from start to end, tagged with a severity, a description and an optional
 * configurable severity id. It is sent through the rd framework by the companion marshaller.
 * Equality, hashing and pretty-printing all cover the same five fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class Issue(
    val start: Int,
    val end: Int,
    val severity: IssueSeverity,
    val description: String,
    val configurableSeverityId: String?
) : IPrintable {
    companion object : IMarshaller<Issue> {
        override val _type: KClass<Issue> = Issue::class

        /**
         * Arguments are read in the same order that write emits them: two ints, the enum, the
         * string, then the nullable string. Changing the order on one side only would shift every
         * later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Issue = Issue(
            buffer.readInt(),
            buffer.readInt(),
            buffer.readEnum(),
            buffer.readString(),
            buffer.readNullable { buffer.readString() }
        )

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Issue) {
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            buffer.writeEnum(value.severity)
            buffer.writeString(value.description)
            // A null id is encoded through writeNullable, so read must decode it with the matching
            // readNullable.
            buffer.writeNullable(value.configurableSeverityId) { buffer.writeString(it) }
        }

        /**
         * The fixed id identifies this marshaller to the framework, so it must not collide with
         * other registered types.
         */
        override val id: RdId get() = RdId(614911110L)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the exact runtime class means an instance of any other class is never equal,
        // even if its fields match.
        if (other == null || other::class != this::class) return false

        other as Issue

        if (start != other.start) return false
        if (end != other.end) return false
        if (severity != other.severity) return false
        if (description != other.description) return false
        if (configurableSeverityId != other.configurableSeverityId) return false

        return true
    }

    /**
     * Each field folds in as r*31+hash. For example, start=1 and end=2 give 1 after start, then
     * 1*31+2=33 after end.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r * 31 + start.hashCode()
        __r = __r * 31 + end.hashCode()
        __r = __r * 31 + severity.hashCode()
        __r = __r * 31 + description.hashCode()
        // A null id contributes 0, so it hashes the same way in every instance.
        __r = __r * 31 + if (configurableSeverityId != null) configurableSeverityId.hashCode() else 0
        return __r
    }

    /**
     * Each field prints on its own indented line, and the closing parenthesis returns to the outer
     * indentation.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("Issue (")
        printer.indent {
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
            print("severity = "); severity.print(printer); println()
            print("description = "); description.print(printer); println()
            print("configurableSeverityId = "); configurableSeverityId.print(printer); println()
        }
        printer.print(")")
    }
}
