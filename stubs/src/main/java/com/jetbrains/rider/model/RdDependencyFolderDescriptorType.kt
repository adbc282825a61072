// Stand-in for the backend protocol's dependency folder descriptor type model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdDependencyFolderDescriptorType {
    Assemblies,
    Projects,
    Packages,
    Frameworks,
    Analyzers,
    Dependencies,
    WebReference,
    FrameworkReferences,
    ImplicitAssemblies,
    Databases,
    SqlCmdVariables,
    SDK,
    SourceGenerator;

    companion object : IMarshaller<RdDependencyFolderDescriptorType> {
        val marshaller = FrameworkMarshallers.enum<RdDependencyFolderDescriptorType>()
        override val _type: KClass<RdDependencyFolderDescriptorType> = RdDependencyFolderDescriptorType::class
        override val id: RdId get() = RdId(-3061246136197802624L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDependencyFolderDescriptorType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDependencyFolderDescriptorType) = marshaller.write(ctx, buffer, value)
    }
}
