/*
 * Creates the protocol-side solution for a project when its project service is built, and removes
 * it when the project's lifetime ends. The Service constructor checks for an open strategy. With
 * none, it records SolutionKey(null). Otherwise initSolution gets a protocol host and opens a
 * nested initialization lifetime. During that lifetime the dispatcher allows all background
 * threads and suppresses pumping. It then registers the Solution with the SolutionHost and stores
 * the solution and the host in the project's user data. finishInitialization must later end that
 * lifetime, which starts message delivery to a single frontend session. On failure the host is
 * released, the project is marked as not a solution, and the exception is rethrown.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.Key
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdSolutionOpenStrategy
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.platform.rdEarlyProjectDir
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.ProtocolKeys
import com.jetbrains.rider.protocol.components.SolutionHost
import com.jetbrains.rider.protocol.protocolManager

object SolutionInitializer {
    private val logger: Logger = logger<SolutionInitializer>()

    private val solutionInitializationLifetimeKey = Key<LifetimeDefinition>("SolutionInitializationLifetimeKey")

    val solutionKey = Key<SolutionKey>("SolutionKey")

    /**
     * Does nothing when no initialization lifetime was stored, as for the default project or a
     * project that is not a solution.
     */
    fun finishInitialization(project: Project) {
        logger.info("Finish initialization")
        project.getUserData(solutionInitializationLifetimeKey)?.terminate()
    }

    fun initSolution(project: Project, strategy: RdSolutionOpenStrategy) {
        if (project.isDefault) return
        logger.info("Create protocol solution...")
        val protocolManager = application.protocolManager
        val protocolHost = protocolManager.getOrCreate(project)
        val dispatcherScheduler = protocolHost.protocol.scheduler as IRdDispatcher
        val initializationLifetimeDef = project.defineNestedLifetime()
        dispatcherScheduler.allowAllBackgroundThreadsAndSuppressPumping(initializationLifetimeDef.lifetime)
        initializationLifetimeDef.lifetime.onTermination {
            // Delivery starts only when exactly one frontend session exists; with zero or several,
            // singleOrNull gives null and nothing is started.
            val session = ClientSessionsManager.getProjectSessions(project, ClientKind.FRONTEND).singleOrNull() ?: return@onTermination
            protocolHost.protocolExtListenerManager.startDeliveringMessages(session, project.solution)
        }
        project.putUserData(solutionInitializationLifetimeKey, initializationLifetimeDef)
        try {
            initSolution(project, strategy, protocolHost)
            logger.info("Protocol solution created, initialize protocol components...")
        } catch (ex: Exception) {
            logger.error(ex)
            // Releases the host only if a project is attached to it, then marks the project as not
            // a solution before rethrowing.
            if (protocolHost.isProjectAttached)
                protocolManager.release(protocolHost)
            project.putUserData(solutionKey, SolutionKey(null))
            throw ex
        }
    }

    private fun initSolution(project: Project, solutionOpenStrategy: RdSolutionOpenStrategy, protocolHost: IProtocolHostWithBackend) {
        val solutionHost = SolutionHost.getInstance(protocolHost.session)
        solutionHost.assertReadyForSolution()
        val solution = Solution(project.getOrCreateRdProjectId(), solutionOpenStrategy)
        // When the provider returns null, activeConfigurationPlatform is left unset.
        val activeConfig = SolutionOpenStrategyProvider.instance.getActiveConfigurationAndPlatform(solution)
        if (activeConfig != null) {
            solution.solutionProperties.activeConfigurationPlatform.set(activeConfig)
        }

        solutionHost.set(solution)

        project.putUserData(solutionKey, SolutionKey(solution))
        project.putUserData(ProtocolKeys.protocolHostKey, protocolHost)

        // Cleanup is tied to the whole project lifetime, not the initialization lifetime, so the
        // solution stays registered after finishInitialization.
        project.lifetime.onTermination {
            solutionHost.remove(solution)
            application.protocolManager.release(protocolHost)
        }
    }

    data class SolutionKey(val solution: Solution?)

    @com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
    class Service(project: Project) {
        init {
            initSolutionIfNeeded(project)
        }

        private fun initSolutionIfNeeded(project: Project) {
            if (project.isDefault) return
            // Any stored SolutionKey, even one wrapping null, means initialization already ran or
            // the project was found not to be a solution.
            if (project.getUserData(solutionKey) != null) return
            val strategy = SolutionOpenStrategyProvider.instance.getOpenStrategy(project)
            if (strategy == null) {
                // Mark the project as not being a solution. Set to null instead of removing, to differentiate between
                // "init hasn't run" and "the project isn't a solution"
                project.putUserData(solutionKey, SolutionKey(null))
                return
            }

            // Publishes the project path as a string under rdEarlyProjectDir before the solution
            // is created.
            val projectPath = project.getUserData(ProjectImpl.PROJECT_PATH)
            if (projectPath != null) {
                project.putUserData(rdEarlyProjectDir, projectPath.toString())
            }

            initSolution(project, strategy)
        }
    }
}
