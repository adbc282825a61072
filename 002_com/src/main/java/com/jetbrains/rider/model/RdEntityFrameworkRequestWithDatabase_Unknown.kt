/*
 * Represents a database-bound Entity Framework request whose subtype id this side does not
 * recognise. It holds the eight base request fields, the unrecognised id and the remaining bytes.
 * The companion marshaller only writes: it emits the base fields in a fixed order and then appends
 * unknownBytes unchanged. Construction is private to the class. Equality, hashing and printing
 * look only at the base fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

/**
 * Stand-in for a request subtype unknown to this side; its raw bytes are written back unchanged.
 */
class RdEntityFrameworkRequestWithDatabase_Unknown private constructor(
    migrationsProjectId: Int,
    configFileProjectId: Int,
    connectionName: String?,
    connectionString: String?,
    connectionProviderName: String?,
    force: Boolean?,
    configurationTypeFQN: String?,
    logLevel: RdEntityFrameworkLogLevel,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : RdEntityFrameworkRequestWithDatabase(migrationsProjectId, configFileProjectId, connectionName, connectionString, connectionProviderName, force, configurationTypeFQN, logLevel), IUnknownInstance {

    /**
     * The marshaller is one shared object. Its read always throws, so instances of this class can
     * only be written, never decoded through it.
     */
    companion object : IMarshaller<RdEntityFrameworkRequestWithDatabase_Unknown> {
        override val _type = RdEntityFrameworkRequestWithDatabase_Unknown::class

        /**
         * A new RdId is built on each access from a fixed constant, so every access yields the
         * same id value.
         */
        override val id: RdId
            get() = RdId(4871221054065253541L)

        /**
         * Decoding goes through NotImplementedError. Any caller that routes this type's id to this
         * serializer fails at runtime.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEntityFrameworkRequestWithDatabase_Unknown {
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        /**
         * The field order must match the layout a reader of the base request expects. Reordering
         * these writes would shift every following value on the wire.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEntityFrameworkRequestWithDatabase_Unknown) {
            buffer.writeInt(value.migrationsProjectId)
            buffer.writeInt(value.configFileProjectId)
            // Each nullable field passes through writeNullable, so a reader can tell null apart
            // from a present string.
            buffer.writeNullable(value.connectionName){buffer.writeString(it)}
            buffer.writeNullable(value.connectionString){buffer.writeString(it)}
            buffer.writeNullable(value.connectionProviderName){buffer.writeString(it)}
            // force is a nullable Boolean, so null, true and false are three distinct wire cases.
            buffer.writeNullable(value.force){buffer.writeBool(it)}
            buffer.writeNullable(value.configurationTypeFQN){buffer.writeString(it)}
            buffer.writeEnum(value.logLevel)
            // The raw bytes go last, after all base fields, so the unrecognised tail follows the
            // known prefix.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check uses the exact runtime class, so a sibling subtype with equal fields is never
        // equal to this one.
        if (other?.javaClass != javaClass) return false

        other as RdEntityFrameworkRequestWithDatabase_Unknown

        // unknownId and unknownBytes are not compared, so two instances that differ only in those
        // values are equal.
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

    /**
     * The hash uses the usual 31-multiplier fold in Int arithmetic, which wraps on overflow. For
     * example, with migrationsProjectId 1 and configFileProjectId 2, __r goes from 0 to 1 and then
     * to 33 before the next field.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + migrationsProjectId.hashCode()
        __r = __r*31 + configFileProjectId.hashCode()
        // Kotlin's hashCode on a null reference gives 0, so a null field adds nothing beyond the
        // multiply.
        __r = __r*31 + connectionName.hashCode()
        __r = __r*31 + connectionString.hashCode()
        __r = __r*31 + connectionProviderName.hashCode()
        __r = __r*31 + force.hashCode()
        __r = __r*31 + configurationTypeFQN.hashCode()
        __r = __r*31 + logLevel.hashCode()
        return __r
    }

    /**
     * Prints one labelled line per base field inside an indented block. The raw bytes and id are
     * left out.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEntityFrameworkRequestWithDatabase_Unknown (")
        printer.indent {
            print("migrationsProjectId = "); migrationsProjectId.print(printer); println()
            print("configFileProjectId = "); configFileProjectId.print(printer); println()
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
     * Reuses print with a printer set to singleLine, so toString and print share one field layout.
     */
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
