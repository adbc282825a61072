/*
 * Runs the Meson setup for the active profile as one resolver step and turns the outcome into
 * either a normal return or an exception. doExecute reads the build directory and options from the
 * profile. It then picks a plain, wiping or reconfiguring setup command, depending on whether the
 * build directory already holds Meson's core data. The output is handed to the resolver context
 * and the exit result is awaited. Every result is logged as a usage event. Each failure kind also
 * marks the workspace loaded before throwing.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.fus.MesonEventsUsagesCollector
import com.jetbrains.cidr.meson.fus.RELOAD_EXIT_CODE
import com.jetbrains.cidr.meson.instance.MesonCommand
import com.jetbrains.cidr.meson.instance.MesonRunner
import com.jetbrains.cidr.meson.instance.runMesonAsync
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.coroutineScope

class MesonResolverReloadStep(private val cppEnvironment: CPPEnvironment) : MesonResolverStep<Unit>() {

    override val name: String = "reload"

    override val displayName: String = MesonBundle.message("resolver.reload.step.display.name")

    override suspend fun doExecute(resolverContext: MesonResolverContext) {
        val profile = resolverContext.projectSettings.profile()
        val buildDirectory = profile.buildDir
        val setupOptions = profile.setupOptions

        // With core data present, setup is run with wipe when the policy asks for it and with
        // reconfigure otherwise; a build directory without core data gets plain setup.
        val command = run {
            val setupCommand = MesonCommand.Setup(buildDirectory, setupOptions)
            if (shouldReconfigure(resolverContext.projectPath, buildDirectory))
                if (resolverContext.resolverPolicy.shouldWipe) setupCommand.wipe()
                else setupCommand.reconfigure()
            else
                setupCommand
        }
        val parameters =
            MesonRunner.Parameters(
                resolverContext.project,
                cppEnvironment,
                resolverContext.projectPath,
                profile.mesonExecutable,
                command
            )

        // runMesonAsync receives this scope, and coroutineScope returns only after its children
        // finish, so the exit code is read after the output is passed on.
        val code = coroutineScope {
            val (exitCode, output) = runMesonAsync(this, parameters)
            resolverContext.processOutput(output)
            exitCode.await()
        }
        // The two fixed failure results and any numeric failure code each lead to a different
        // exception; only a successful run returns normally.
        if (code == MesonRunner.ProcessResult.ExecutableNotFound) {
            notifyMesonFailed(resolverContext)
            RELOAD_EXIT_CODE.log(MesonEventsUsagesCollector.ExitCode.ExecutableNotFound)
            throw MesonNotFoundException()
        }
        if (code == MesonRunner.ProcessResult.ProcessNotStarted) {
            notifyMesonFailed(resolverContext)
            RELOAD_EXIT_CODE.log(MesonEventsUsagesCollector.ExitCode.ProcessNotStarted)
            throw MesonResolverException(MesonBundle.message("resolver.meson.not.started"))
        }
        if (code is MesonRunner.ProcessResult.FailureCode) {
            notifyMesonFailed(resolverContext)
            RELOAD_EXIT_CODE.log(MesonEventsUsagesCollector.ExitCode.Failure)
            // The numeric exit code carried by FailureCode goes into the message.
            throw MesonResolverException(MesonBundle.message("resolver.meson.failed", code.code))
        }
        RELOAD_EXIT_CODE.log(MesonEventsUsagesCollector.ExitCode.Success)
    }

    // An existing coredata file means the build directory was already configured
    private fun shouldReconfigure(projectPath: Path, buildDirectory: String): Boolean {
        try {
            val mesonPrivateData =
                projectPath.resolve(buildDirectory)
                    .resolve(MESON_PRIVATE_DIRECTORY)
                    .resolve(MESON_COREDATA_FILE)
            // On a remote host the local path's absolute string is mapped to a host machine path,
            // so existence is checked on that machine's filesystem.
            return if (cppEnvironment.hostMachine.isRemote) {
                val remoteMesonPrivateData = cppEnvironment.hostMachine.getPath(mesonPrivateData.toAbsolutePath().toString())
                Files.exists(remoteMesonPrivateData)
            } else {
                Files.exists(mesonPrivateData)
            }
        } catch (_: Exception) {
            // Any exception while building or checking the path counts as not configured, so plain
            // setup runs.
            return false
        }
    }

    private fun notifyMesonFailed(context: MesonResolverContext) {
        val workspace = MesonWorkspace.getInstance(context.project)
        // The workspace is marked loaded even though the run failed, before the caller throws.
        CidrWorkspaceManager.getInstance(context.project).markLoaded(workspace)
    }

    companion object {
        private const val MESON_PRIVATE_DIRECTORY: String = "meson-private"
        private const val MESON_COREDATA_FILE: String = "coredata.dat"
    }
}
