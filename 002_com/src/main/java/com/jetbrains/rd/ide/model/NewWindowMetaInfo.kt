/*
 * Carries the description of a new window and moves it across an rd protocol buffer: an id, title,
 * icon, behaviour flags, two protocol link strings, a window type, user data entries and an
 * optional initial resolution. The companion object is the marshaller. Its write emits the fields
 * in declaration order, and its read consumes them in that same order, so the two must always
 * change together. Equality and hashing compare the userData array by content rather than by
 * reference, and print renders every field through a PrettyPrinter.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

data class NewWindowMetaInfo (
    val id: UUID,
    val title: String,
    val icon: String,
    val closeable: Boolean,
    val focusImmediately: Boolean,
    val windowInputProtocolLink: String,
    val windowServerProtocolLink: String,
    val windowType: WindowType,
    val userData: Array<com.jetbrains.rd.ide.model.NewWindowUserData>,
    val initialResolution: InitialResolution?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<NewWindowMetaInfo> {
        /**
         * _type and id tie this marshaller to the class for the serialization framework; the id is
         * a fixed constant identifying this type.
         */
        override val _type: KClass<NewWindowMetaInfo> = NewWindowMetaInfo::class
        override val id: RdId get() = RdId(3706070920025856592L)
        
        /**
         * The buffer carries no field tags, so fields must be read in exactly the order write
         * produces them; one mismatch in order or type misaligns every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NewWindowMetaInfo {
            val id = buffer.readGuid()
            val title = buffer.readString()
            val icon = buffer.readString()
            val closeable = buffer.readBool()
            val focusImmediately = buffer.readBool()
            val windowInputProtocolLink = buffer.readString()
            val windowServerProtocolLink = buffer.readString()
            // write stores the constant's ordinal, so reordering or inserting WindowType constants
            // changes what previously encoded values decode to.
            val windowType = buffer.readEnum<WindowType>()
            // Each element is decoded inline by NewWindowUserData's own reader, sharing the same
            // ctx and buffer.
            val userData = buffer.readArray { com.jetbrains.rd.ide.model.NewWindowUserData.read(ctx, buffer) }
            // readNullable consumes the presence marker and yields null when write stored no
            // resolution.
            val initialResolution = buffer.readNullable{ com.jetbrains.rd.ide.model.InitialResolution.read(ctx, buffer) }
            return NewWindowMetaInfo(id, title, icon, closeable, focusImmediately, windowInputProtocolLink, windowServerProtocolLink, windowType, userData, initialResolution)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NewWindowMetaInfo)  {
            buffer.writeGuid(value.id)
            buffer.writeString(value.title)
            buffer.writeString(value.icon)
            buffer.writeBool(value.closeable)
            buffer.writeBool(value.focusImmediately)
            buffer.writeString(value.windowInputProtocolLink)
            buffer.writeString(value.windowServerProtocolLink)
            // Only the ordinal integer goes on the wire, not the constant's name.
            buffer.writeInt(value.windowType.ordinal)
            buffer.writeArray(value.userData) { com.jetbrains.rd.ide.model.NewWindowUserData.write(ctx, buffer, it) }
            // writeNullable records whether a resolution is present, which the readNullable call
            // in read depends on.
            buffer.writeNullable(value.initialResolution) { com.jetbrains.rd.ide.model.InitialResolution.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        // Null and objects of any other runtime class are never equal to this one.
        if (other?.javaClass != javaClass) return false
        
        other as NewWindowMetaInfo
        
        if (id != other.id) return false
        if (title != other.title) return false
        if (icon != other.icon) return false
        if (closeable != other.closeable) return false
        if (focusImmediately != other.focusImmediately) return false
        if (windowInputProtocolLink != other.windowInputProtocolLink) return false
        if (windowServerProtocolLink != other.windowServerProtocolLink) return false
        if (windowType != other.windowType) return false
        // Arrays compare by reference by default, so contentDeepEquals is used to match userData
        // element by element through each element's own equals.
        if (!(userData contentDeepEquals other.userData)) return false
        if (initialResolution != other.initialResolution) return false
        
        return true
    }
    //hash code trivial
    override fun hashCode(): Int{
        // Fields fold in with the multiply-by-31 scheme, so for two fields a and b the result
        // would be (0*31 + a)*31 + b. userData uses contentDeepHashCode, which keeps arrays that
        // are equal by content hashing alike, consistent with equals.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + title.hashCode()
        __r = __r*31 + icon.hashCode()
        __r = __r*31 + closeable.hashCode()
        __r = __r*31 + focusImmediately.hashCode()
        __r = __r*31 + windowInputProtocolLink.hashCode()
        __r = __r*31 + windowServerProtocolLink.hashCode()
        __r = __r*31 + windowType.hashCode()
        __r = __r*31 + userData.contentDeepHashCode()
        // A null resolution contributes 0 to the hash.
        __r = __r*31 + if (initialResolution != null) initialResolution.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output opens with the class name and puts each field on its own indented line. It
        // then closes with ")" and no trailing newline.
        printer.println("NewWindowMetaInfo (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("closeable = "); closeable.print(printer); println()
            print("focusImmediately = "); focusImmediately.print(printer); println()
            print("windowInputProtocolLink = "); windowInputProtocolLink.print(printer); println()
            print("windowServerProtocolLink = "); windowServerProtocolLink.print(printer); println()
            print("windowType = "); windowType.print(printer); println()
            print("userData = "); userData.print(printer); println()
            print("initialResolution = "); initialResolution.print(printer); println()
        }
        printer.print(")")
    }
}
