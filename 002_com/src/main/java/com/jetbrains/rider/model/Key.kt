/*
 * Enumerates named keys that the rd protocol can carry, covering browser, mobile, Docker, compose
 * and build settings. The companion object registers the enum as a marshaller under a fixed id. It
 * delegates both reading and writing to one generic enum marshaller built from
 * FrameworkMarshallers, so the two directions always use the same encoding.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.UniversalMarshaller
import kotlin.reflect.KClass

enum class Key {
    StartBrowserUrl,
    InfoPlistPaths,
    MTouchArch,
    IOSDebuggerPort,
    IOSDebugOverWiFi,
    IOSMinimumOSVersion,
    DeviceSpecificBuild,
    LaunchBrowser,
    AssemblyName,
    ApplicationId,
    AndroidApplicationId,
    AndroidTargetApiLevel,
    AndroidManifestRelativePath,
    AndroidResourcesRelativePath,
    AndroidAssetsRelativePath,
    IsNative,
    IsDummy,
    IsModernProject,
    IsMacCatalyst,
    StartupCommand,
    XamarinSdkRoot,
    DockerfileFilePath,
    DockerfileContext,
    DockerfileBuildArguments,
    DockerfileRunArguments,
    DockerfileTag,
    DockerfileContainerName,
    DockerfileHttpPort,
    DockerfileSslPort,
    DockerfilePublishAllPorts,
    ComposeFilePath,
    ComposeOverrideFilePath,
    ComposeAdditionalFilePaths,
    ComposeProjectName,
    DockerDevelopmentMode,
    DockerUseSsl,
    DockerRootless,
    RuntimeIdentifier,
    RuntimeIdentifiers,
    ForceSimulatorX64ArchitectureInIde,
    Configuration,
    Platform,
    RunUwpAsDotnetProject;
    companion object : IMarshaller<Key> {
        /**
         * This single instance is shared by read and write, which keeps their encodings identical.
         */
        val marshaller: UniversalMarshaller<Key> = FrameworkMarshallers.enum<Key>()

        override val _type: KClass<Key> = Key::class

        /**
         * This fixed id tells the framework which marshaller handles Key values, so it has to stay
         * unique among registered types.
         */
        override val id: RdId get() = RdId(641356L)

        /**
         * Decoding is delegated to the shared marshaller and yields one of the constants declared
         * above.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Key {
            return marshaller.read(ctx, buffer)
        }

        /**
         * Encoding uses the same shared marshaller, so a value written here can be read back by
         * read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Key) {
            marshaller.write(ctx, buffer, value)
        }

    }

}
