/*
 * Holds the result of a deployment: error messages, an optional app bundle path and an optional
 * build session id, plus the status kept by DeploymentResultBase. Its companion marshaller moves
 * it to and from an rd AbstractBuffer. Fields carry no tags in the stream, so the order in write
 * (status, errors, bundle path, session id) must match the order in read exactly. Equality,
 * hashing and pretty printing cover the same four fields, so two results decoded from identical
 * bytes compare equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * status is handed to DeploymentResultBase and read back through its status property rather than
 * stored here.
 */
class XamarinIOSDeploymentResult (
    val errors: List<String>,
    val appBundlePath: String?,
    val buildSessionId: String?,
    status: DeploymentResultStatus
) : DeploymentResultBase(status) {
    companion object : IMarshaller<XamarinIOSDeploymentResult> {
        override val _type: KClass<XamarinIOSDeploymentResult> = XamarinIOSDeploymentResult::class
        /**
         * This fixed identifier names the type to rd serializers, and both ends of the protocol
         * must use the same value.
         */
        override val id: RdId get() = RdId(8193215848715271112)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinIOSDeploymentResult  {
            // Status is read first, even though it is the last constructor argument, because write
            // puts it first.
            val status = buffer.readEnum<DeploymentResultStatus>()
            val errors = buffer.readList { buffer.readString() }
            // Each nullable string is read as a presence flag, followed by the string only when
            // the flag says it is present.
            val appBundlePath = buffer.readNullable { buffer.readString() }
            val buildSessionId = buffer.readNullable { buffer.readString() }
            return XamarinIOSDeploymentResult(errors, appBundlePath, buildSessionId, status)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinIOSDeploymentResult)  {
            buffer.writeEnum(value.status)
            buffer.writeList(value.errors) { v -> buffer.writeString(v) }
            buffer.writeNullable(value.appBundlePath) { buffer.writeString(it) }
            buffer.writeNullable(value.buildSessionId) { buffer.writeString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes rather than using is means an instance of a subclass is never
        // equal to a plain instance.
        if (other == null || other::class != this::class) return false
        
        other as XamarinIOSDeploymentResult
        
        if (errors != other.errors) return false
        if (appBundlePath != other.appBundlePath) return false
        if (buildSessionId != other.buildSessionId) return false
        if (status != other.status) return false
        
        return true
    }
    override fun hashCode(): Int  {
        // For empty errors, null path and session id, and status hash s, the steps give 1, 31, 961
        // and then 29791 + s.
        var __r = 0
        __r = __r*31 + errors.hashCode()
        __r = __r*31 + (appBundlePath?.hashCode() ?: 0)
        __r = __r*31 + (buildSessionId?.hashCode() ?: 0)
        __r = __r*31 + status.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinIOSDeploymentResult (")
        printer.indent {
            print("errors = "); errors.print(printer); println()
            print("appBundlePath = "); appBundlePath.print(printer); println()
            print("buildSessionId = "); buildSessionId.print(printer); println()
            print("status = "); status.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Renders the same text as print, collapsed onto a single line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
