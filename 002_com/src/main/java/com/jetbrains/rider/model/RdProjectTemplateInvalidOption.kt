/*
 * Carries a project template option that is invalid, adding a status message and a link's text and
 * URL to the base option's name, presentation and optional tooltip. The companion marshaller reads
 * and writes these six values in one fixed order. Equality, hashing and printing all cover the
 * same six fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProjectTemplateInvalidOption (
    val statusMessage: String,
    val linkText: String,
    val linkUrl: String,
    name: String,
    presentation: String,
    tooltip: String?
) : RdProjectTemplateOption(name, presentation, tooltip) {
    /**
     * Serializes the base fields first (name, presentation, tooltip) and then this class's own
     * three. Read and write must therefore keep exactly the same order, since changing one without
     * the other shifts every later string.
     */
    companion object : IMarshaller<RdProjectTemplateInvalidOption> {
        override val _type: KClass<RdProjectTemplateInvalidOption> = RdProjectTemplateInvalidOption::class

        override val id: RdId get() = RdId(8707979528697484702L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateInvalidOption {
            val name = buffer.readString()
            val presentation = buffer.readString()
            // The tooltip is preceded by a presence flag: true means a string follows and false
            // means null. This matches what writeNullable produces in write.
            val tooltip = if (buffer.readBoolean()) buffer.readString() else null
            val statusMessage = buffer.readString()
            val linkText = buffer.readString()
            val linkUrl = buffer.readString()
            // Constructor order differs from wire order: the class's own fields come first here
            // although they are read last.
            return RdProjectTemplateInvalidOption(statusMessage, linkText, linkUrl, name, presentation, tooltip)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateInvalidOption) {
            buffer.writeString(value.name)
            buffer.writeString(value.presentation)
            buffer.writeNullable(value.tooltip) { buffer.writeString(it) }
            buffer.writeString(value.statusMessage)
            buffer.writeString(value.linkText)
            buffer.writeString(value.linkUrl)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance never equals an instance of a subclass or
        // of another option type.
        if (javaClass != other?.javaClass) return false

        other as RdProjectTemplateInvalidOption

        if (statusMessage != other.statusMessage) return false
        if (linkText != other.linkText) return false
        if (linkUrl != other.linkUrl) return false
        if (name != other.name) return false
        if (presentation != other.presentation) return false
        if (tooltip != other.tooltip) return false

        return true
    }
    /**
     * Folds each field into the running value with a multiplier of 31, in the same order as
     * equals; a null tooltip adds 0.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + statusMessage.hashCode()
        __r = __r*31 + linkText.hashCode()
        __r = __r*31 + linkUrl.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + presentation.hashCode()
        __r = __r*31 + if (tooltip != null) tooltip.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProjectTemplateInvalidOption (")
        printer.indent {
            print("statusMessage = "); statusMessage.print(printer); println()
            print("linkText = "); linkText.print(printer); println()
            print("linkUrl = "); linkUrl.print(printer); println()
            print("name = "); name.print(printer); println()
            print("presentation = "); presentation.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Reuses print with a single-line printer, so the text lists all six fields on one line.
     */
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
