/*
 * Carries a window's UUID, two protocol link strings and an array of StartupWindowUserData entries
 * across the rd protocol, with the companion object serving as its marshaller under a fixed RdId.
 * read and write must visit the fields in the same order (GUID, the two strings, then the array),
 * so any change to one has to be mirrored in the other. Array elements are handed to
 * StartupWindowUserData's own marshaller with the same context. equals and hashCode compare the
 * array by contents, and print writes each field on its own indented line.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

data class StartupWindow (
val windowId: UUID,
val inputProtocolLink: String,
val serverProtocolLink: String,
val userData: Array<StartupWindowUserData>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<StartupWindow> {
        override val _type: KClass<StartupWindow> = StartupWindow::class
        /**
         * The getter builds a new RdId from the same constant on every access; the serializers use
         * this value to recognise the type.
         */
        override val id: RdId get() = RdId(-2616183794597453958)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StartupWindow  {
            val windowId = buffer.readGuid()
            val inputProtocolLink = buffer.readString()
            val serverProtocolLink = buffer.readString()
            // Each element is decoded by StartupWindowUserData.read with the caller's ctx,
            // matching the per-element write in write below.
            val userData = buffer.readArray { StartupWindowUserData.read(ctx, buffer) }
            return StartupWindow(windowId, inputProtocolLink, serverProtocolLink, userData)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StartupWindow)  {
            buffer.writeGuid(value.windowId)
            buffer.writeString(value.inputProtocolLink)
            buffer.writeString(value.serverProtocolLink)
            buffer.writeArray(value.userData) { StartupWindowUserData.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as StartupWindow
        
        if (windowId != other.windowId) return false
        if (inputProtocolLink != other.inputProtocolLink) return false
        if (serverProtocolLink != other.serverProtocolLink) return false
        // A data class's generated equals would compare the array by reference, so two windows
        // decoded from identical bytes would differ; contentDeepEquals compares the elements
        // instead.
        if (!(userData contentDeepEquals other.userData)) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + windowId.hashCode()
        __r = __r*31 + inputProtocolLink.hashCode()
        __r = __r*31 + serverProtocolLink.hashCode()
        // contentDeepHashCode keeps hashCode consistent with the content-based equals, so equal
        // windows land in the same hash bucket.
        __r = __r*31 + userData.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StartupWindow (")
        printer.indent {
            print("windowId = "); windowId.print(printer); println()
            print("inputProtocolLink = "); inputProtocolLink.print(printer); println()
            print("serverProtocolLink = "); serverProtocolLink.print(printer); println()
            print("userData = "); userData.print(printer); println()
        }
        printer.print(")")
    }
}
