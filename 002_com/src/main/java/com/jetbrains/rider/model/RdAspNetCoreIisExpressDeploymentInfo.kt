/*
 * Holds the settings for an IIS Express run host as an immutable value and moves it across an rd
 * protocol buffer. The companion object is the marshaller. write emits the eight fields in
 * constructor order, and the nested parameter and authentication types go through their own
 * companion read and write. read rebuilds the instance by consuming the fields in that same order.
 * print renders every field for debugging.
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
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * 'IIS Express' run host
 */
data class RdAspNetCoreIisExpressDeploymentInfo(
    val parameters: RdIisExpressParameters,
    val locationPath: String,
    val sslPort: Int?,
    val applicationUrl: String,
    val generateApplicationHostConfig: Boolean,
    val authentication: RdAspNetCoreIisExpressAuthentication,
    val useInProcessAspNetCoreHostingModel: Boolean,
    val additionalHostArguments: String
) : IPrintable {
    /**
     * The companion object is the IMarshaller, so the class name itself serves as the serializer,
     * the same way RdIisExpressParameters and RdAspNetCoreIisExpressAuthentication are used below.
     */
    companion object : IMarshaller<RdAspNetCoreIisExpressDeploymentInfo> {
        override val _type: KClass<RdAspNetCoreIisExpressDeploymentInfo> = RdAspNetCoreIisExpressDeploymentInfo::class

        /**
         * Fixed identifier for this type. The getter builds a new RdId on each access, but always
         * from the same constant.
         */
        override val id: RdId get() = RdId(5659041773455324211L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAspNetCoreIisExpressDeploymentInfo {
            // Kotlin evaluates arguments left to right, so the buffer is consumed in exactly the
            // order write produced it. Reordering either side would shift and misread every later
            // field.
            return RdAspNetCoreIisExpressDeploymentInfo(
                RdIisExpressParameters.read(ctx, buffer),
                buffer.readString(),
                buffer.readNullable { buffer.readInt() },
                buffer.readString(),
                buffer.readBool(),
                RdAspNetCoreIisExpressAuthentication.read(ctx, buffer),
                buffer.readBool(),
                buffer.readString()
            )
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAspNetCoreIisExpressDeploymentInfo) {
            RdIisExpressParameters.write(ctx, buffer, value.parameters)
            buffer.writeString(value.locationPath)
            // sslPort may be null. writeNullable here pairs with readNullable in read, so a
            // missing port comes back as null rather than as a number.
            buffer.writeNullable(value.sslPort) { buffer.writeInt(it) }
            buffer.writeString(value.applicationUrl)
            buffer.writeBool(value.generateApplicationHostConfig)
            RdAspNetCoreIisExpressAuthentication.write(ctx, buffer, value.authentication)
            buffer.writeBool(value.useInProcessAspNetCoreHostingModel)
            buffer.writeString(value.additionalHostArguments)
        }
    }
    /**
     * Prints the type name, then each field on its own indented line, then a closing parenthesis
     * with no trailing newline so an enclosing printer can continue the line.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdAspNetCoreIisExpressDeploymentInfo (")
        printer.indent {
            print("parameters = "); parameters.print(printer); println()
            print("locationPath = "); locationPath.print(printer); println()
            print("sslPort = "); sslPort.print(printer); println()
            print("applicationUrl = "); applicationUrl.print(printer); println()
            print("generateApplicationHostConfig = "); generateApplicationHostConfig.print(printer); println()
            print("authentication = "); authentication.print(printer); println()
            print("useInProcessAspNetCoreHostingModel = "); useInProcessAspNetCoreHostingModel.print(printer); println()
            print("additionalHostArguments = "); additionalHostArguments.print(printer); println()
        }
        printer.print(")")
    }
}
