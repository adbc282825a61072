/*
 * Holds one unit test result and carries it across an rd protocol connection. The companion
 * marshaller's read and write handle the same nineteen fields in the same order, so a buffer
 * produced by write is rebuilt field for field by read. Nullable strings and icons travel as a
 * boolean presence flag followed by the value. Icons go through the context's polymorphic
 * serializers. equals, hashCode and print each cover every field in declaration order, so a new
 * field has to be added to all five members to stay consistent.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Only namespace, targetFramework, icon and statusIcon may be null. Every other string must be
 * present, because read and write handle those without a presence flag. The explicit equals and
 * hashCode below replace the ones a data class would generate.
 */
data class RdUnitTestResultData (
    val text: String,
    val namespace: String?,
    val targetFramework: String?,
    val testCount: Int,
    val icon: IconModel?,
    val status: RdUnitTestStatus,
    val statusMessage: String,
    val statusIcon: IconModel?,
    val sessionId: UUID,
    val elementId: Int,
    val nodeId: Int,
    val nodeKind: String,
    val duration: Long,
    val failedTestCount: Int,
    val isOutdated: Boolean,
    val exceptionLines: String,
    val outputLines: String,
    val isTrimmed: Boolean,
    val serviceMessage: String
) : IPrintable {
    
    /**
     * As the companion object, this marshaller is what callers pass wherever an IMarshaller of
     * this type is expected. _type and id identify the type to the serializers.
     */
    companion object : IMarshaller<RdUnitTestResultData> {
        override val _type: KClass<RdUnitTestResultData> = RdUnitTestResultData::class
        /**
         * The getter builds a new RdId on every access, but always from the same fixed value, so
         * the type's id never changes between calls.
         */
        override val id: RdId get() = RdId(343034709024400578L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestResultData  {
            val text_local = buffer.readString()
            // A false flag yields null and reads no string. This pairs with writeNullable in
            // write, which emits the flag before the optional value.
            val namespace_local = if (buffer.readBoolean()) buffer.readString() else null
            val targetFramework_local = if (buffer.readBoolean()) buffer.readString() else null
            val testCount_local = buffer.readInt()
            // The polymorphic read picks the concrete IconModel subtype recorded in the stream, so
            // an icon can be any registered subtype rather than only the base model.
            val icon_local = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, IconModel) else null
            // This reads back the ordinal that write stores as an int. Reordering or inserting
            // RdUnitTestStatus constants changes which status an existing ordinal decodes to.
            val status_local = buffer.readEnum<RdUnitTestStatus>()
            val statusMessage_local = buffer.readString()
            val statusIcon_local = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, IconModel) else null
            val sessionId_local = buffer.readGuid()
            val elementId_local = buffer.readInt()
            val nodeId_local = buffer.readInt()
            val nodeKind_local = buffer.readString()
            val duration_local = buffer.readLong()
            val failedTestCount_local = buffer.readInt()
            val isOutdated_local = buffer.readBool()
            val exceptionLines_local = buffer.readString()
            val outputLines_local = buffer.readString()
            val isTrimmed_local = buffer.readBool()
            val serviceMessage_local = buffer.readString()
            // Arguments follow the constructor's parameter order, which matches the read order, so
            // each local lands in its own field.
            return RdUnitTestResultData(text_local, namespace_local, targetFramework_local, testCount_local, icon_local, status_local, statusMessage_local, statusIcon_local, sessionId_local, elementId_local, nodeId_local, nodeKind_local, duration_local, failedTestCount_local, isOutdated_local, exceptionLines_local, outputLines_local, isTrimmed_local, serviceMessage_local)
        }
        
        /**
         * The write order must mirror read exactly. A field added, removed or swapped on only one
         * side shifts every later value, so strings would be read as ints and so on.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestResultData)  {
            buffer.writeString(value.text)
            buffer.writeNullable(value.namespace) { buffer.writeString(it) }
            buffer.writeNullable(value.targetFramework) { buffer.writeString(it) }
            buffer.writeInt(value.testCount)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            // Only the position is sent, not the name. For example, the third constant of
            // RdUnitTestStatus is written as 2.
            buffer.writeInt(value.status.ordinal)
            buffer.writeString(value.statusMessage)
            buffer.writeNullable(value.statusIcon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            // Pairs with readGuid in read. The session id sits between the optional status icon
            // and the element id.
            buffer.writeGuid(value.sessionId)
            buffer.writeInt(value.elementId)
            buffer.writeInt(value.nodeId)
            buffer.writeString(value.nodeKind)
            buffer.writeLong(value.duration)
            buffer.writeInt(value.failedTestCount)
            buffer.writeBool(value.isOutdated)
            buffer.writeString(value.exceptionLines)
            buffer.writeString(value.outputLines)
            buffer.writeBool(value.isTrimmed)
            buffer.writeString(value.serviceMessage)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison is used rather than an is check, so only another
        // RdUnitTestResultData can be equal.
        if (other == null || other::class != this::class) return false
        
        // After the class check this cast cannot fail. It smart-casts other so its fields can be
        // compared directly.
        other as RdUnitTestResultData
        
        if (text != other.text) return false
        if (namespace != other.namespace) return false
        if (targetFramework != other.targetFramework) return false
        if (testCount != other.testCount) return false
        if (icon != other.icon) return false
        if (status != other.status) return false
        if (statusMessage != other.statusMessage) return false
        if (statusIcon != other.statusIcon) return false
        if (sessionId != other.sessionId) return false
        if (elementId != other.elementId) return false
        if (nodeId != other.nodeId) return false
        if (nodeKind != other.nodeKind) return false
        if (duration != other.duration) return false
        if (failedTestCount != other.failedTestCount) return false
        if (isOutdated != other.isOutdated) return false
        if (exceptionLines != other.exceptionLines) return false
        if (outputLines != other.outputLines) return false
        if (isTrimmed != other.isTrimmed) return false
        if (serviceMessage != other.serviceMessage) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // contributing 0. For example, after text the value is text.hashCode(), and the next step
        // gives that times 31 plus namespace's hash, or plus 0 when namespace is null. Int
        // overflow wraps silently, which keeps the result deterministic.
        var __r = 0
        __r = __r*31 + text.hashCode()
        __r = __r*31 + if (namespace != null) namespace.hashCode() else 0
        __r = __r*31 + if (targetFramework != null) targetFramework.hashCode() else 0
        __r = __r*31 + testCount.hashCode()
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        __r = __r*31 + status.hashCode()
        __r = __r*31 + statusMessage.hashCode()
        __r = __r*31 + if (statusIcon != null) statusIcon.hashCode() else 0
        __r = __r*31 + sessionId.hashCode()
        __r = __r*31 + elementId.hashCode()
        __r = __r*31 + nodeId.hashCode()
        __r = __r*31 + nodeKind.hashCode()
        __r = __r*31 + duration.hashCode()
        __r = __r*31 + failedTestCount.hashCode()
        __r = __r*31 + isOutdated.hashCode()
        __r = __r*31 + exceptionLines.hashCode()
        __r = __r*31 + outputLines.hashCode()
        __r = __r*31 + isTrimmed.hashCode()
        __r = __r*31 + serviceMessage.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output is the header line, then one indented "name = value" line per field, then a
        // closing parenthesis with no newline after it.
        printer.println("RdUnitTestResultData (")
        printer.indent {
            // Inside the indent block, print and println act on the printer as the lambda
            // receiver. Nullable fields use the print extension, so a null value is still printed
            // rather than skipped.
            print("text = "); text.print(printer); println()
            print("namespace = "); namespace.print(printer); println()
            print("targetFramework = "); targetFramework.print(printer); println()
            print("testCount = "); testCount.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("status = "); status.print(printer); println()
            print("statusMessage = "); statusMessage.print(printer); println()
            print("statusIcon = "); statusIcon.print(printer); println()
            print("sessionId = "); sessionId.print(printer); println()
            print("elementId = "); elementId.print(printer); println()
            print("nodeId = "); nodeId.print(printer); println()
            print("nodeKind = "); nodeKind.print(printer); println()
            print("duration = "); duration.print(printer); println()
            print("failedTestCount = "); failedTestCount.print(printer); println()
            print("isOutdated = "); isOutdated.print(printer); println()
            print("exceptionLines = "); exceptionLines.print(printer); println()
            print("outputLines = "); outputLines.print(printer); println()
            print("isTrimmed = "); isTrimmed.print(printer); println()
            print("serviceMessage = "); serviceMessage.print(printer); println()
        }
        printer.print(")")
    }
}
