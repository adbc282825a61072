/*
 * SandboxInfo is an immutable value that describes a sandbox document, and its companion object
 * converts it to and from an rd protocol buffer. The read and write methods walk the fields in one
 * fixed order: first the two typing fields passed to AbstractSandboxInfo, then purpose through
 * extraVariables. Each nullable field is preceded by a presence flag, which writeNullable writes
 * and readBoolean tests. equals and hashCode cover all fourteen fields, and print lists them for
 * debugging output.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readInterned
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeInterned
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.AbstractSandboxInfo
import com.jetbrains.rd.ide.model.CompletionItemType
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdLanguage
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Only disableTypingActions and disableTypingAssists are plain constructor parameters handed to
 * the base class; the marshaller and equals read them back through the inherited properties.
 */
class SandboxInfo (
    val purpose: String,
    val cloneFrom: RdDocumentId?,
    val fullText: String?,
    val range: RdTextRange?,
    val isNonUserCode: Boolean,
    val extraInfo: ExtraInfo?,
    val extraModules: List<String>,
    val disableAltEnter: Boolean,
    val disableCompletion: List<CompletionItemType>,
    val rdLanguage: RdLanguage,
    val addSemicolon: Boolean,
    val extraVariables: List<ExtraVariable>?,
    disableTypingActions: Boolean,
    disableTypingAssists: List<Char>
) : AbstractSandboxInfo(disableTypingActions, disableTypingAssists)
 {
    /**
     * The companion object is the marshaller, so SandboxInfo itself can be passed wherever an
     * IMarshaller<SandboxInfo> is expected.
     */
    companion object : IMarshaller<SandboxInfo> {
        override val _type: KClass<SandboxInfo> = SandboxInfo::class
        
        /**
         * The getter builds a new RdId on each access, but always from the same constant, so every
         * caller sees an equal id.
         */
        override val id: RdId
            get() = RdId(553451511742515714L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SandboxInfo {
            // The inherited fields come first on the wire even though they are last in the
            // constructor; this order must match write exactly.
            val disableTypingActions = buffer.readBool()
            val disableTypingAssists = buffer.readList { buffer.readChar() }
            // The purpose string is interned under the "Protocol" root when one is registered
            val purpose = ctx.readInterned(buffer, "Protocol") { _, _ -> buffer.readString() }
            // cloneFrom goes through the polymorphic serializers, so the concrete RdDocumentId
            // subtype written by the sender is rebuilt rather than only the base type.
            val cloneFrom = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, RdDocumentId) else null
            // When the flag is false, nothing more is consumed for this field; for example, a null
            // fullText costs one boolean on the wire.
            val fullText = if (buffer.readBoolean()) buffer.readString() else null
            val range = if (buffer.readBoolean()) RdTextRange.read(ctx, buffer) else null
            val isNonUserCode = buffer.readBool()
            val extraInfo = if (buffer.readBoolean()) ExtraInfo.read(ctx, buffer) else null
            val extraModules = buffer.readList { buffer.readString() }
            val disableAltEnter = buffer.readBool()
            val disableCompletion = buffer.readList { buffer.readEnum<CompletionItemType>() }
            // rdLanguage is non-null, so it has no presence flag and is always read.
            val rdLanguage = RdLanguage.read(ctx, buffer)
            val addSemicolon = buffer.readBool()
            // A false flag yields null, while a true flag followed by a count of 0 yields an empty
            // list, so null and empty stay distinct after a round trip.
            val extraVariables = if (buffer.readBoolean()) buffer.readList { ExtraVariable.read(ctx, buffer) } else null
            // The argument order follows the constructor, not the wire, which is why the two
            // typing values are passed last here.
            return SandboxInfo(purpose, cloneFrom, fullText, range, isNonUserCode, extraInfo, extraModules, disableAltEnter, disableCompletion, rdLanguage, addSemicolon, extraVariables, disableTypingActions, disableTypingAssists)
        }
        
        /**
         * Each step mirrors the matching line in read; reordering, adding or dropping a step on
         * only one side would misalign every field that follows.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SandboxInfo)  {
            buffer.writeBool(value.disableTypingActions)
            buffer.writeList(value.disableTypingAssists) { v -> buffer.writeChar(v) }
            // Interning uses the same "Protocol" key as read, so both sides resolve purpose in the
            // same scope.
            ctx.writeInterned(buffer, value.purpose, "Protocol") { _, _, internedValue -> buffer.writeString(internedValue) }
            buffer.writeNullable(value.cloneFrom) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.fullText) { buffer.writeString(it) }
            buffer.writeNullable(value.range) { RdTextRange.write(ctx, buffer, it) }
            buffer.writeBool(value.isNonUserCode)
            buffer.writeNullable(value.extraInfo) { ExtraInfo.write(ctx, buffer, it) }
            buffer.writeList(value.extraModules) { v -> buffer.writeString(v) }
            buffer.writeBool(value.disableAltEnter)
            buffer.writeList(value.disableCompletion) { v -> buffer.writeEnum(v) }
            RdLanguage.write(ctx, buffer, value.rdLanguage)
            buffer.writeBool(value.addSemicolon)
            // Two layers are needed here: writeNullable emits the presence flag and writeList then
            // emits the count and elements.
            buffer.writeNullable(value.extraVariables) { buffer.writeList(it) { v -> ExtraVariable.write(ctx, buffer, v) } }
        }
        
        
    }
    /**
     * Comparing javaClass rather than using is means a subclass instance never equals a plain
     * SandboxInfo, which keeps equals symmetric.
     */
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as SandboxInfo
        
        if (purpose != other.purpose) return false
        if (cloneFrom != other.cloneFrom) return false
        if (fullText != other.fullText) return false
        if (range != other.range) return false
        if (isNonUserCode != other.isNonUserCode) return false
        if (extraInfo != other.extraInfo) return false
        if (extraModules != other.extraModules) return false
        if (disableAltEnter != other.disableAltEnter) return false
        if (disableCompletion != other.disableCompletion) return false
        if (rdLanguage != other.rdLanguage) return false
        if (addSemicolon != other.addSemicolon) return false
        if (extraVariables != other.extraVariables) return false
        if (disableTypingActions != other.disableTypingActions) return false
        if (disableTypingAssists != other.disableTypingAssists) return false
        
        return true
    }
    /**
     * Each field folds in as r*31 + hash, and a null contributes 0; for example, with purpose
     * hashing to 7 and cloneFrom null, r is 7 after purpose and 217 after cloneFrom.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + purpose.hashCode()
        __r = __r*31 + if (cloneFrom != null) cloneFrom.hashCode() else 0
        __r = __r*31 + if (fullText != null) fullText.hashCode() else 0
        __r = __r*31 + if (range != null) range.hashCode() else 0
        __r = __r*31 + isNonUserCode.hashCode()
        __r = __r*31 + if (extraInfo != null) extraInfo.hashCode() else 0
        __r = __r*31 + extraModules.hashCode()
        __r = __r*31 + disableAltEnter.hashCode()
        __r = __r*31 + disableCompletion.hashCode()
        __r = __r*31 + rdLanguage.hashCode()
        __r = __r*31 + addSemicolon.hashCode()
        __r = __r*31 + if (extraVariables != null) extraVariables.hashCode() else 0
        __r = __r*31 + disableTypingActions.hashCode()
        __r = __r*31 + disableTypingAssists.hashCode()
        return __r
    }
    /**
     * The output is a parenthesised block with one indented name = value line per field, in the
     * same order as equals.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("SandboxInfo (")
        printer.indent {
            print("purpose = "); purpose.print(printer); println()
            print("cloneFrom = "); cloneFrom.print(printer); println()
            print("fullText = "); fullText.print(printer); println()
            print("range = "); range.print(printer); println()
            print("isNonUserCode = "); isNonUserCode.print(printer); println()
            print("extraInfo = "); extraInfo.print(printer); println()
            print("extraModules = "); extraModules.print(printer); println()
            print("disableAltEnter = "); disableAltEnter.print(printer); println()
            print("disableCompletion = "); disableCompletion.print(printer); println()
            print("rdLanguage = "); rdLanguage.print(printer); println()
            print("addSemicolon = "); addSemicolon.print(printer); println()
            print("extraVariables = "); extraVariables.print(printer); println()
            print("disableTypingActions = "); disableTypingActions.print(printer); println()
            print("disableTypingAssists = "); disableTypingAssists.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * The printer is switched to single-line mode so toString yields the same fields on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
