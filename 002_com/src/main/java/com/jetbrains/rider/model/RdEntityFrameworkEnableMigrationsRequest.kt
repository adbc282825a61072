/*
 * Defines a request that carries the settings for enabling Entity Framework migrations, extending
 * a base request that holds database connection fields. The companion object is the marshaller:
 * write puts the eight base fields on the buffer first and then this class's three fields, and
 * read takes them back in exactly that order. Equality, hashing and pretty-printing each cover all
 * eleven fields, so two requests with matching fields are interchangeable. toString goes through
 * the same printer in single-line mode.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Its own three properties come first in the constructor, but the marshaller writes them last,
 * after the base-class fields.
 */
class RdEntityFrameworkEnableMigrationsRequest (
    val enableAutomaticMigrations: Boolean,
    val migrationsDirectory: String,
    val contextTypeFQN: String,
    migrationsProjectId: Int,
    configFileProjectId: Int,
    connectionName: String?,
    connectionString: String?,
    connectionProviderName: String?,
    force: Boolean?,
    configurationTypeFQN: String?,
    logLevel: RdEntityFrameworkLogLevel
) : RdEntityFrameworkRequestWithDatabase (
    migrationsProjectId,
    configFileProjectId,
    connectionName,
    connectionString,
    connectionProviderName,
    force,
    configurationTypeFQN,
    logLevel
) {
    //companion
    
    companion object : IMarshaller<RdEntityFrameworkEnableMigrationsRequest> {
        override val _type: KClass<RdEntityFrameworkEnableMigrationsRequest> = RdEntityFrameworkEnableMigrationsRequest::class
        /**
         * A new RdId is built from the same constant on every access, so the id never changes
         * between calls.
         */
        override val id: RdId get() = RdId(5588487654128756561)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEntityFrameworkEnableMigrationsRequest  {
            // The read order must match write exactly. Moving a field in one method without the
            // other shifts every later value and misreads the buffer.
            val migrationsProjectId = buffer.readInt()
            val configFileProjectId = buffer.readInt()
            // A nullable field is a presence flag followed by the value only when the flag is
            // true, which mirrors writeNullable in write. A false flag yields null and consumes
            // nothing more.
            val connectionName = if (buffer.readBoolean()) buffer.readString() else null
            val connectionString = if (buffer.readBoolean()) buffer.readString() else null
            val connectionProviderName = if (buffer.readBoolean()) buffer.readString() else null
            // The presence flag is read with readBoolean, while the nullable Boolean itself is
            // read with readBool, pairing with writeBool in write.
            val force = if (buffer.readBoolean()) buffer.readBool() else null
            val configurationTypeFQN = if (buffer.readBoolean()) buffer.readString() else null
            // The enum is read back from the ordinal int that write emits, so reordering the
            // enum's constants changes which level a stored number means.
            val logLevel = buffer.readEnum<RdEntityFrameworkLogLevel>()
            // This class's own fields follow all base fields on the wire.
            val enableAutomaticMigrations = buffer.readBool()
            val migrationsDirectory = buffer.readString()
            val contextTypeFQN = buffer.readString()
            // The arguments are given in constructor order, which differs from the read order
            // above. Own fields lead here, base fields trail.
            return RdEntityFrameworkEnableMigrationsRequest(enableAutomaticMigrations, migrationsDirectory, contextTypeFQN, migrationsProjectId, configFileProjectId, connectionName, connectionString, connectionProviderName, force, configurationTypeFQN, logLevel)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEntityFrameworkEnableMigrationsRequest)  {
            buffer.writeInt(value.migrationsProjectId)
            buffer.writeInt(value.configFileProjectId)
            buffer.writeNullable(value.connectionName) { buffer.writeString(it) }
            buffer.writeNullable(value.connectionString) { buffer.writeString(it) }
            buffer.writeNullable(value.connectionProviderName) { buffer.writeString(it) }
            buffer.writeNullable(value.force) { buffer.writeBool(it) }
            buffer.writeNullable(value.configurationTypeFQN) { buffer.writeString(it) }
            // The ordinal is the wire form of logLevel: if logLevel is at index 2, this writes 2.
            buffer.writeInt(value.logLevel.ordinal)
            buffer.writeBool(value.enableAutomaticMigrations)
            buffer.writeString(value.migrationsDirectory)
            buffer.writeString(value.contextTypeFQN)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requiring the exact same runtime class means an instance of a subclass never equals an
        // instance of this class, even when every field matches.
        if (other == null || other::class != this::class) return false
        
        other as RdEntityFrameworkEnableMigrationsRequest
        
        if (enableAutomaticMigrations != other.enableAutomaticMigrations) return false
        if (migrationsDirectory != other.migrationsDirectory) return false
        if (contextTypeFQN != other.contextTypeFQN) return false
        if (migrationsProjectId != other.migrationsProjectId) return false
        if (configFileProjectId != other.configFileProjectId) return false
        if (connectionName != other.connectionName) return false
        if (connectionString != other.connectionString) return false
        if (connectionProviderName != other.connectionProviderName) return false
        if (force != other.force) return false
        if (configurationTypeFQN != other.configurationTypeFQN) return false
        if (logLevel != other.logLevel) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds all eleven fields that equals compares, multiplying by 31 each step. Equal
        // requests therefore always hash alike.
        var __r = 0
        __r = __r*31 + enableAutomaticMigrations.hashCode()
        __r = __r*31 + migrationsDirectory.hashCode()
        __r = __r*31 + contextTypeFQN.hashCode()
        __r = __r*31 + migrationsProjectId.hashCode()
        __r = __r*31 + configFileProjectId.hashCode()
        // For a null nullable field, Kotlin's hashCode on a nullable receiver gives 0, so a null
        // just shifts the running value by a factor of 31.
        __r = __r*31 + connectionName.hashCode()
        __r = __r*31 + connectionString.hashCode()
        __r = __r*31 + connectionProviderName.hashCode()
        __r = __r*31 + force.hashCode()
        __r = __r*31 + configurationTypeFQN.hashCode()
        __r = __r*31 + logLevel.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEntityFrameworkEnableMigrationsRequest (")
        printer.indent {
            // Inside the indent block, print and println go to the printer, so each field appears
            // on its own indented line.
            print("enableAutomaticMigrations = "); enableAutomaticMigrations.print(printer); println()
            print("migrationsDirectory = "); migrationsDirectory.print(printer); println()
            print("contextTypeFQN = "); contextTypeFQN.print(printer); println()
            print("migrationsProjectId = "); migrationsProjectId.print(printer); println()
            print("configFileProjectId = "); configFileProjectId.print(printer); println()
            // Nullable fields are passed to print as they are, so a null is printed by the
            // extension rather than skipped.
            print("connectionName = "); connectionName.print(printer); println()
            print("connectionString = "); connectionString.print(printer); println()
            print("connectionProviderName = "); connectionProviderName.print(printer); println()
            print("force = "); force.print(printer); println()
            print("configurationTypeFQN = "); configurationTypeFQN.print(printer); println()
            print("logLevel = "); logLevel.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Renders the same output as print, but with the printer in single-line mode.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
