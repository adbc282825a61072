/*
 * Mirrors each command that the protocol model reports as current into the IDE command processor,
 * with one service per client app session. When the listener sees the documents model created,
 * bind watches the model's current command descriptor. Each non-null descriptor opens an IDE
 * command, which is finished when that descriptor's lifetime ends. suppress and
 * setCustomUndoConfirmationPolicy change two things for the span of a lifetime: whether new
 * descriptors are acted on, and which undo confirmation policy newly started commands receive.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.CommandProcessorEx
import com.intellij.openapi.command.CommandToken
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.actionSystem.TypedAction
import com.intellij.openapi.editor.impl.TypedActionImpl
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.CommandDescriptor
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RdCommandProcessor
import com.jetbrains.rd.ide.model.rdCommandProcessor
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.bracket
import com.jetbrains.rd.util.lifetime.onTermination
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.patches.isPatchEngineEnabled

class FrontendCommandsHost(private val session: ClientAppSession) : LifetimedService() {
  companion object {
    fun getInstance(project: Project) : FrontendCommandsHost = getInstance(project.frontendProjectSession.appSession)
    /**
     * Casts the app session to ClientSession to look up the service and throws if none is
     * registered for that session.
     */
    fun getInstance(session: ClientAppSession) : FrontendCommandsHost = (session as ClientSession).getService(FrontendCommandsHost::class.java)
                                                                        ?: error("Can't find service for $session")
  }

  private val LOG = Logger.getInstance(FrontendCommandsHost::class.java)

  private val commandProcessor by lazy { CommandProcessor.getInstance() as CommandProcessorEx }

  class ProtocolListener : RootExtListener<DocumentsOperationModel> {

    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: DocumentsOperationModel) =
      getInstance(session).bind(model.rdCommandProcessor)
  }

  /**
   * viewNotNull gives each non-null descriptor its own lifetime lt, which ends when the model's
   * current command changes or the service lifetime ends; the IDE command started below lives
   * exactly as long as lt.
   */
  private fun bind(commandProcessorModel: RdCommandProcessor) =
    commandProcessorModel.currentCommand.viewNotNull(serviceLifetime) { lt, cmdDescriptor ->
      if (suppressionReqs > 0) {
        if (LOG.isTraceEnabled) {
          LOG.trace("Command execution is suppressed, skipping command with name ${cmdDescriptor.name}.")
        }
        return@viewNotNull
      }

      // With the patch engine on, commands whose names exactly match an entry in ignoredCommands
      // are not mirrored at all.
      if (isPatchEngineEnabled && cmdDescriptor.name in ignoredCommands) {
        if (LOG.isTraceEnabled) {
          LOG.trace("Ignore command ${cmdDescriptor.name}")
        }
        return@viewNotNull
      }

      startFrontendCommand(cmdDescriptor, lt)
    }


  private var policy = UndoConfirmationPolicy.DEFAULT
  private var guard = false

  /**
   * Number of live suppress lifetimes; any value above zero makes bind drop incoming descriptors.
   */
  private var suppressionReqs = 0

  private val ignoredCommands = setOf(
    "Go to next hotspot",
    "Go to previous hotspot",
    "Hostpot.Update") // sic

  fun suppress(lifetime: Lifetime) {
    ApplicationManager.getApplication().assertIsDispatchThread()

    // Increments now and decrements when the lifetime ends, so calls nest: two overlapping
    // lifetimes give 2, and the count returns to 0 only after both have ended.
    lifetime.bracket({
      assert(suppressionReqs >= 0)
      suppressionReqs++
    }, {
      assert(suppressionReqs >= 1)
      suppressionReqs--
    })
  }

  private fun startFrontendCommand(cmdDescriptor: CommandDescriptor, lt: Lifetime) {
    // A null token means no command was opened here (typing post-processing or a nested command),
    // so nothing is registered to be finished.
    val command = startCommand(cmdDescriptor) ?: return
    lt.onTermination {
      finishCommand(command, cmdDescriptor.name)
    }
  }

  private fun finishCommand(command : CommandToken, commandName : String){
    // Only finish the command if one is still running
    if (commandProcessor.currentCommand!= null){
      commandProcessor.finishCommand(command, null)
    }
    else {
      LOG.error("The command '${commandName}' has already been interrupted by frontend.")
    }
    LOG.debug("<<< End command $commandName")
  }

  private fun startCommand(cmdDescriptor : CommandDescriptor): CommandToken?{
    val commandName = cmdDescriptor.name
    val isNavigation = cmdDescriptor.isNavigation
    val isTypingPostProcessor = cmdDescriptor.isTypingPostProcessor

    // A typing post-processor that arrives inside a running command does not open its own command;
    // the raw typed handler begins undoable post-processing and null is returned.
    if (commandProcessor.currentCommand != null && isTypingPostProcessor){
      LOG.debug("isTypingPostProcessor received. Tearing apart outer command")
      val rawHandler = (TypedAction.getInstance() as TypedActionImpl).defaultRawTypedHandler
      rawHandler.beginUndoablePostProcessing()
      return null
    }

    // A project is passed only when exactly one project session exists; with zero or several
    // sessions the command starts with a null project.
    val projectSession = session.projectSessions.singleOrNull()

    LOG.debug(">>> Start command " + commandName)
    // The policy field is read at this point, so a custom policy affects only commands started
    // while it is set.
    val command = commandProcessor.startCommand(projectSession?.project, commandName, null, policy)

    // The command is marked as navigation in document history even when startCommand returned null
    // for a nested command.
    if (isNavigation) {
      if (projectSession == null) {
        LOG.error("There is not project session for command: ${commandName}")
      } else {
        IdeDocumentHistory.getInstance(projectSession.project).includeCurrentCommandAsNavigation()
      }
    }

    if (command == null) {
      LOG.debug(
        "<<< End command $commandName: " +
          "(The command is nested into ${commandProcessor.currentCommandName}. Do nothing)")
      return null
    }
    return command
  }

  fun setCustomUndoConfirmationPolicy(lifetime: Lifetime, customPolicy: UndoConfirmationPolicy) {
    ApplicationManager.getApplication().assertIsDispatchThread()

    // guard forbids overlapping custom policies: a second call before the first lifetime ends
    // fails this assertion, and termination restores the saved policy.
    LOG.assertTrue(!guard)
    guard = true
    val oldPolicy = policy
    policy = customPolicy
    lifetime.onTermination {
      policy = oldPolicy
      guard = false
    }
  }
}
