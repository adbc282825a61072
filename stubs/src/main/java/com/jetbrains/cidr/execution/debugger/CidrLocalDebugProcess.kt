// Stand-in for the debugger's local debug process: debugs a program on this machine through the run parameters'
// debugger driver (GDB's here). The session's C/C++ line breakpoints go to the driver; a stop suspends the session at
// the stopped frame; the process ends with the program (or the debugger).
package com.jetbrains.cidr.execution.debugger

import com.intellij.execution.ExecutionException
import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.openapi.util.Key
import com.intellij.util.system.CpuArch
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.frame.XSuspendContext
import com.jetbrains.cidr.ArchitectureType
import com.jetbrains.cidr.execution.RunParameters
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrLineBreakpointType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ConcurrentHashMap

open class CidrLocalDebugProcess private constructor(
  parameters: RunParameters,
  session: XDebugSession,
  val consoleBuilder: TextConsoleBuilder,
  private val events: Events,
) : CidrDebugProcess(session, session.project, parameters.debuggerDriverConfiguration.createDriver(events, architecture),
                     CoroutineScope(SupervisorJob())) {
  @Throws(ExecutionException::class)
  constructor(parameters: RunParameters, session: XDebugSession, consoleBuilder: TextConsoleBuilder) :
    this(parameters, session, consoleBuilder, Events())

  private val driver = getDriverInTests()
  private val handler = Handler()
  /** The session's breakpoints by the driver's numbers. */
  private val breakpoints = ConcurrentHashMap<Int, XBreakpoint<*>>()
  private val inferior: DebuggerDriver.Inferior

  init {
    events.process = this
    driver.startDebuggerProcess()
    driver.processHandler!!.startNotify()
    inferior = driver.loadForLaunch(parameters.installer, architecture.id)
  }

  override fun doGetProcessHandler(): ProcessHandler = handler

  override fun createConsole(): ExecutionConsole? = consoleBuilder.console?.also { it.attachToProcess(handler) }

  override fun getBreakpointHandlers(): Array<XBreakpointHandler<*>> = arrayOf(
    object : XBreakpointHandler<XLineBreakpoint<CidrLineBreakpointType.Properties>>(CidrLineBreakpointType::class.java) {
      override fun registerBreakpoint(breakpoint: XLineBreakpoint<CidrLineBreakpointType.Properties>) {
        val file = breakpoint.sourcePosition?.file ?: return
        try {
          breakpoints[driver.addBreakpoint(file.path, breakpoint.line).id] = breakpoint
          session.setBreakpointVerified(breakpoint)
        }
        catch (e: ExecutionException) {
          session.setBreakpointInvalid(breakpoint, e.message)
        }
      }

      /** The driver here removes no breakpoint: a stop at one the session no longer has runs on. */
      override fun unregisterBreakpoint(breakpoint: XLineBreakpoint<CidrLineBreakpointType.Properties>, temporary: Boolean) {
        breakpoints.values.remove(breakpoint)
      }
    })

  override fun resume(context: XSuspendContext?) {
    driver.resume()
  }

  override fun stop() {
    driver.processHandler?.destroyProcess()
  }

  private fun stopped(place: DebuggerDriver.StopPlace, cause: CidrSuspensionCause, breakpoint: XBreakpoint<*>?) {
    val frame = place.frame?.let { listOf(CidrStackFrame(place.thread?.id ?: 0, it)) } ?: emptyList()
    val context = CidrSuspendContext(CidrExecutionStack("thread ${place.thread?.id ?: "?"}", frame, cause))
    when {
      breakpoint == null && cause.causeType == CidrSuspensionCause.Type.BREAKPOINT -> driver.resume()
      breakpoint == null -> session.positionReached(context)
      !session.breakpointReached(breakpoint, null, context) -> driver.resume()
    }
  }

  /** The session's process: it starts the program once the session shows it, and ends with it. */
  private inner class Handler : ProcessHandler() {
    override fun startProcess() {
      try {
        inferior.start()
      }
      catch (e: ExecutionException) {
        notifyTextAvailable("${e.message}\n", com.intellij.execution.process.ProcessOutputTypes.STDERR)
        ended(-1)
      }
    }

    override fun destroyProcess() = stop()

    fun ended(code: Int) {
      if (isProcessTerminated) return
      driver.processHandler?.destroyProcess()
      notifyProcessTerminated(code)
    }
  }

  /** What the driver reports, told to the process once it is made. */
  private class Events : DebuggerDriver.Handler {
    @Volatile
    var process: CidrLocalDebugProcess? = null

    override fun handleBreakpoint(stopPlace: DebuggerDriver.StopPlace, breakpointNumber: Int) {
      process?.let { it.stopped(stopPlace, CidrSuspensionCause(CidrSuspensionCause.Type.BREAKPOINT, "breakpoint $breakpointNumber"), it.breakpoints[breakpointNumber]) }
    }

    override fun handleSignal(stopPlace: DebuggerDriver.StopPlace, signal: String, meaning: String?) {
      process?.stopped(stopPlace, CidrSuspensionCause(CidrSuspensionCause.Type.SIGNAL, "$signal: $meaning"), null)
    }

    override fun handleInterrupted(stopPlace: DebuggerDriver.StopPlace) {
      process?.stopped(stopPlace, CidrSuspensionCause(CidrSuspensionCause.Type.INTERRUPTED, "interrupted"), null)
    }

    override fun handleTargetTerminated(exitStatus: DebuggerDriver.ExitStatus) {
      process?.handler?.ended(exitStatus.exitCode)
    }

    override fun handleExited(code: Int) {
      process?.handler?.ended(code)
    }

    override fun handleDebuggerOutput(text: String, type: Key<*>) {
      process?.handler?.notifyTextAvailable(text, type)
    }
  }

  private companion object {
    val architecture: ArchitectureType = ArchitectureType.forVmCpuArch(CpuArch.CURRENT) ?: ArchitectureType.X86_64
  }
}
