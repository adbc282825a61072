/*
 * Extension properties that find the rd protocol manager and protocol host stored as user data on
 * the application and on projects. A null or default project falls back to the application's
 * hosts, logging an error if real projects are open; any other project reads its own user data.
 * Lookups that find nothing throw with the message stored under protocolManagerErrorKey, or a
 * default naming the requested object.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.application.Application
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.UserDataHolder
import com.intellij.util.application
import com.jetbrains.rd.framework.IProtocol

val Application.protocolManager: ProtocolManager
    get() = getUserData(ProtocolKeys.protocolManagerKey)
        ?: protocolError("application")

@DelicateRiderApi
val Project?.protocolOrFirstExistentForDefault: IProtocol
    get() = protocolHostOrFirstExistentForDefault.protocol

@DelicateRiderApi
val Project?.protocolHostOrFirstExistentForDefault: IProtocolHost
    get() {
        val result = if (this != null && this.isDefault) {
            application.protocolManager.protocolHosts.first()
        }
        else {
            protocolHost
        }
        return result
    }

val Project?.protocol: IProtocol
    get() = protocolHost.protocol

val Project?.protocolHost: IProtocolHost
    get() = protocolHostIfExists
        ?: this?.protocolError("project")
        ?: error("Project is NULL")

val Project?.protocolHostIfExists: IProtocolHost?
    get() {
        if (this == null || this.isDefault)
        {
            if (ProjectManager.getInstance().openProjects.any { !it.isDisposed && it.isInitialized })
            {
                fileLogger().error("There are opened projects, use their protocols instead")
            }

            return application.protocolManager.protocolHostsFlow.firstOrNull()
        }

        return getUserData(ProtocolKeys.protocolHostKey)
    }

/**
 * Reads the stored error text from the same holder so the reason set at startup is shown.
 */
private fun UserDataHolder.protocolError(requestedObject: String): Nothing =
    error(getUserData(ProtocolKeys.protocolManagerErrorKey) ?: "No protocolHost for the $requestedObject")
