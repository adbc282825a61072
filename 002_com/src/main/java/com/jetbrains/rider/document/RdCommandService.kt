/*
 * Opens IntelliJ undo commands around frontend patch application so that edits get the right name,
 * undo group and navigation marks. A patch with a Perform or Redo operation gets a Session token
 * from startSession, and closing that token closes whatever command the session has open. Inside a
 * session, commands run one after another: starting a new one or calling finishCommand closes the
 * current one. The shared field commandFromBackend is set by startCommand, updateCommand and
 * finishCommand, and also by the override listener. When it is null, getCommand builds a command
 * from the frontend request instead.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.application.AccessToken
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.CommandProcessorEx
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.jetbrains.rd.ide.model.CommandModel
import com.jetbrains.rd.ide.model.RdBackendCommand
import com.jetbrains.rd.ide.model.RdCommandGroupId
import com.jetbrains.rd.ide.model.RdCommandItem
import com.jetbrains.rd.ide.model.RdDeleteGroupId
import com.jetbrains.rd.ide.model.RdDocumentGroupId
import com.jetbrains.rd.ide.model.RdEditGroupId
import com.jetbrains.rd.ide.model.RdPatchCommandDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCommandDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCommandDescriptorUpdate
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.ide.model.RdTransparentGroupId
import com.jetbrains.rd.platform.toProjectOrNull
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.editorActions.cwm.FrontendEditorActionRequest
import com.jetbrains.rdclient.editorActions.cwm.FrontendTypeKeyRequest
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rdclient.requests.PatchItemOperationType
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class RdCommandService(private val appSession: ClientAppSession) {
    /**
     * A transparent group id makes the session open an undo-transparent action instead of a named
     * command, so asIdeaGroupId is never asked to map it there.
     */
    sealed interface CommandGroupId {
        fun isTransparent(): Boolean
        fun asIdeaGroupId(session: ClientAppSession): Any?
    }

    class ProtocolGroupId(
        val groupId: RdCommandGroupId?,
    ) : CommandGroupId {
        override fun isTransparent(): Boolean = groupId is RdTransparentGroupId

        override fun asIdeaGroupId(session: ClientAppSession): Any? {
            return groupId?.let { toGroupId(it, session) }
        }

        /**
         * Delete and edit ids map to the EditorActionUtil group constants, and a document id maps
         * to the frontend Document object, or null if no synchronizer exists. Transparent and
         * unknown ids log an error and yield no group.
         */
        private fun toGroupId(id: RdCommandGroupId, appSession: ClientAppSession): Any? {
            return when (id) {
                is RdBackendCommand -> id.id
                is RdDeleteGroupId -> EditorActionUtil.DELETE_COMMAND_GROUP
                is RdEditGroupId -> EditorActionUtil.EDIT_COMMAND_GROUP
                is RdDocumentGroupId -> FrontendDocumentHost.getInstance(appSession).getSynchronizer(id.documentId)?.document
                is RdTransparentGroupId -> {
                    logger.error("RdTransparentGroupId cannot be used as a group id")
                    return null
                }
                else -> {
                    logger.error("Unknown group id: $id")
                    return null
                }
            }
        }
    }

    /**
     * As a data class, two Commands with equal fields compare equal; the override listener's
     * cleanup check relies on this.
     */
    private data class Command(
        val name: String,
        val projectId: RdProjectId?,
        val groupId: CommandGroupId,
        var isNavigation: Boolean,
    ) {
        fun isTransparent(): Boolean = groupId.isTransparent()
    }

    /**
     * Passes a frontend group object through unchanged, with no protocol mapping.
     */
    class FrontendGroupId(
        val groupId: Any?,
        private val transparent: Boolean
    ) : CommandGroupId {
        override fun isTransparent(): Boolean = transparent

        override fun asIdeaGroupId(session: ClientAppSession): Any? = groupId
    }

    /**
     * Finishing this token terminates def, which ends the current sequential lifetime and so
     * closes any open command. It also runs the owner's onTermination handler, which clears
     * RdCommandService.session.
     */
    private class Session(
        private val appSession: ClientAppSession
    ) : AccessToken() {
        private val def = LifetimeDefinition()
        private val lifetimes = SequentialLifetimes(def.lifetime)

        val lifetime get() = def.lifetime

        fun isAlive(): Boolean = def.lifetime.isAlive

        fun startNewCommand(command: Command) {
            // each new command terminates the lifetime of the previous one, which closes its token
            val lifetime = lifetimes.next()
            // When CommandProcessor refuses to start the command, the token is null and nothing is
            // registered, yet the previous command has already been closed by next().
            val token = startCommandAndGetClosable(command)
            if (token != null) {
                lifetime.onTermination {
                    token.close()
                }
            }
        }

        private fun startCommandAndGetClosable(command: Command): AutoCloseable? {
            if (command.isTransparent()) {
                // The undo-transparent token is closed by the lifetime like any other, so no
                // project or group lookup is needed.
                return getCommandProcessor().withUndoTransparentAction()
            }

            val project = command.projectId?.toProjectOrNull()
            // The editor selected before the command is saved so the closing lambda can tell
            // whether the command switched editors.
            val selectedEditor = project?.let { FileEditorManager.getInstance(it).selectedEditor }
            val groupId = command.groupId.asIdeaGroupId(appSession)
            val token = getCommandProcessor().startCommand(project, command.name, groupId, UndoConfirmationPolicy.DEFAULT)
                        ?: return null
            // This token is opened after startCommand and finished after finishCommand, so it
            // brackets the whole command.
            val allowMergeGlobalCommandsToken = getCommandProcessor().allowMergeGlobalCommands()
            return AutoCloseable {
                // For navigation commands, a change of selected editor (for example A.kt to B.kt)
                // also marks the command as having moves. The command is recorded as navigation
                // either way.
                if (command.isNavigation && project != null) {
                    val editor = FileEditorManager.getInstance(project).selectedEditor
                    if (editor != selectedEditor) {
                        IdeDocumentHistory.getInstance(project).setCurrentCommandHasMoves()
                    }
                    IdeDocumentHistory.getInstance(project).includeCurrentCommandAsNavigation()
                }
                getCommandProcessor().finishCommand(token, null)
                allowMergeGlobalCommandsToken.finish()
            }
        }

        /**
         * Only the current command closes; the session stays alive, so a later startNewCommand can
         * open another.
         */
        fun finishCurrentCommand() {
            lifetimes.terminateCurrent()
        }

        override fun finish() {
            def.terminate()
        }

        /**
         * Renames and regroups the command already running in CommandProcessor rather than closing
         * and reopening it.
         */
        fun updateCurrentCommand(update: RdPatchCommandDescriptorUpdate) {
            getCommandProcessor().setCurrentCommandName(update.name)
            getCommandProcessor().setCurrentCommandGroupId(ProtocolGroupId(update.groupId).asIdeaGroupId(appSession))
        }
    }

    /**
     * At most one session is tracked; its own termination handler resets this to null.
     */
    private var session: Session? = null
    /**
     * Backend command that has started and not yet finished, or an override set by the listener.
     */
    private var commandFromBackend: Command? = null

    val hasBackendCommand: Boolean
        get() = commandFromBackend != null

    fun startSession(context: FrontendRdPatchHandlerContext): AccessToken {
        val alreadyStartedSession = session
        // A session left alive is logged and finished, which closes its open command, before the
        // new one replaces it.
        if (alreadyStartedSession?.isAlive() == true) {
            logger.error("An attempt to start a new session, but previous session: $session is still alive")
            alreadyStartedSession.finish()
        }

        // Merge, rollback and soft operations get an empty token, so no IDE command wraps them.
        when (context.operation) {
            PatchItemOperationType.Merge,
            PatchItemOperationType.Rollback,
            PatchItemOperationType.SoftPerform,
            PatchItemOperationType.SoftRedo,
            PatchItemOperationType.SoftRollback,
                -> {
                return AccessToken.EMPTY_ACCESS_TOKEN
            }

            PatchItemOperationType.Perform,
            PatchItemOperationType.Redo,
                -> {
                val patch = context.patch
                val changes = patch.changes
                // A patch whose only change is an RdCommandItem gets an empty token and no
                // session.
                if (changes.singleOrNull() is RdCommandItem) {
                    return AccessToken.EMPTY_ACCESS_TOKEN
                }

                val newSession = Session(appSession)
                newSession.lifetime.onTermination {
                    session = null
                }

                // Even with no command yet, the session is stored, so a startCommand arriving
                // later opens its command inside it.
                val command = getCommand(context)
                if (command != null) {
                    newSession.startNewCommand(command)
                }

                session = newSession
                return newSession
            }
        }
    }

    /**
     * Returns an empty token while a session is alive, so the outer session keeps ownership of the
     * command. It also returns an empty token when no backend command is pending.
     */
    fun startSessionIfThereIsCommandFromBackend(): AccessToken {
        val alreadyStartedSession = session
        if (alreadyStartedSession?.isAlive() == true) {
            return AccessToken.EMPTY_ACCESS_TOKEN
        }

        val commandFromBackend = commandFromBackend ?: return AccessToken.EMPTY_ACCESS_TOKEN
        val command = Session(appSession)
        command.lifetime.onTermination {
            session = null
        }

        command.startNewCommand(commandFromBackend)

        session = command
        return command
    }

    /**
     * use finishes the token once action returns or throws.
     */
    fun <T> startSessionIfThereIsCommandFromBackend(action: () -> T): T {
        startSessionIfThereIsCommandFromBackend().use {
            return action()
        }
    }

    // falls back to a command derived from the frontend request when the backend has not sent one
    private fun getCommand(context: FrontendRdPatchHandlerContext): Command? {
        // With no backend command, a key press becomes a "Typing" command grouped by its document,
        // so consecutive keystrokes in one document share a group. An editor action uses its own
        // name and group id. Any other request gets no command.
        val commandFromBackend = commandFromBackend
        if (commandFromBackend == null) {
            val request = context.request
            if (request is FrontendAsyncRequestWithImmediateResult) {
                return when (request) {
                    is FrontendTypeKeyRequest -> {
                        Command(
                            "Typing",
                            request.editorId.projectId,
                            ProtocolGroupId(RdDocumentGroupId(request.editorId.documentId)),
                            false
                        )
                    }

                    is FrontendEditorActionRequest -> {
                        val info = request.info
                        // An editor action without info gets no command, so the session opens
                        // nothing.
                        return if (info != null) {
                            Command(
                                info.name,
                                request.editorId.projectId,
                                FrontendGroupId(info.groupId, false),
                                false
                            )
                        } else {
                            null
                        }
                    }

                    else -> {
                        null
                    }
                }
            }
        }
        return commandFromBackend
    }

    /**
     * Recording the command and, if a session is open, starting it there ends the previous command
     * in that session first.
     */
    fun startCommand(start: RdPatchCommandDescriptorStart) {
        val command = Command(
            start.name,
            start.projectId,
            ProtocolGroupId(start.groupId),
            start.isNavigatable
        )
        commandFromBackend = command
        session?.startNewCommand(command)
    }

    fun updateCommand(update: RdPatchCommandDescriptorUpdate) {
        val cmd = commandFromBackend
        // assertTrue only logs when the command is null; the following !! then throws.
        logger.assertTrue(cmd != null, "commandFromBackend must not be null")
        // copy keeps projectId and isNavigation from the running command and replaces only the
        // name and group.
        val command = cmd!!.copy(
            name = update.name,
            groupId = ProtocolGroupId(update.groupId)
        )
        commandFromBackend = command
        session?.updateCurrentCommand(update)
    }

    /**
     * The parameter is unused; finishing always clears the pending command and closes the
     * session's current command.
     */
    fun finishCommand(finish: RdPatchCommandDescriptorFinish) {
        commandFromBackend = null
        session?.finishCurrentCommand()
    }

    companion object {
        private val logger = logger<RdCommandService>()

        /**
         * The cast gives access to the token-based startCommand and finishCommand used by Session.
         */
        private fun getCommandProcessor(): CommandProcessorEx {
            return CommandProcessor.getInstance() as CommandProcessorEx
        }

        /**
         * Throws when the session has no registered RdCommandService.
         */
        fun getInstance(session: ClientAppSession): RdCommandService {
            return session.getService(RdCommandService::class.java)
                ?: throw IllegalStateException("Can't find service for $session")
        }
    }

    /**
     * Each override value from the model goes into a property. viewNotNull gives every non-null
     * value its own lifetime, which ends when the value changes or the listener's lifetime ends.
     */
    class MyCommandModelListener : RootExtListener<CommandModel> {
        override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: CommandModel) {
            val property = Property<RdPatchCommandDescriptorStart?>(null)
            // the overriding command stays in effect until the next override replaces it
            property.viewNotNull(lifetime) { lt, start ->
                val service = getInstance(session)
                val command = Command(
                    start.name,
                    start.projectId,
                    ProtocolGroupId(start.groupId),
                    start.isNavigatable
                )
                // The command is set when the override's lifetime starts. At its end it is cleared
                // only if the field still holds an equal command, so a command set afterward by
                // startCommand is not wiped.
                lt.bracketOrThrow({
                    service.commandFromBackend = command
                }, {
                    if (service.commandFromBackend == command) {
                        service.commandFromBackend = null
                    }
                })
            }
            model.overrideCommandFromBackend.advise(lifetime) {
                property.set(it)
            }
        }
    }
}
