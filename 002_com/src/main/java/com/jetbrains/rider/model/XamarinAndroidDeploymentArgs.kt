/*
 * Carries Android deployment settings: a debug flag and a device name on top of the project kind
 * and project file path kept by DeploymentArgsBase. The companion marshaller writes the base
 * fields first (project kind through RunnableProjectKind's own marshaller, then the path), then
 * debug, then the device name. The read method consumes the fields in that same wire order and
 * then reorders them to match the constructor, whose parameters put the base fields last. Equality
 * and hashing cover all four values, and toString reuses print with a single-line printer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class XamarinAndroidDeploymentArgs (
    val debug: Boolean,
    val deviceName: String,
    projectKind: RunnableProjectKind,
    projectFilePath: String
) : DeploymentArgsBase(projectKind, projectFilePath) {
    //companion
    
    companion object : IMarshaller<XamarinAndroidDeploymentArgs> {
        override val _type: KClass<XamarinAndroidDeploymentArgs> = XamarinAndroidDeploymentArgs::class
        override val id: RdId get() = RdId(5905126742121975210)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamarinAndroidDeploymentArgs  {
            // Base-class fields come first on the wire even though the constructor lists them
            // last, so read and write must change together.
            val projectKind = RunnableProjectKind.read(ctx, buffer)
            val projectFilePath = buffer.readString()
            val debug = buffer.readBool()
            val deviceName = buffer.readString()
            // The values are placed by constructor position, not wire position: debug and
            // deviceName go first, the base fields last.
            return XamarinAndroidDeploymentArgs(debug, deviceName, projectKind, projectFilePath)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamarinAndroidDeploymentArgs)  {
            // The project kind is encoded by its own marshaller, so its layout here is whatever
            // RunnableProjectKind.write produces.
            RunnableProjectKind.write(ctx, buffer, value.projectKind)
            buffer.writeString(value.projectFilePath)
            buffer.writeBool(value.debug)
            buffer.writeString(value.deviceName)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison means another DeploymentArgsBase subclass with the same kind and
        // path is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as XamarinAndroidDeploymentArgs
        
        if (debug != other.debug) return false
        if (deviceName != other.deviceName) return false
        // The inherited fields take part in equality as well, so two args that differ only in
        // project path are unequal.
        if (projectKind != other.projectKind) return false
        if (projectFilePath != other.projectFilePath) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each step multiplies by 31 and then adds the next field; for example, with debug true
        // the running value is 1231 after this line, because Boolean.hashCode gives 1231 for true
        // and 1237 for false.
        __r = __r*31 + debug.hashCode()
        __r = __r*31 + deviceName.hashCode()
        __r = __r*31 + projectKind.hashCode()
        __r = __r*31 + projectFilePath.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinAndroidDeploymentArgs (")
        printer.indent {
            print("debug = "); debug.print(printer); println()
            print("deviceName = "); deviceName.print(printer); println()
            print("projectKind = "); projectKind.print(printer); println()
            print("projectFilePath = "); projectFilePath.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // The same print routine serves both the multi-line dump and this one-line string, so a
        // field added to print also shows up in toString.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
