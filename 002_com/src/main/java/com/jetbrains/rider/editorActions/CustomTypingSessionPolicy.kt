/*
 * Lets implementations registered under the typingPolicy extension point turn off typing sessions,
 * or async typing, for a client app session. The companion checks return true as soon as any
 * registered implementation returns true, and false when none is registered. The Project overloads
 * look up the frontend project session's app session and delegate to the session overloads. Both
 * interface methods default to false, so an implementation overrides only the check it needs.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.client.getFrontendProjectSession
import org.jetbrains.annotations.ApiStatus

@RiderOnly
interface CustomTypingSessionPolicy {
    companion object {
        private val EXTENSION_POINT_NAME =
            ExtensionPointName.create<CustomTypingSessionPolicy>("com.intellij.rdclient.typingPolicy")

        private val extensions get() = EXTENSION_POINT_NAME.extensionList

        @Deprecated("Use an overload with client app session")
        fun forceDisable(project: Project) = forceDisable(project.getFrontendProjectSession().appSession)

        fun forceDisable(session: ClientAppSession) = extensions.any { it.forceDisable(session) }

        @Deprecated("Use an overload with client app session")
        @ApiStatus.ScheduledForRemoval
        fun forceDisableAsyncTyping(project: Project) = forceDisableAsyncTyping(project.getFrontendProjectSession().appSession)

        fun forceDisableAsyncTyping(session: ClientAppSession) = extensions.any { it.forceDisableAsyncTyping(session) }
    }

    fun forceDisable(session: ClientAppSession) = false
    fun forceDisableAsyncTyping(session: ClientAppSession) = false
}
