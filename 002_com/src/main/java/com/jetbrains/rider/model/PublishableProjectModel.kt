/*
 * Describes a project that can be published: fixed descriptive fields plus one remote call,
 * hasTarget, that takes a string and answers with a boolean. The companion marshaller turns an
 * instance into a buffer and back by handling every field in one fixed order, so read and write
 * must change together. The init block registers hasTarget as a bindable child, so the call is
 * bound whenever the model is bound. Pretty printing and deep cloning walk the same fields, and
 * cloning gives the copy its own call while sharing the lists.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The private primary constructor accepts an existing RdCall, which lets read and deepClone supply
 * a call that is already built; the public constructor creates a fresh call with String and Bool
 * marshallers.
 */
class PublishableProjectModel private constructor(
    val projectName: String,
    val projectModelId: Int,
    val projectFilePath: String,
    val isDotNetCore: Boolean,
    val isWeb: Boolean,
    val isAzureFunction: Boolean,
    val isDatabaseProject: Boolean,
    val pubXmls: List<PublishXmlModelBase>,
    val projectOutputs: List<PublishableProjectOutput>,
    val isBlazorHostedProject: Boolean,
    val isBlazorWasmProject: Boolean,
    val hasPublishTarget: Boolean,
    val hasWebPublishTarget: Boolean,
    val hasTarget: RdCall<String, Boolean>
) : RdBindableBase() {
    //constructor
    constructor(projectName: String, projectModelId: Int, projectFilePath: String, isDotNetCore: Boolean, isWeb: Boolean, isAzureFunction: Boolean, isDatabaseProject: Boolean, pubXmls: List<PublishXmlModelBase>, projectOutputs: List<PublishableProjectOutput>, isBlazorHostedProject: Boolean, isBlazorWasmProject: Boolean, hasPublishTarget: Boolean, hasWebPublishTarget: Boolean) : this(projectName, projectModelId, projectFilePath, isDotNetCore, isWeb, isAzureFunction, isDatabaseProject, pubXmls, projectOutputs, isBlazorHostedProject, isBlazorWasmProject, hasPublishTarget, hasWebPublishTarget, RdCall<String, Boolean>(FrameworkMarshallers.String, FrameworkMarshallers.Bool))

    //companion
    
    companion object : IMarshaller<PublishableProjectModel> {
        override val _type: KClass<PublishableProjectModel> = PublishableProjectModel::class
        // This fixed id names the type when values are written polymorphically, so the reader can
        // select this marshaller by it.
        override val id: RdId get() = RdId(6240933053507537798)
        
        // The suppression covers the cast at the end of read, which is needed because withId
        // returns the base type.
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PublishableProjectModel  {
            // The instance's own id is read first and re-applied with withId, so the rebuilt
            // object keeps the identity it had when written.
            val _id = RdId.read(buffer)
            val projectName = buffer.readString()
            val projectModelId = buffer.readInt()
            val projectFilePath = buffer.readString()
            val isDotNetCore = buffer.readBool()
            val isWeb = buffer.readBool()
            val isAzureFunction = buffer.readBool()
            val isDatabaseProject = buffer.readBool()
            // Each entry is read polymorphically: the stored type information selects the concrete
            // subclass, with PublishXmlModelBase passed as the base marshaller.
            val pubXmls = buffer.readList { ctx.serializers.readPolymorphic<PublishXmlModelBase>(ctx, buffer, PublishXmlModelBase) }
            val projectOutputs = buffer.readList { PublishableProjectOutput.read(ctx, buffer) }
            val isBlazorHostedProject = buffer.readBool()
            val isBlazorWasmProject = buffer.readBool()
            val hasPublishTarget = buffer.readBool()
            val hasWebPublishTarget = buffer.readBool()
            // The call is read rather than newly created, so it keeps the id written by the
            // sender.
            val hasTarget = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Bool)
            return PublishableProjectModel(projectName, projectModelId, projectFilePath, isDotNetCore, isWeb, isAzureFunction, isDatabaseProject, pubXmls, projectOutputs, isBlazorHostedProject, isBlazorWasmProject, hasPublishTarget, hasWebPublishTarget, hasTarget).withId(_id) as PublishableProjectModel
        }
        
         // Every write must match read field for field. Booleans carry no names or tags, so
         // swapping, for example, the writes of isWeb and isAzureFunction would make the reader
         // silently assign each value to the other field.
         override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PublishableProjectModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.projectName)
            buffer.writeInt(value.projectModelId)
            buffer.writeString(value.projectFilePath)
            buffer.writeBool(value.isDotNetCore)
            buffer.writeBool(value.isWeb)
            buffer.writeBool(value.isAzureFunction)
            buffer.writeBool(value.isDatabaseProject)
            // writePolymorphic stores type information with each entry, which readPolymorphic
            // needs to pick the subclass on the way back.
            buffer.writeList(value.pubXmls) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeList(value.projectOutputs) { v -> PublishableProjectOutput.write(ctx, buffer, v) }
            buffer.writeBool(value.isBlazorHostedProject)
            buffer.writeBool(value.isBlazorWasmProject)
            buffer.writeBool(value.hasPublishTarget)
            buffer.writeBool(value.hasWebPublishTarget)
            RdCall.write(ctx, buffer, value.hasTarget)
        }
        
        
    }
    //initializer
    init {
        // Registering the call under the name "hasTarget" ties it to this model's bind and unbind;
        // without it, the call would stay unbound when the model is bound.
        bindableChildren.add("hasTarget" to hasTarget)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each field goes on its own indented line, and the closing parenthesis is printed without
        // a trailing newline.
        printer.println("PublishableProjectModel (")
        printer.indent {
            print("projectName = "); projectName.print(printer); println()
            print("projectModelId = "); projectModelId.print(printer); println()
            print("projectFilePath = "); projectFilePath.print(printer); println()
            print("isDotNetCore = "); isDotNetCore.print(printer); println()
            print("isWeb = "); isWeb.print(printer); println()
            print("isAzureFunction = "); isAzureFunction.print(printer); println()
            print("isDatabaseProject = "); isDatabaseProject.print(printer); println()
            print("pubXmls = "); pubXmls.print(printer); println()
            print("projectOutputs = "); projectOutputs.print(printer); println()
            print("isBlazorHostedProject = "); isBlazorHostedProject.print(printer); println()
            print("isBlazorWasmProject = "); isBlazorWasmProject.print(printer); println()
            print("hasPublishTarget = "); hasPublishTarget.print(printer); println()
            print("hasWebPublishTarget = "); hasWebPublishTarget.print(printer); println()
            print("hasTarget = "); hasTarget.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): PublishableProjectModel   {
        // The lists are passed by reference rather than copied, so the clone shares them. Only
        // hasTarget is deep-cloned, giving the copy a separate call instance.
        return PublishableProjectModel(
            projectName,
            projectModelId,
            projectFilePath,
            isDotNetCore,
            isWeb,
            isAzureFunction,
            isDatabaseProject,
            pubXmls,
            projectOutputs,
            isBlazorHostedProject,
            isBlazorWasmProject,
            hasPublishTarget,
            hasWebPublishTarget,
            hasTarget.deepClonePolymorphic()
        )
    }
}
