/*
 * Connects an IDE debugger session to a protocol-side session model: creating the session builds a
 * CppCTDProcess, whose constructor subscribes to the model's suspend context. Each time the model
 * publishes a suspend context, a CppCTDSuspendContext is built and paused, and each time it
 * clears, the session is marked resumed. The helper function below starts the session through a
 * caller-supplied starter, turns off pause, drops the console tab and fires the model's
 * onTabClosed signal when the tab's content is disposed.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.ClientId.Companion.withClientId
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.Disposer
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import com.jetbrains.rd.ide.model.SuspendContextModelBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.debugger.BaseDebugProcessOverProtocol
import com.jetbrains.rider.debugger.IDebugProcessWithId
import com.jetbrains.rider.debugger.util.createLifetime
import com.jetbrains.rider.model.CppCTDSessionModel
import com.jetbrains.rider.model.CppCTDSuspendContextModel
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

private val LOG = Logger.getInstance(CppCTDProcess::class.java)

class CppCTDProcess(
  session: XDebugSession,
  val sessionProxy: CppCTDSessionModel,
  val project: Project,
  val sessionId: Long
) : BaseDebugProcessOverProtocol(session, sessionProxy), IDebugProcessWithId {
  override val id: Long get() = sessionId


  // Ends when the session ends or the project lifetime ends; the bracket logs at the start and
  // again when that lifetime terminates.
  @Suppress("UnstableApiUsage")
  private val sessionLifetime: Lifetime = session.createLifetime(project.lifetime).apply {
    bracketIfAlive({ LOG.debug("Session $sessionId started") }, { LOG.debug("Session $sessionId terminated") })
  }

  override fun getEditorsProvider(): XDebuggerEditorsProvider {
    return CppCTDebuggerEditorsProvider()
  }

  override fun doGetProcessHandler(): ProcessHandler? {
    // Builds a new handler object on each call.
    return CppCTDProcessDoGetProcessHandlerClosure()
  }

  // This block must stay below sessionLifetime, because Kotlin runs initializers in declaration
  // order and activateSession reads that field.
  init {
    activateSession(null)
  }

  private fun activateSession(instance: ClientId?) {
    LOG.info("Called activateSession, client ID: $instance")

    val session = session

    // The handler runs for each value the suspend context takes, and lf ends when that value is
    // replaced, so each context built below lives only until the next change.
    sessionProxy.suspendContext.view(sessionLifetime) { lf, suspendContextModel: SuspendContextModelBase? ->
      withClientId(instance) {
        if (suspendContextModel == null) {
          if (LOG.isTraceEnabled)
          {
            LOG.trace("Suspend context for session $sessionId disposed")
          }
          // A null context means the backend is running again, so the IDE session is told it has
          // resumed.
          session.sessionResumed()
        } else {
          if (LOG.isTraceEnabled) {
            LOG.trace("Suspend context for session $sessionId created")
          }

          @Suppress("UNCHECKED_CAST")
          val ctxModel = (suspendContextModel as CppCTDSuspendContextModel)
          val ctx = CppCTDSuspendContext(session, lf, suspendContextModel as CppCTDSuspendContextModel)
          ctx.onPause(true)
        }
      }
    }
  }

  // Stops the local session and returns an already-resolved promise, so callers do not wait for
  // the backend to confirm.
  override fun stopAsync(): Promise<in Any> {
    session.stop()
    return Promises.resolvedPromise()
  }
}

fun createAndStartCTDebugSession(
  project: Project,
  sessionModel: CppCTDSessionModel,
  lifetime: Lifetime,
  executionId: Long,
  xDebugStarter : (XDebuggerManager, XDebugProcessStarter) -> XDebugSession
): XDebugSession {
  val debuggerManager = XDebuggerManager.getInstance(project)

  // The caller decides how the session is started; this starter only supplies the process, built
  // with the given model and execution id.
  val newSession = xDebugStarter(debuggerManager, object : XDebugProcessStarter() {
    override fun start(session: XDebugSession): XDebugProcess {
      return CppCTDProcess(
        session,
        sessionModel,
        project,
        executionId
      )
    }
  })
  newSession.setPauseActionSupported(false)
  val debugTab = newSession.ui
  if (debugTab != null) {
    // Puts the frames view forward when the tab opens; the console content is removed below.
    debugTab.defaults.initContentAttraction("FrameContent", "startup")
    val console = debugTab.findContent("ConsoleContent")
    if (console != null) {
      debugTab.removeContent(console, true)
    }
    // Disposing the tab's content manager fires onTabClosed only while the given lifetime is
    // alive, so nothing is sent after that lifetime ends.
    Disposer.register(debugTab.contentManager, object : Disposable {
      override fun dispose() {
        lifetime.executeIfAlive {
          sessionModel.onTabClosed.fire()
        }
      }
    })
  }
  return newSession
}
