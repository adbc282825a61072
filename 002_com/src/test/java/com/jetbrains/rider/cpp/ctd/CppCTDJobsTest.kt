/*
 * Drives the compile-time debugger frontend through the backend's cppCTDModel. Putting a session
 * model into its sessions map opens a debug session and a run tab. Setting the session's suspend
 * context suspends it, clearing the context resumes it, and firing onEvaluationFinished stops it.
 * Frames and locals come from calls on the models that the tests answer themselves, and the
 * step-back and restart actions check the session and send their requests back on the session
 * model.
 */
package com.jetbrains.rider.cpp.ctd

import com.intellij.execution.ui.RunContentManager
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.ComputeFramesArg
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.ide.model.RichAttributedTextPart
import com.jetbrains.rd.ide.model.StackFrameModelBase
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rider.model.CppCTDExecutionStackModel
import com.jetbrains.rider.model.CppCTDSessionModel
import com.jetbrains.rider.model.CppCTDStepBackwardActionModel
import com.jetbrains.rider.model.CppCTDStackFrameModel
import com.jetbrains.rider.model.CppCTDSuspendContextModel
import com.jetbrains.rider.model.CppCTDValueModel
import com.jetbrains.rider.model.cppCTDModel
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.swing.Icon

class CppCTDJobsTest {
  @Test
  fun `a compile-time debugger session the backend adds opens a debug tab, stops where the backend says, shows its locals and ends with the evaluation`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val model = project.solution.cppCTDModel
    // Session 3 is named "constexpr fib(5)", the name the tab must show.
    val sessionModel = CppCTDSessionModel("constexpr fib(5)", 3)
    model.sessions[3] = sessionModel

    // Adding the model is enough to start exactly one debug session.
    val session = XDebuggerManager.getInstance(project).debugSessions.single()
    val process = session.debugProcess as CppCTDProcess
    assertSame(sessionModel, process.sessionProxy)
    val tab = RunContentManager.getInstance(project).allDescriptors.single()
    assertEquals("constexpr fib(5)", tab.displayName)
    // The tab's component carries the session id.
    assertEquals(3, CppCTDHost.getSessionId(tab.component))

    // The frame text comes in two parts with styles 1 and 0, and customizePresentation must hand
    // these styles on unchanged.
    val frame = CppCTDStackFrameModel(RichAttributedTextModel(listOf(RichAttributedTextPart("fib", null, 1), RichAttributedTextPart("(int)", null, 0))), null)
    @Suppress("UNCHECKED_CAST")
    (frame.computeLocals as RdCall<Unit, List<ValueEntityModelBase>>).set { _, _ -> RdTask.fromResult(listOf(CppCTDValueModel("n", "int", "5", false, null))) }
    // A suspend context whose stack has this frame on top suspends the session.
    sessionModel.suspendContext.set(CppCTDSuspendContextModel(CppCTDExecutionStackModel("fib", frame)))
    assertTrue(session.isSuspended)
    val top = session.currentStackFrame as CppCTDStackFrame
    val text = mutableListOf<String>()
    top.customizePresentation(object : ColoredTextContainer {
      override fun append(fragment: String, attributes: SimpleTextAttributes) { text += "$fragment/${attributes.style}" }
      override fun setIcon(icon: Icon?) {}
    })
    assertEquals(listOf("fib/1", "(int)/0"), text)

    // computeChildren may answer later, so the children or the error message go into a future that
    // is read with a 10-second limit.
    val locals = CompletableFuture<XValueChildrenList>()
    top.computeChildren(object : XCompositeNode {
      override fun addChildren(children: XValueChildrenList, last: Boolean) { locals.complete(children) }
      override fun setErrorMessage(errorMessage: String) { locals.completeExceptionally(AssertionError(errorMessage)) }
    })
    val local = locals.get(10, TimeUnit.SECONDS).getValue(0) as CppCTDXValue
    var shown: Pair<XValuePresentation, Boolean>? = null
    // The presentation and the hasChildren flag the value reports are kept in shown.
    local.computePresentation(object : XValueNode {
      override fun setPresentation(icon: Icon?, presentation: XValuePresentation, hasChildren: Boolean) { shown = presentation to hasChildren }
    }, XValuePlace.TREE)
    assertEquals("n", local.name)
    assertEquals("int", shown!!.first.type)
    assertFalse(shown!!.second)

    // Clearing the suspend context only resumes the session; onEvaluationFinished is what ends it.
    sessionModel.suspendContext.set(null)
    assertFalse(session.isSuspended)
    sessionModel.onEvaluationFinished.fire()
    assertTrue(session.isStopped)
  }

  @Test
  fun `a stack whose frames the backend fails to compute, with no message, shows the error`(@TempDir dir: Path) {
    Host.openProject(dir)
    // This stack has no top frame, and its computeFrames call fails with an IllegalStateException
    // that has no message.
    val stackModel = CppCTDExecutionStackModel("fib", null)
    @Suppress("UNCHECKED_CAST")
    (stackModel.computeFrames as RdCall<ComputeFramesArg, List<StackFrameModelBase>>)
      .set { _, _ -> RdTask<List<StackFrameModelBase>>().apply { fail(IllegalStateException()) } }
    val error = CompletableFuture<String>()
    // Frames are asked for from index 1. Any frames delivered fail the future, since only the
    // error is expected.
    CppCTDExecutionStack(stackModel, Lifetime.Eternal).computeStackFrames(1, object : XExecutionStack.XStackFrameContainer {
      override fun addStackFrames(stackFrames: List<XStackFrame>, last: Boolean) { error.completeExceptionally(AssertionError("frames")) }
      override fun errorOccurred(errorMessage: String) { error.complete(errorMessage) }
    })
    // With no message, the error shown is the exception's toString, which is its class name.
    assertEquals(IllegalStateException().toString(), error.get(10, TimeUnit.SECONDS))
  }

  @Test
  fun `a session again under an id the backend used before is shown in that session's tab`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val sessions = project.solution.cppCTDModel.sessions
    // Id 1 is used again after id 2, with a new model and a new name.
    sessions[1] = CppCTDSessionModel("first", 1)
    sessions[2] = CppCTDSessionModel("second", 2)
    sessions[1] = CppCTDSessionModel("first again", 1)
    val tabs = RunContentManager.getInstance(project).allDescriptors
    // Only two tabs exist, in the order the ids first came, although three debug sessions were
    // started.
    assertEquals(listOf(1, 2), tabs.map { CppCTDHost.getSessionId(it.component) })
    assertEquals(3, XDebuggerManager.getInstance(project).debugSessions.size)
    // The newest session, for id 1 again, runs in the first tab.
    assertSame(tabs[0], XDebuggerManager.getInstance(project).debugSessions.last().runContentDescriptor)
  }

  @Test
  fun `the registered step-back action, shown for a compile-time session only, is enabled while paused where the backend can step back and sends it the request`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val action = ActionManager.getInstance().getAction("CppCTDStepBackwardAction")
    // Each call builds a fresh event from a copy of the action's template presentation and the
    // project context, then updates the action on it.
    fun update() = AnActionEvent.createFromDataContext("DebuggerToolbar", action.templatePresentation.clone(), SimpleDataContext.getProjectContext(project))
      .also { action.update(it) }
    assertFalse(update().presentation.isVisible, "no session")

    val sessionModel = CppCTDSessionModel("constexpr f()", 4)
    val sent = mutableListOf<Any>()
    // Everything sent on the session's debuggerAction is recorded.
    sessionModel.debuggerAction.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { sent += it }
    project.solution.cppCTDModel.sessions[4] = sessionModel
    assertTrue(update().presentation.isVisible)
    // There is no suspend context yet, so the session counts as running.
    assertFalse(update().presentation.isEnabled, "running")
    // The session is paused with an empty stack, but hasStepBack is not set yet.
    sessionModel.suspendContext.set(CppCTDSuspendContextModel(null))
    assertFalse(update().presentation.isEnabled, "the backend has not said it can step back")
    sessionModel.hasStepBack.set(true)
    val event = update()
    assertTrue(event.presentation.isEnabled)
    action.actionPerformed(event)
    // Exactly one step-back request was sent.
    assertEquals(listOf(CppCTDStepBackwardActionModel()), sent)
  }

  @Test
  fun `the registered restart action asks the backend to restart the compile-time session of the debug tab`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val action = ActionManager.getInstance().getAction("CppCTRestartAction")
    val sessionModel = CppCTDSessionModel("constexpr g()", 5)
    var restarts = 0
    // Counts every restart signal the session model fires.
    sessionModel.restart.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { restarts++ }
    project.solution.cppCTDModel.sessions[5] = sessionModel
    // The context holds only the project, yet the action still reaches session 5.
    val event = AnActionEvent.createFromDataContext("DebuggerToolbar", action.templatePresentation.clone(), SimpleDataContext.getProjectContext(project))
    action.update(event)
    assertTrue(event.presentation.isEnabled)
    action.actionPerformed(event)
    assertEquals(1, restarts)
  }
}
