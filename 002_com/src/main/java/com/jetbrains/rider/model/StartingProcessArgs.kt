/*
 * Holds the settings for starting a process: an optional build configuration, a debug flag, an
 * executable path, environment variables and an optional process id. The companion marshaller
 * turns these settings into bytes in a buffer and back again. The buffer holds no field names, so
 * read and write must handle the fields in the same order, and a change to one needs the matching
 * change in the other. print writes an indented dump of each field, one line per field.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdConfigurationAndPlatform
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class StartingProcessArgs (
    val buildConfigurationId: RdConfigurationAndPlatform?,
    val debug: Boolean,
    val exePath: String,
    val env: StartingEnvironmentVars,
    val pid: Int?
) : IPrintable {
    
    companion object : IMarshaller<StartingProcessArgs> {
        override val _type: KClass<StartingProcessArgs> = StartingProcessArgs::class
        /**
         * Declared as a getter, so each access builds a new RdId from the same fixed number
         * instead of storing one instance.
         */
        override val id: RdId get() = RdId(3268797098120340601)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StartingProcessArgs  {
            // readNullable reads the marker that writeNullable put before the value, and only
            // calls the lambda when a value follows. The configuration comes first because write
            // puts it first.
            val buildConfigurationId = buffer.readNullable { RdConfigurationAndPlatform.read(ctx, buffer) } 
            val debug = buffer.readBool()
            val exePath = buffer.readString()
            val env = StartingEnvironmentVars.read(ctx, buffer)
            // pid is optional as well: a null pid is written as only the null marker and comes
            // back here as null.
            val pid = buffer.readNullable { buffer.readInt() } 
            return StartingProcessArgs(buildConfigurationId, debug, exePath, env, pid)
        }
        
        /**
         * Mirrors read one field at a time: buildConfigurationId, debug, exePath, env, pid.
         * Reordering only one side would shift every later field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StartingProcessArgs)  {
            buffer.writeNullable(value.buildConfigurationId) { RdConfigurationAndPlatform.write(ctx, buffer, it) }
            buffer.writeBool(value.debug)
            buffer.writeString(value.exePath)
            StartingEnvironmentVars.write(ctx, buffer, value.env)
            buffer.writeNullable(value.pid) { buffer.writeInt(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("StartingProcessArgs (")
        // Lines printed inside indent are shifted one level deeper. The closing parenthesis is
        // printed after this block, so it returns to the outer level.
        printer.indent {
            print("buildConfigurationId = "); buildConfigurationId.print(printer); println()
            print("debug = "); debug.print(printer); println()
            print("exePath = "); exePath.print(printer); println()
            print("env = "); env.print(printer); println()
            print("pid = "); pid.print(printer); println()
        }
        printer.print(")")
    }
}
