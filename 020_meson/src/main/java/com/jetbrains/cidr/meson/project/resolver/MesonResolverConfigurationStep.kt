/*
 * Final resolver step: it turns a configured Meson build directory into the C++ module node. It
 * copies remote build output to the local machine when the environment needs it and refreshes the
 * IDE's view of the directory. It then parses the meson-info introspection data and converts it
 * into a module, attaching the profile name, targets and Meson version as child data.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.project.MesonExternalProjectData
import com.jetbrains.cidr.meson.project.resolver.model.MesonIntrospection

class MesonResolverConfigurationStep(private val cppEnvironment: CPPEnvironment) :
    MesonResolverStep<DataNode<ExternalModule>>() {

    override val name: String = "configure"

    override val displayName: String = MesonBundle.message("resolver.configuring.step.display.name")

    override suspend fun doExecute(resolverContext: MesonResolverContext): DataNode<ExternalModule> {
        val profile = resolverContext.projectSettings.profile()
        // The build directory is derived from the selected profile and the project path.
        val buildDirectory = profile.getBuildPath(resolverContext.projectPath)
        if (MesonRemoteUtil.isSyncNeeded(cppEnvironment)) {
            MesonRemoteUtil.syncBuildToLocal(buildDirectory, cppEnvironment)
        }
        // Refreshes the build directory so the IDE sees files written by Meson or by the remote
        // sync.
        LocalFileSystem.getInstance().refreshNioFiles(listOf(buildDirectory))

        val path = buildDirectory.resolve("meson-info")
        val introspection = MesonIntrospection.parse(path)
        // The version is read from the introspection data, not from the Meson executable.
        val mesonVersion = introspection.info.introspection.version
        val model = MesonIntrospectionConverter(resolverContext, cppEnvironment, buildDirectory).convert(introspection)
        // The module node carries a MesonExternalProjectData child with the profile name, the
        // converted targets and the Meson version.
        return DataNode<ExternalModule>(ExternalModule.OC_MODULE_KEY, model.module, null).apply {
            createChild(
                MesonExternalProjectData.DATA_KEY,
                MesonExternalProjectData(profile.name, model.targets, mesonVersion)
            )
        }
    }
}
