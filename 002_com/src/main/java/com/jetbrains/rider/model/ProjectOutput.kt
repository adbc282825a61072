/*
 * Describes a project's build output for the rd protocol: target framework, executable path,
 * default arguments, working directory, platform root, configuration and shared frameworks. The
 * companion marshaller turns it into buffer contents and back, field by field in one fixed order.
 * The print method renders the same fields for debugging. The read and write steps must keep the
 * same order and the same null flags, or the receiving side will misparse the buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 *
 * Protocol Model
 */
data class ProjectOutput (
    val tfm: RdTargetFrameworkId?,
    val exePath: String,
    val defaultArguments: List<String>,
    val workingDirectory: String,
    val dotNetCorePlatformRoot: String,
    val configuration: ConfigurationAndPlatform?,
    val sharedFrameworks: List<SharedFramework>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ProjectOutput> {
        /**
         * Binds this marshaller to the ProjectOutput class, so the framework can pick it for
         * values of that type.
         */
        override val _type: KClass<ProjectOutput> = ProjectOutput::class
        
        /**
         * This fixed id names the type in serialization, and both ends of the protocol must use
         * the same value.
         */
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(-5018739105975828441L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProjectOutput  {
            // A nullable field is stored as a boolean presence flag; the value follows only when
            // the flag is true, so false reads back as null with no further bytes.
            val tfm = if (buffer.readBoolean()) RdTargetFrameworkId.read(ctx, buffer) else null
            val exePath = buffer.readString()
            // The list is read with readList, and each element is read with readString in the
            // order it was written.
            val defaultArguments = buffer.readList { buffer.readString() }
            val workingDirectory = buffer.readString()
            val dotNetCorePlatformRoot = buffer.readString()
            val configuration = if (buffer.readBoolean()) ConfigurationAndPlatform.read(ctx, buffer) else null
            val sharedFrameworks = buffer.readList { SharedFramework.read(ctx, buffer) }
            return ProjectOutput(tfm, exePath, defaultArguments, workingDirectory, dotNetCorePlatformRoot, configuration, sharedFrameworks)
        }
        
        /**
         * Mirrors read step for step, so adding or reordering a field means changing both methods
         * together.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProjectOutput)  {
            if (value.tfm != null) { buffer.writeBoolean(true); RdTargetFrameworkId.write(ctx, buffer, value.tfm) } else buffer.writeBoolean(false)
            buffer.writeString(value.exePath)
            buffer.writeList(value.defaultArguments) { v -> buffer.writeString(v) }
            buffer.writeString(value.workingDirectory)
            buffer.writeString(value.dotNetCorePlatformRoot)
            if (value.configuration != null) { buffer.writeBoolean(true); ConfigurationAndPlatform.write(ctx, buffer, value.configuration) } else buffer.writeBoolean(false)
            buffer.writeList(value.sharedFrameworks) { v -> SharedFramework.write(ctx, buffer, v) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ProjectOutput (")
        printer.indent {
            print("tfm = "); tfm.print(printer); println()
            print("exePath = "); exePath.print(printer); println()
            print("defaultArguments = "); defaultArguments.print(printer); println()
            print("workingDirectory = "); workingDirectory.print(printer); println()
            print("dotNetCorePlatformRoot = "); dotNetCorePlatformRoot.print(printer); println()
            print("configuration = "); configuration.print(printer); println()
            print("sharedFrameworks = "); sharedFrameworks.print(printer); println()
        }
        printer.print(")")
    }
}
