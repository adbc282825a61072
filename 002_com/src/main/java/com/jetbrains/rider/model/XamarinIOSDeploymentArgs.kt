/*
 * Carries the settings for deploying and debugging a project on an iOS target across an rd
 * protocol connection, and gives them value semantics. The companion marshaller writes the fields
 * in one fixed order and reads them back in that same order, starting with the two inherited
 * fields, so read and write must be changed together. equals and hashCode cover every field, the
 * inherited ones included. print and toString render each field by name.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readSecureString
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.writeSecureString
import com.jetbrains.rd.framework.impl.RdSecureString
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Immutable holder: every property is a val, and the last two constructor parameters only feed the
 * base class.
 */
class XamarinIOSDeploymentArgs (
    val address: String,
    val user: String,
    val password: RdSecureString?,
    val deploymentPort: Int,
    val debug: Boolean,
    val isDebugOverWifi: Boolean,
    val hostAddresses: List<String>,
    val debuggerPort: Int,
    val sdkVersion: String?,
    val needRestore: Boolean,
    val runtimeIdentifier: String?,
    val targetFramework: String?,
    projectKind: RunnableProjectKind,
    projectFilePath: String
) : DeploymentArgsBase (
    projectKind,
    projectFilePath
)  {
    /**
     * Serializer for this type, looked up through _type and id; it holds no state of its own.
     */
    companion object : IMarshaller<XamarinIOSDeploymentArgs> {
        override val _type: KClass<XamarinIOSDeploymentArgs> = XamarinIOSDeploymentArgs::class
        /**
         * Builds a new RdId from the same constant on every call, so the type's wire identity
         * stays fixed.
         */
        override val id: RdId get() = RdId(-5519738894256098488)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinIOSDeploymentArgs  {
            // base class fields come first on the wire
            val projectKind = RunnableProjectKind.read(ctx, buffer)
            val projectFilePath = buffer.readString()
            val address = buffer.readString()
            val user = buffer.readString()
            // Nullable fields travel as a boolean flag first; false means null and no value
            // follows. This must match the writeNullable call for the same field in write.
            val password = if (buffer.readBoolean()) buffer.readSecureString() else null
            val deploymentPort = buffer.readInt()
            val debug = buffer.readBool()
            val isDebugOverWifi = buffer.readBool()
            // Decodes the list that writeList produced in write; an empty list reads back as an
            // empty list, not null.
            val hostAddresses = buffer.readList { buffer.readString() }
            val debuggerPort = buffer.readInt()
            val sdkVersion = if (buffer.readBoolean()) buffer.readString() else null
            val needRestore = buffer.readBool()
            val runtimeIdentifier = if (buffer.readBoolean()) buffer.readString() else null
            val targetFramework = if (buffer.readBoolean()) buffer.readString() else null
            // The constructor lists the base-class arguments last, unlike the wire order, so they
            // are passed by position at the end.
            return XamarinIOSDeploymentArgs(
                address,
                user,
                password,
                deploymentPort,
                debug,
                isDebugOverWifi,
                hostAddresses,
                debuggerPort,
                sdkVersion,
                needRestore,
                runtimeIdentifier,
                targetFramework, projectKind, projectFilePath
            )
        }

        /**
         * Must mirror read exactly, field for field. For example, a null sdkVersion writes only a
         * false flag, and read then returns null without reading a string.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinIOSDeploymentArgs)  {
            RunnableProjectKind.write(ctx, buffer, value.projectKind)
            buffer.writeString(value.projectFilePath)
            buffer.writeString(value.address)
            buffer.writeString(value.user)
            buffer.writeNullable(value.password) { buffer.writeSecureString(it) }
            buffer.writeInt(value.deploymentPort)
            buffer.writeBool(value.debug)
            buffer.writeBool(value.isDebugOverWifi)
            buffer.writeList(value.hostAddresses) { v -> buffer.writeString(v) }
            buffer.writeInt(value.debuggerPort)
            buffer.writeNullable(value.sdkVersion) { buffer.writeString(it) }
            buffer.writeBool(value.needRestore)
            buffer.writeNullable(value.runtimeIdentifier) { buffer.writeString(it) }
            buffer.writeNullable(value.targetFramework) { buffer.writeString(it) }
        }
    }
    /**
     * The javaClass check rejects null and any other type before the cast. Lists compare element
     * by element, in order.
     */
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as XamarinIOSDeploymentArgs

        // Fields are checked in declaration order, and the first mismatch returns false.
        if (address != other.address) return false
        if (user != other.user) return false
        if (password != other.password) return false
        if (deploymentPort != other.deploymentPort) return false
        if (debug != other.debug) return false
        if (isDebugOverWifi != other.isDebugOverWifi) return false
        if (hostAddresses != other.hostAddresses) return false
        if (debuggerPort != other.debuggerPort) return false
        if (sdkVersion != other.sdkVersion) return false
        if (needRestore != other.needRestore) return false
        if (runtimeIdentifier != other.runtimeIdentifier) return false
        if (targetFramework != other.targetFramework) return false
        if (projectKind != other.projectKind) return false
        if (projectFilePath != other.projectFilePath) return false

        return true
    }
    /**
     * Folds each field into the result with a multiplier of 31, in the same field order as equals,
     * so values that are equal get equal hashes.
     */
    override fun hashCode(): Int  {
        // For two fields a then b the result is (0*31+a)*31+b, which is 31a+b, so swapping a and b
        // usually changes the hash.
        var __r = 0
        __r = __r*31 + address.hashCode()
        __r = __r*31 + user.hashCode()
        // A null optional field adds 0 here instead of calling hashCode on null.
        __r = __r*31 + if (password != null) password.hashCode() else 0
        __r = __r*31 + deploymentPort.hashCode()
        __r = __r*31 + debug.hashCode()
        __r = __r*31 + isDebugOverWifi.hashCode()
        __r = __r*31 + hostAddresses.hashCode()
        __r = __r*31 + debuggerPort.hashCode()
        __r = __r*31 + if (sdkVersion != null) sdkVersion.hashCode() else 0
        __r = __r*31 + needRestore.hashCode()
        __r = __r*31 + if (runtimeIdentifier != null) runtimeIdentifier.hashCode() else 0
        __r = __r*31 + if (targetFramework != null) targetFramework.hashCode() else 0
        __r = __r*31 + projectKind.hashCode()
        __r = __r*31 + projectFilePath.hashCode()
        return __r
    }
    /**
     * Prints one "name = value" line per field inside an indented block, with the closing
     * parenthesis after the block.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinIOSDeploymentArgs (")
        printer.indent {
            print("address = "); address.print(printer); println()
            print("user = "); user.print(printer); println()
            print("password = "); password.print(printer); println()
            print("deploymentPort = "); deploymentPort.print(printer); println()
            print("debug = "); debug.print(printer); println()
            print("isDebugOverWifi = "); isDebugOverWifi.print(printer); println()
            print("hostAddresses = "); hostAddresses.print(printer); println()
            print("debuggerPort = "); debuggerPort.print(printer); println()
            print("sdkVersion = "); sdkVersion.print(printer); println()
            print("needRestore = "); needRestore.print(printer); println()
            print("runtimeIdentifier = "); runtimeIdentifier.print(printer); println()
            print("targetFramework = "); targetFramework.print(printer); println()
            print("projectKind = "); projectKind.print(printer); println()
            print("projectFilePath = "); projectFilePath.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Sends the same print layout to a single-line printer, so the multi-line form collapses onto
     * one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
