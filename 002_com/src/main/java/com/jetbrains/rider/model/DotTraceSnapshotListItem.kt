/*
 * DotTraceSnapshotListItem carries the data for one snapshot list entry as an immutable value, and
 * its companion marshaller moves it across an rd protocol buffer. write emits the twelve fields in
 * one fixed sequence, and read consumes them in the same sequence to rebuild an equal instance.
 * equals and hashCode cover all twelve fields. print renders each field on its own indented line
 * for debugging output.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readDateTime
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeDateTime
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.Date
import kotlin.reflect.KClass

/**
 * The raw values date and size travel alongside the text forms dateString and sizeString. The text
 * forms are supplied by whoever builds the item and are never computed here.
 */
data class DotTraceSnapshotListItem (
    val id: String,
    val recentSnapshotId: String,
    val date: Date,
    val dateString: String,
    val path: String,
    val icon: IconModel?,
    val application: String,
    val snapshotType: String,
    val size: Long,
    val sizeString: String,
    val isTemporary: Boolean,
    val fileDoesNotExist: Boolean
) : IPrintable {

    companion object : IMarshaller<DotTraceSnapshotListItem> {
        /**
         * This fixed identifier labels this type's marshaller in serialization. The getter builds
         * a new RdId object on each access.
         */
        override val id: RdId get() = RdId(-9067302872548155516)

        override val _type: KClass<DotTraceSnapshotListItem> = DotTraceSnapshotListItem::class

        /**
         * Fields must be read in exactly the order write emits them. Swapping two adjacent strings
         * would silently assign wrong values, and moving readLong or readBool would misalign every
         * later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotTraceSnapshotListItem  {
            val id = buffer.readString()
            val recentSnapshotId = buffer.readString()
            val date = buffer.readDateTime()
            val dateString = buffer.readString()
            val path = buffer.readString()
            // readNullable first reads a presence flag, and only reads an icon when the flag is
            // set. readPolymorphic takes IconModel.Companion, so the concrete icon subtype comes
            // from type information in the stream.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel.Companion) }
            val application = buffer.readString()
            val snapshotType = buffer.readString()
            val size = buffer.readLong()
            val sizeString = buffer.readString()
            val isTemporary = buffer.readBool()
            val fileDoesNotExist = buffer.readBool()
            return DotTraceSnapshotListItem(id, recentSnapshotId, date, dateString, path, icon, application, snapshotType, size, sizeString, isTemporary, fileDoesNotExist)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotTraceSnapshotListItem)  {
            buffer.writeString(value.id)
            buffer.writeString(value.recentSnapshotId)
            buffer.writeDateTime(value.date)
            buffer.writeString(value.dateString)
            buffer.writeString(value.path)
            // For a null icon only the absent flag is written, matching the readNullable branch in
            // read.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeString(value.application)
            buffer.writeString(value.snapshotType)
            buffer.writeLong(value.size)
            buffer.writeString(value.sizeString)
            buffer.writeBool(value.isTemporary)
            buffer.writeBool(value.fileDoesNotExist)
        }


    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The check requires the exact same runtime class, not just assignability, before the cast
        // below is made.
        if (other == null || other::class != this::class) return false

        other as DotTraceSnapshotListItem

        if (id != other.id) return false
        if (recentSnapshotId != other.recentSnapshotId) return false
        if (date != other.date) return false
        if (dateString != other.dateString) return false
        if (path != other.path) return false
        if (icon != other.icon) return false
        if (application != other.application) return false
        if (snapshotType != other.snapshotType) return false
        if (size != other.size) return false
        if (sizeString != other.sizeString) return false
        if (isTemporary != other.isTemporary) return false
        if (fileDoesNotExist != other.fileDoesNotExist) return false

        return true
    }

    override fun hashCode(): Int  {
        // Each step multiplies the running value by 31 and adds the next field's hash. For
        // example, with field hashes a, b and c the result is (a*31+b)*31+c. A null icon adds 0,
        // and overflow wraps around within Int.
        var result = 0
        result = result * 31 + id.hashCode()
        result = result * 31 + recentSnapshotId.hashCode()
        result = result * 31 + date.hashCode()
        result = result * 31 + dateString.hashCode()
        result = result * 31 + path.hashCode()
        result = result * 31 + (icon?.hashCode() ?: 0)
        result = result * 31 + application.hashCode()
        result = result * 31 + snapshotType.hashCode()
        result = result * 31 + size.hashCode()
        result = result * 31 + sizeString.hashCode()
        result = result * 31 + isTemporary.hashCode()
        result = result * 31 + fileDoesNotExist.hashCode()
        return result
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("DotTraceSnapshotListItem (")
        // Inside this lambda, print and println go to the printer. Each field gets its own
        // indented line, and the closing parenthesis below is printed after the indent block ends.
        printer.indent {
            print("id = "); id.print(printer); println()
            print("recentSnapshotId = "); recentSnapshotId.print(printer); println()
            print("date = "); date.print(printer); println()
            print("dateString = "); dateString.print(printer); println()
            print("path = "); path.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("application = "); application.print(printer); println()
            print("snapshotType = "); snapshotType.print(printer); println()
            print("size = "); size.print(printer); println()
            print("sizeString = "); sizeString.print(printer); println()
            print("isTemporary = "); isTemporary.print(printer); println()
            print("fileDoesNotExist = "); fileDoesNotExist.print(printer); println()
        }
        printer.print(")")
    }
}
