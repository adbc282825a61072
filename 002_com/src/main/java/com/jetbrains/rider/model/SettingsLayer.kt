/*
 * Holds one settings layer as a display name plus optional origin text, and carries its own
 * marshaller so it can be sent over the rd protocol as a plain value. The companion's read and
 * write must handle the fields in the same order: displayName first, then originText behind a null
 * marker. If the orders differ, the peer decodes the wrong bytes. Equality, hashing and printing
 * all use exactly these two fields.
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

data class SettingsLayer(
    val displayName: String,
    val originText: String?
) : IPrintable {

    //companion

    companion object : IMarshaller<SettingsLayer> {
        override val _type: KClass<SettingsLayer> = SettingsLayer::class

        /**
         * The marshaller is looked up by this fixed id, so both ends must use the same value.
         */
        override val id: RdId get() = RdId(-2981694712949346917)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsLayer {
            val displayName = buffer.readString()
            // readNullable consumes the null marker that writeNullable wrote and reads a string
            // only when one follows, so originText may come back null.
            val originText = buffer.readNullable { buffer.readString() }
            return SettingsLayer(displayName, originText)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsLayer) {
            buffer.writeString(value.displayName)
            buffer.writeNullable(value.originText) { buffer.writeString(it) }
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means a SettingsLayer is only ever equal to another
        // SettingsLayer.
        if (other == null || other.javaClass != this.javaClass) return false

        other as SettingsLayer

        if (displayName != other.displayName) return false
        if (originText != other.originText) return false

        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r * 31 + displayName.hashCode()
        // Example: with originText null, the first step leaves __r equal to displayName's hash, so
        // the result is that hash times 31, plus 0.
        __r = __r * 31 + if (originText != null) originText.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsLayer (")
        printer.indent {
            print("displayName = "); displayName.print(printer); println()
            print("originText = "); originText.print(printer); println()
        }
        printer.print(")")
    }

}
