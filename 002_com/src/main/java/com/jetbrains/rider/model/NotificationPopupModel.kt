/*
 * Holds the content of a notification popup: its texts, flags, an optional settings action, extra
 * action labels and a severity. It converts that content to and from an rd buffer. The companion
 * object is the marshaller. write emits the fields in a fixed order, and read consumes them in
 * that same order to rebuild the instance, so the two methods must change together. Each nullable
 * field travels as a boolean presence flag, followed by the value only when present. print renders
 * every field as an indented name = value block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class NotificationPopupModel (
    val title: String,
    val body: String,
    val description: String?,
    val executeCommandTitle: String?,
    val dismissCommandTitle: String?,
    val silent: Boolean,
    val hasHyperlink: Boolean,
    val openSettingsAction: RdOpenSettingsAction?,
    val additionalActions: List<String>?,
    val rdNotificationSeverity: RdNotificationSeverity
) : IPrintable {
    //companion
    
    companion object : IMarshaller<NotificationPopupModel> {
        override val _type: KClass<NotificationPopupModel> = NotificationPopupModel::class
        
        /**
         * The getter builds a new RdId on every access, but always from the same constant, so the
         * id stays stable across calls.
         */
        override val id: RdId get() = RdId(139021139778448667L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NotificationPopupModel  {
            val title = buffer.readString()
            val body = buffer.readString()
            // For optional strings, a true flag means a string follows. If description was null,
            // only a false flag was written, so the string read is skipped and the field stays
            // null.
            val description = if (buffer.readBoolean()) buffer.readString() else null
            val executeCommandTitle = if (buffer.readBoolean()) buffer.readString() else null
            val dismissCommandTitle = if (buffer.readBoolean()) buffer.readString() else null
            val silent = buffer.readBool()
            val hasHyperlink = buffer.readBool()
            // After a true flag, reading is handed to RdOpenSettingsAction.read, which must
            // consume exactly what RdOpenSettingsAction.write emits in write below.
            val openSettingsAction = if (buffer.readBoolean()) RdOpenSettingsAction.read(ctx, buffer) else null
            // A null list and an empty list differ on the wire: null yields a false flag, while an
            // empty list yields a true flag followed by an empty list.
            val additionalActions = if (buffer.readBoolean()) buffer.readList { buffer.readString() } else null
            // Severity comes last, matching its position in write.
            val rdNotificationSeverity = buffer.readEnum<RdNotificationSeverity>()
            return NotificationPopupModel(title, body, description, executeCommandTitle, dismissCommandTitle, silent, hasHyperlink, openSettingsAction, additionalActions, rdNotificationSeverity)
        }
        
        /**
         * This field order is the wire format and must stay identical to read above; otherwise
         * every later field is read at the wrong offset.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NotificationPopupModel)  {
            buffer.writeString(value.title)
            buffer.writeString(value.body)
            // writeNullable writes the presence flag that read checks with readBoolean, then
            // writes the string only when it is non-null.
            buffer.writeNullable(value.description) { buffer.writeString(it) }
            buffer.writeNullable(value.executeCommandTitle) { buffer.writeString(it) }
            buffer.writeNullable(value.dismissCommandTitle) { buffer.writeString(it) }
            buffer.writeBool(value.silent)
            buffer.writeBool(value.hasHyperlink)
            buffer.writeNullable(value.openSettingsAction) { RdOpenSettingsAction.write(ctx, buffer, it) }
            // In the inner lambda, it refers to each string of the list, not the list itself.
            buffer.writeNullable(value.additionalActions) { buffer.writeList(it) { buffer.writeString(it) } }
            buffer.writeEnum(value.rdNotificationSeverity)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Nullable fields are printed too, so a missing value still shows up under its name; the
        // closing parenthesis is printed after the indent block ends.
        printer.println("NotificationPopupModel (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("body = "); body.print(printer); println()
            print("description = "); description.print(printer); println()
            print("executeCommandTitle = "); executeCommandTitle.print(printer); println()
            print("dismissCommandTitle = "); dismissCommandTitle.print(printer); println()
            print("silent = "); silent.print(printer); println()
            print("hasHyperlink = "); hasHyperlink.print(printer); println()
            print("openSettingsAction = "); openSettingsAction.print(printer); println()
            print("additionalActions = "); additionalActions.print(printer); println()
            print("rdNotificationSeverity = "); rdNotificationSeverity.print(printer); println()
        }
        printer.print(")")
    }
}
