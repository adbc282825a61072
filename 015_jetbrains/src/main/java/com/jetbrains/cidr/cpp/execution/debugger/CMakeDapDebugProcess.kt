/*
 * Drives a CMake script debugging session over the Debug Adapter Protocol, using lsp4j to exchange
 * JSON-RPC messages with CMake through a Unix domain socket or a Windows named pipe. Every request
 * to the adapter is a suspend task placed on one bounded queue and run strictly in order by a
 * single sender coroutine, so initialization, breakpoint updates, stepping, variable fetching and
 * shutdown never overlap. Adapter events arrive on a separate receiver thread in DAPClient, which
 * turns stops into suspend contexts that the stack and value classes render lazily by queueing
 * further requests. Connection waits for CMake to announce it is listening, and stopAsync runs a
 * single teardown that closes every stream, handle and coroutine the session opened.
 */
package com.jetbrains.cidr.cpp.execution.debugger

import com.intellij.execution.ExecutionResult
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.icons.AllIcons
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.psi.search.ProjectScope
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ConcurrencyUtil
import com.intellij.util.ThreeState
import com.intellij.util.io.await
import com.intellij.util.text.nullize
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerBundle
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XNavigatable
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import com.intellij.xdebugger.impl.XDebuggerManagerImpl
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.pty4j.windows.cygwin.CygwinPTYInputStream
import com.pty4j.windows.cygwin.CygwinPTYOutputStream
import com.pty4j.windows.winpty.NamedPipe
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.WinBase
import com.sun.jna.platform.win32.WinNT
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.SocketChannel
import java.util.Collections
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import org.eclipse.lsp4j.debug.BreakpointEventArguments
import org.eclipse.lsp4j.debug.Capabilities
import org.eclipse.lsp4j.debug.ConfigurationDoneArguments
import org.eclipse.lsp4j.debug.ContinueArguments
import org.eclipse.lsp4j.debug.ExitedEventArguments
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.NextArguments
import org.eclipse.lsp4j.debug.PauseArguments
import org.eclipse.lsp4j.debug.ScopesArguments
import org.eclipse.lsp4j.debug.SetBreakpointsArguments
import org.eclipse.lsp4j.debug.Source
import org.eclipse.lsp4j.debug.SourceBreakpoint
import org.eclipse.lsp4j.debug.StackFrame
import org.eclipse.lsp4j.debug.StackTraceArguments
import org.eclipse.lsp4j.debug.StackTraceResponse
import org.eclipse.lsp4j.debug.StepInArguments
import org.eclipse.lsp4j.debug.StepOutArguments
import org.eclipse.lsp4j.debug.SteppingGranularity
import org.eclipse.lsp4j.debug.StoppedEventArguments
import org.eclipse.lsp4j.debug.TerminateArguments
import org.eclipse.lsp4j.debug.Variable
import org.eclipse.lsp4j.debug.VariablesArguments
import org.eclipse.lsp4j.debug.VariablesResponse
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.eclipse.lsp4j.jsonrpc.MessageConsumer
import org.eclipse.lsp4j.jsonrpc.debug.DebugLauncher
import org.eclipse.lsp4j.jsonrpc.messages.RequestMessage
import org.jetbrains.annotations.Contract
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.ProcessHandlerWrapper

/**
 * Owns the session's coroutine scope, the request queue, the connection streams and the breakpoint
 * bookkeeping shared by the nested handler, frame, value and client classes.
 */
class CMakeDapDebugProcess(
  session: XDebugSession,
  private val executionResult: ExecutionResult,
  private val pipePath: String,
) : XDebugProcess(session) {
  companion object {
    val LOG: Logger = CMakeDebugProcess.LOG
    /**
     * Counter that gives each instance a distinct thread and coroutine name suffix, such as
     * CMakeDapDebugProcess-3.
     */
    val ourId = AtomicInteger()
  }

  /**
   * Child of the plugin service scope, so cancelling the service also ends this session, while the
   * SupervisorJob keeps one failing child from cancelling its siblings.
   */
  private val myDebugSessionScope: CoroutineScope
  /**
   * The one consumer of mySendQueue; cancelChildren on it aborts the task that is running at that
   * moment.
   */
  private val mySender: Job

  /**
   * Set in connect; requests made before that would throw, which is why stopAsync checks
   * isInitialized before queueing a terminate.
   */
  internal lateinit var myServer: IDebugProtocolServer
  private lateinit var myReceiver: Future<Void>
  private val myReceiverExecutor: ExecutorService
  /**
   * Holds at most 100 waiting tasks; enqueue uses add, which throws IllegalStateException instead
   * of blocking once the queue is full.
   */
  private val mySendQueue: BlockingQueue<suspend () -> Unit> = ArrayBlockingQueue(100)
  /**
   * Holds the first stop promise; every later stopAsync call returns that same promise without
   * tearing down again.
   */
  private val myStopPromise = AtomicReference<Promise<Any>>()
  /**
   * Counted down by the exited event; stopAsync checks it to decide whether terminate is needed
   * and how long to wait for disconnection.
   */
  private val myTargetExited = CountDownLatch(1)
  /**
   * Breakpoints grouped per file; syncBreakpoints sends a file's whole set and getLineBreakpoint
   * looks up the one at a stopped line.
   */
  internal val myFileBreakpoints: MutableMap<VirtualFile, MutableSet<XLineBreakpoint<CMakeLineBreakpointProperties>>> = ConcurrentHashMap()
  private val myVarNamesProvider = CMakeVarNamesProvider(session.project)
  /**
   * connect polls this until it reaches zero before sending configurationDone, so no breakpoint
   * registration is still in flight when the script starts.
   */
  internal val myPendingBreakpointCount = AtomicInteger()

  /**
   * Pending run-to-cursor target, sent as an extra breakpoint by syncBreakpoints and cleared by
   * the stopped handler once execution stops on it.
   */
  @Volatile
  private var myRunToPosition: XSourcePosition? = null

  /**
   * Reply to the initialize request; null until that request completes, in which case no terminate
   * request is sent on stop.
   */
  @Volatile
  private var myCapabilities: Capabilities? = null
  private val myBreakpointHandlers = arrayOf<XBreakpointHandler<*>>(CMakeDapLineBreakpointHandler(this))
  private val myCPPEnvironment: CPPEnvironment
  /**
   * Streams, channels, handles and the socket file deleter opened while connecting; each is closed
   * once during stop cleanup, ignoring failures.
   */
  private val myCloseables = Collections.synchronizedList(ArrayList<Closeable>())
  /**
   * Frames captured before a plain step into; the stopped handler takes and clears them to detect
   * a step into non-project code.
   */
  private val myStackBeforeStepIn = AtomicReference<Array<StackFrame>?>()

  /**
   * Set after the launch tasks are queued; once true, console output no longer releases the
   * connect semaphore.
   */
  @Volatile
  private var myConnected = false
  /**
   * One permit, created already taken, so getPipeStreams suspends until CMake prints that it is
   * waiting for a client.
   */
  private val myCanConnectSemaphore = Semaphore(1, 1)

  override fun getEditorsProvider(): XDebuggerEditorsProvider {
    return CMakeDapDebugProcessGetEditorsProviderClosure()
  }

  /**
   * Falls back to a separate handler only when the execution result has none; either way it is
   * wrapped so the debugger controls stopping.
   */
  override fun doGetProcessHandler(): ProcessHandler {
    val processHandler = executionResult.processHandler ?: CMakeDapDebugProcessDoGetProcessHandlerHandlerClosure()
    return ProcessHandlerWrapper(this, processHandler)
  }

  init {
    // Yields a prefix such as CMakeDapDebugProcess-3, reused to name the session scope, the sender
    // coroutine and the receiver thread.
    val namePrefix = javaClass.simpleName + "-" + ourId.incrementAndGet()
    val pluginCoroutineContext = session.project.getService(CMakeDapDebugService::class.java).coroutineScope.coroutineContext
    myDebugSessionScope = CoroutineScope(pluginCoroutineContext + SupervisorJob(pluginCoroutineContext.job) + CoroutineName("$namePrefix-session"))
    // Each task runs in its own child coroutine that is joined before the next is taken, so
    // requests never overlap and cancelChildren can abort just the current one.
    mySender = myDebugSessionScope.launch(CoroutineName("$namePrefix-sender")) {
      while (isActive) {
        // Polling with a one-second timeout instead of blocking forever lets the loop see isActive
        // turn false after the scope is cancelled.
        val task = mySendQueue.poll(1, TimeUnit.SECONDS) ?: continue
        try {
          launch(block = CMakeDapDebugProcessClosure1x1(task)).join()
        }
        catch (e: Exception) {
          // A failed task is logged and reported as a notification but does not end the loop;
          // cancellations from stopAsync are dropped silently.
          if (e !is CancellationException) {
            LOG.warn(e)
            showErrorNotification("cmake.dbg.command.error", e)
          }
        }
      }
    }
    // Single thread on which lsp4j reads and dispatches incoming messages, so DAPClient callbacks
    // arrive one at a time.
    myReceiverExecutor = ConcurrencyUtil.newSingleThreadExecutor("$namePrefix-receiver")
    // Precondition: the run profile state must have stored the environment on the process handler,
    // otherwise construction fails here.
    myCPPEnvironment = executionResult.processHandler.getUserData(CMakeRunProfileState.CPP_ENVIRONMENT_KEY)!!
    executionResult.processHandler.addProcessListener(object : ProcessAdapter() {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        // CMake prints this line when its debug server is ready; only then can the socket or pipe
        // be opened.
        if (!myConnected && event.text?.contains("Waiting for debugger client to connect") == true) {
          myCanConnectSemaphore.release()
        }
      }

      override fun processTerminated(event: ProcessEvent) {
        val exitCode = event.exitCode
        val console = this@CMakeDapDebugProcess.session.consoleView
        LOG.debug("CMake process terminated with exit code $exitCode")
        console?.print("Process terminated with exit code $exitCode\n", ConsoleViewContentType.SYSTEM_OUTPUT)
      }
    })
  }

  /**
   * Connection runs asynchronously; any failure is reported and ends the whole session rather than
   * leaving it half connected.
   */
  override fun sessionInitialized() {
    myDebugSessionScope.launch {
      try {
        connect()
      }
      catch (e: Exception) {
        LOG.warn(e)
        showErrorNotification("cmake.dbg.failed.to.connect", e)
        session.stop()
      }
    }
  }

  /**
   * Order matters: initialize goes on the queue before breakpoints are registered, and launch and
   * configurationDone go on only after all registrations finish, so the adapter sees the DAP
   * handshake in order.
   */
  suspend fun connect() {
    val (input, output) = getPipeStreams(pipePath)
    myCloseables.add(input)
    myCloseables.add(output)
    // The wrapper only logs when debug logging is on; it labels by message type, so requests are
    // shown as out and every other message as in.
    val launcher = DebugLauncher.Builder<IDebugProtocolServer>()
      .setExecutorService(myReceiverExecutor)
      .setLocalService(DAPClient(this))
      .setRemoteInterface(IDebugProtocolServer::class.java)
      .setInput(input)
      .setOutput(output)
      .wrapMessages { consumer: MessageConsumer ->
        MessageConsumer { message ->
          if (LOG.isDebugEnabled) {
            val prefix = if (message is RequestMessage) "out: " else "in: "
            LOG.debug(prefix + message)
          }
          consumer.consume(message)
        }
      }
      .create()
    myServer = launcher.remoteProxy
    // Starts the receiver on myReceiverExecutor; the returned future is cancelled during stop
    // cleanup.
    myReceiver = launcher.startListening()
    // Capabilities are stored for stopAsync, which consults supportsTerminateRequest.
    enqueue {
      myCapabilities = myServer.initialize(InitializeRequestArguments().apply {
        clientID = "clion"
        clientName = "clion"
        adapterID = "cmake"
        pathFormat = "path"
      }).await()
    }
    // checkCanInitBreakpoints returns false, so breakpoints are registered here, once the
    // connection exists.
    readAction {
      session.initBreakpoints()
    }
    // Waits by polling every 10 ms; if the count never drops to zero the script is never launched.
    while (myPendingBreakpointCount.get() > 0) {
      kotlinx.coroutines.delay(10)
    }
    session.rebuildViews()
    session.setPauseActionSupported(true)
    session.ui?.defaults?.initContentAttraction("FrameContent", "startup")
    // The replies to launch and configurationDone are not awaited, so the next queued task can
    // start right away.
    enqueue {
      myServer.launch(emptyMap<String, Any>())
      myServer.configurationDone(ConfigurationDoneArguments())
    }
    myConnected = true
  }

  /**
   * Not a suspending call; it returns as soon as the task is queued and the task runs later on the
   * sender coroutine.
   */
  private fun enqueue(f: suspend () -> Unit) {
    mySendQueue.add(f)
  }

  /**
   * Stops the platform from registering breakpoints on its own before connect has a server to send
   * them to.
   */
  override fun checkCanInitBreakpoints() = false

  override fun createConsole(): ExecutionConsole {
    return executionResult.executionConsole
  }

  /**
   * Like the step requests below, the reply is not awaited; the next stop arrives as a stopped
   * event handled by DAPClient.
   */
  override fun resume(context: XSuspendContext?) {
    enqueue { myServer.continue_(ContinueArguments()) }
  }

  override fun startStepOver(context: XSuspendContext?) {
    enqueue {
      myServer.next(NextArguments().apply { granularity=SteppingGranularity.LINE })
    }
  }

  /**
   * Saves the current frames first so the stopped handler can tell whether the step entered code
   * outside the project and step back out.
   */
  override fun startStepInto(context: XSuspendContext?) {
    enqueue {
      myStackBeforeStepIn.set((context?.activeExecutionStack as? CMakeDapExecutionStack)?.stack?.stackFrames)
      myServer.stepIn(StepInArguments().apply { granularity=SteppingGranularity.LINE })
    }
  }

  /**
   * Clearing the saved frames makes isSteppedIntoLibraryCode return false, so a forced step into
   * stays wherever it lands.
   */
  override fun startForceStepInto(context: XSuspendContext?) {
    enqueue {
      myStackBeforeStepIn.set(null)
      myServer.stepIn(StepInArguments().apply { granularity=SteppingGranularity.LINE })
    }
  }

  override fun startStepOut(context: XSuspendContext?) {
    enqueue {
      myServer.stepOut(StepOutArguments().apply { granularity=SteppingGranularity.LINE })
    }
  }

  /**
   * After the pause reply the position is reported directly from the first thread's stack; the
   * later pause stopped event is then ignored because the session is already suspended.
   */
  override fun startPausing() {
    enqueue {
      myServer.pause(PauseArguments()).await()
      // Falls back to thread id 0 when the adapter lists no threads.
      val tid = myServer.threads().await().threads.firstOrNull()?.id?:0
      val stacktrace = myServer.stackTrace(StackTraceArguments().apply { threadId=tid }).await()
      session.positionReached(CMakeDapSuspendContext(this@CMakeDapDebugProcess, stacktrace))
    }
  }

  /**
   * The target is kept in myRunToPosition so syncBreakpoints adds it as an extra line breakpoint
   * in that file before execution continues.
   */
  override fun runToPosition(position: XSourcePosition, context: XSuspendContext?) {
    enqueue {
      myRunToPosition = position
      syncBreakpoints(position.file)
      myServer.continue_(ContinueArguments())
    }
  }

  /**
   * Only the first call tears down; it drops queued work, aborts the running task and queues a
   * shutdown task, or cleans up at once if connect never got a server.
   */
  override fun stopAsync(): Promise<Any> {
    val newPromise = AsyncPromise<Any>()
    if (myStopPromise.compareAndSet(null, newPromise)) {
      // Pending requests are discarded so the shutdown task below is the next one the sender runs.
      mySendQueue.clear()
      mySender.cancelChildren()
      // Resolves the promise, stops the receiver, stops the session, closes every stream and
      // handle and finally cancels the session scope, which also ends the sender loop.
      val cleanup = {
        newPromise.setResult(Any())
        if (::myReceiver.isInitialized) {
          myReceiver.cancel(true)
        }
        myReceiverExecutor.shutdownNow()
        session.stop()
        for (closeable in myCloseables) {
          runCatching { closeable.close() }
        }
        myDebugSessionScope.cancel()
      }
      if (::myServer.isInitialized) {
        enqueue {
          // A one-millisecond wait is in effect an instant check of whether the exited event
          // already arrived.
          val targetExited = myTargetExited.await(1, TimeUnit.MILLISECONDS)
          try {
            // Terminate is requested only if the target is still running and the adapter
            // advertised supportsTerminateRequest in its initialize response.
            if (!targetExited && myCapabilities?.supportsTerminateRequest ?: false) {
              myServer.terminate(TerminateArguments())?.await()
            }
          }
          finally {
            try {
              // If the target exited, up to 5 seconds are allowed for the disconnect step,
              // otherwise only 100 ms, so stopping a running script does not hang.
              val timeout = if (targetExited) 5.seconds else 100.milliseconds
              withBackgroundProgress(session.project, CLionCMakeBundle.message("cmake.dbg.disconnecting.progress.title"), true,
                                     CMakeDapDebugProcessStopAsyncClosure1x1(this@CMakeDapDebugProcess, timeout))
            }
            catch (e: TimeoutCancellationException) {
              // the wait for disconnection is bounded; running out of time is not an error
            }
            catch (e: Exception) {
              // Other cancellations propagate, but the finally block still runs cleanup first.
              if (e is CancellationException) throw e
              LOG.warn("Error while stopping debug session", e)
            }
            finally {
              cleanup()
            }
          }
        }
      }
      else {
        cleanup()
      }
    }
    return myStopPromise.get()
  }

  override fun getBreakpointHandlers(): Array<XBreakpointHandler<*>> {
    return myBreakpointHandlers
  }

  /**
   * Both callbacks only queue work, so breakpoint changes reach the adapter in order with other
   * requests; breakpoints without a source position are ignored.
   */
  class CMakeDapLineBreakpointHandler(val proc: CMakeDapDebugProcess) :
    XBreakpointHandler<XLineBreakpoint<CMakeLineBreakpointProperties>>(CMakeLineBreakpointType::class.java) {
    override fun registerBreakpoint(breakpoint: XLineBreakpoint<CMakeLineBreakpointProperties>) {
      val position = breakpoint.sourcePosition ?: return
      proc.enqueue(CMakeDapDebugProcessCMakeDapLineBreakpointHandlerRegisterBreakpointClosure(position, this, breakpoint))
    }

    override fun unregisterBreakpoint(breakpoint: XLineBreakpoint<CMakeLineBreakpointProperties>, temporary: Boolean) {
      val position = breakpoint.sourcePosition ?: return
      proc.enqueue(CMakeDapDebugProcessCMakeDapLineBreakpointHandlerUnregisterBreakpointClosure(position, this, breakpoint))
    }
  }

  /**
   * DAP setBreakpoints replaces every breakpoint for a source, so the file's full set is sent each
   * time; an empty set clears that file on the adapter.
   */
  suspend fun syncBreakpoints(file: VirtualFile) {
    val fileBreakpoints = myFileBreakpoints[file] ?: HashSet()
    val line1ToBreakpoint = HashMap<Line1, XLineBreakpoint<CMakeLineBreakpointProperties>>()
    val dapBreakpoints = ArrayList<SourceBreakpoint>()
    // When two breakpoints share a line, both lines are sent but the map keeps only the last
    // breakpoint for that line.
    fileBreakpoints.forEach { bp ->
      dapBreakpoints.add(
        SourceBreakpoint().apply { setLine1(getLine1(bp)) })
      line1ToBreakpoint[getLine1(bp)] = bp
    }

    // The run-to target is sent as a plain line breakpoint but not put in the map, so it is never
    // marked verified or invalid.
    val runTo = myRunToPosition
    if (runTo != null && runTo.file == file) {
      dapBreakpoints.add(SourceBreakpoint().apply { setLine1(getLine1(runTo)) })
    }
    // The file is identified by its local path; pathFormat was set to path during initialize.
    val response = myServer.setBreakpoints(SetBreakpointsArguments().apply {
      source = Source().apply { path=file.path }
      breakpoints = dapBreakpoints.toTypedArray()
    }).await()
    val dapLines = HashSet<Line1>()
    // A breakpoint is marked verified only when the adapter returns a verified entry on the same
    // line.
    response.breakpoints.forEach { dapBp ->
      dapLines.add(getLine1(dapBp))
      if (dapBp.isVerified) {
        line1ToBreakpoint[getLine1(dapBp)]?.let { session.setBreakpointVerified(it) }
      }
    }
    // Breakpoints whose line is missing from the reply, for example because the adapter moved
    // them, are marked invalid.
    line1ToBreakpoint.forEach { (line1, bp) ->
      if (!dapLines.contains(line1)) {
        session.setBreakpointInvalid(bp, null)
      }
    }
  }

  /**
   * True only when the stack grew by exactly one frame, the previous top frame is in project
   * scope, and the new top frame is outside it or cannot be resolved. Example: 2 frames in a
   * project CMakeLists.txt, then 3 frames whose top file is outside the project, gives true.
   */
  private suspend fun isSteppedIntoLibraryCode(prevStack: Array<StackFrame>?, curStack: Array<StackFrame>): Boolean {
    if (prevStack == null || prevStack.isEmpty()) return false
    if (curStack.size != prevStack.size + 1) return false
    val projectScope = ProjectScope.getProjectScope(session.project)
    // A previous top frame that cannot be resolved to a file makes the result false.
    return findVirtualFile(prevStack[0].source.path)?.let {
      readAction { projectScope.accept(it) }
    } == true &&
           findVirtualFile(curStack[0].source.path)?.let {
             readAction { !projectScope.accept(it) }
           } != false
  }

  /**
   * Evaluation is queued like every other request; the closure receives the expression, position
   * and callback.
   */
  class CMakeDapEvaluator(val proc: CMakeDapDebugProcess, val frame: CMakeDapStackFrame) : XDebuggerEvaluator() {
    override fun evaluate(expression: String, callback: XEvaluationCallback, expressionPosition: XSourcePosition?) {
      proc.enqueue(CMakeDapDebugProcessCMakeDapEvaluatorEvaluateClosure(expression, this, expressionPosition, callback))
    }
  }

  /**
   * errorText is set by the stopped handler for exception stops and passed to the top frame, which
   * shows it as its first child.
   */
  class CMakeDapSuspendContext(val proc: CMakeDapDebugProcess, val stack: StackTraceResponse?) : XSuspendContext() {
    var errorText: String? = null

    /**
     * A null stack, for example before any stack trace was fetched, means no active execution
     * stack is shown.
     */
    override fun getActiveExecutionStack(): XExecutionStack? {
      val s = stack ?: return null
      return CMakeDapExecutionStack(proc, s, errorText)
    }

    override fun toString(): String {
      val topFrame = stack?.stackFrames?.firstOrNull()
      return if (topFrame != null) "${topFrame.source.path}:${getLine1(topFrame)}" else "no stack"
    }
  }

  /**
   * Each frame is labelled with the name of the next frame down, so frame i shows the name of
   * frame i+1.
   */
  class CMakeDapExecutionStack(val proc: CMakeDapDebugProcess, val stack: StackTraceResponse, private val errorText: String? = null) :
    XExecutionStack(
      CLionCMakeBundle.message("cmake.dbg.execution.stack.display.name")) {
    /**
     * Cached so computeStackFrames reuses the same top frame object, including its error text and
     * lazily loaded macro arguments.
     */
    private var myTopFrame: CMakeDapStackFrame? = null
    override fun getTopFrame(): XStackFrame? {
      myTopFrame?.let { return it }
      // An empty or missing frame list gives no top frame.
      stack.stackFrames?.takeIf { it.isNotEmpty() }?.let { frames ->
        val funcName = frames.getOrNull(1)?.name
        val topFrame = CMakeDapStackFrame(proc, frames[0], funcName, errorText)
        myTopFrame = topFrame
        return topFrame
      }
      return null
    }

    /**
     * Adds the cached top frame, then builds the rest; only the top frame carries errorText.
     */
    override fun computeStackFrames(firstFrameIndex: Int, container: XStackFrameContainer) {
      val frames = ArrayList<XStackFrame>()
      stack.stackFrames?.let { cmakeFrames ->
        addFrame(frames, topFrame)
        // Starts at 1 because index 0 is the top frame already added; the deepest frame gets a
        // null function name from getOrNull.
        for (i in 1..<cmakeFrames.size) {
          val f = cmakeFrames[i]
          val funcName = cmakeFrames.getOrNull(i+1)?.name
          addFrame(frames, CMakeDapStackFrame(proc, f, funcName))
        }
      }
      container.addStackFrames(frames, true)
    }

    /**
     * Inserts a synthetic native frame right after any frame whose function name is in
     * NATIVE_FUNCTIONS.
     */
    private fun addFrame(frames: MutableList<XStackFrame>, frame: XStackFrame?) {
      if (frame != null) {
        frames.add(frame)
        if (frame is CMakeDapStackFrame) {
          frame.myFuncName?.takeIf { CMakeDebugProcess.NATIVE_FUNCTIONS.contains(it) }?.let {
            frames.add(CMakeDebugProcess.CMakeNativeStackFrame())
          }
        }
      }
    }

    override fun toString(): String {
      val topFrame = stack.stackFrames?.firstOrNull()
      return if (topFrame != null) "${topFrame.source.path}:${getLine1(topFrame)}" else "no frames"
    }
  }

  /**
   * Wraps one DAP frame; variables and macro arguments are fetched lazily through the process
   * queue.
   */
  class CMakeDapStackFrame(
    val proc: CMakeDapDebugProcess,
    val dapFrame: StackFrame,
    @NlsSafe funcName: String?,
    private val errorText: String? = null,
  ) : XStackFrame() {
    companion object {
      val missingFuncNamePattern = Regex("^.* Line [0-9]+$")
      /**
       * Maps the adapter's top-level variable groups to the names shown in the tree, for example
       * CacheVariables becomes CMakeCache.txt.
       */
      private val topLevelGroupUiNames = hashMapOf(
        "CacheVariables" to "CMakeCache.txt",
        "Locals" to "Current Scope",
        "Targets" to "Targets",
        "Tests" to "Tests",
        "ENV" to "ENV",
      )
    }

    @NlsSafe
    val myFuncName: String? = funcName.nullize(true)?.takeIf { !missingFuncNamePattern.matches(it) }

    /**
     * A Ref, so a computed null result is cached as well and not fetched again.
     */
    @Volatile
    private var myMacroCallArgs: Ref<CMakeMacroCallArgs?>? = null

    /**
     * Renders a frame as function name, file and line, for example "my_func
     * src/CMakeLists.txt:12".
     */
    override fun customizePresentation(component: ColoredTextContainer) {
      val position = sourcePosition
      if (position != null) {
        if (myFuncName != null) {
          component.append("$myFuncName ", SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
        }
        position.file.let { file ->
          val fileName = file.name
          // Many directories share this file name, so the parent directory name is added to tell
          // them apart.
          if (fileName == "CMakeLists.txt") {
            file.parent?.let {
              component.append(it.name+"/", SimpleTextAttributes.REGULAR_ATTRIBUTES)
            }
          }
          component.append(fileName, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        }
        component.append(":${getLine1(position)}", SimpleTextAttributes.REGULAR_ATTRIBUTES)
        component.setIcon(AllIcons.Debugger.Frame)
      }
      else {
        component.append(XDebuggerBundle.message("invalid.frame"), SimpleTextAttributes.ERROR_ATTRIBUTES)
      }
    }

    /**
     * Built from path and function name only, so the frame keeps its identity when the line
     * changes during a step.
     */
    override fun getEqualityObject(): Any {
      val suffix = if (myFuncName != null) ":$myFuncName" else ""
      return "${dapFrame.source.path}$suffix"
    }

    override fun getSourcePosition(): XSourcePosition? {
      return proc.findVirtualFile(dapFrame.source.path)?.let {
        XDebuggerUtil.getInstance().createPosition(it, getLine0(dapFrame).value)
      }
    }

    /**
     * Queued fetch of scopes and variables; children are always delivered on the UI thread, even
     * the partial list left after a failure.
     */
    override fun computeChildren(node: XCompositeNode) {
      proc.enqueue {
        val childrenList = XValueChildrenList()
        try {
          if (errorText != null) {
            childrenList.add(CMakeDapErrorXValue(errorText))
          }
          val scopes = proc.myServer.scopes(ScopesArguments().apply { frameId = dapFrame.id }).await()
          // Declared nullable but starts at 0; it is replaced by the reference of the Locals group
          // when one is found.
          var localVarsReference: Int? = 0
          val position = sourcePosition
          var macroArgs: CMakeMacroCallArgs? = null
          for (scope in scopes.scopes) {
            val scopeVars = proc.myServer.variables(VariablesArguments().apply { variablesReference = scope.variablesReference }).await()
            val macroParamNames = proc.myVarNamesProvider.getMacroParamNames(position?.file, getLine0(dapFrame))
            macroArgs = fetchMacroCallArgs(macroParamNames, scopeVars)
            for (v in scopeVars.variables) {
              // Bookkeeping entries and the raw macro argument group are hidden from the tree.
              if (v.name == "CurrentLine" || v.name == "Directories" || isMacroArgs(v)) continue
              val topLevelGroupName = topLevelGroupUiNames[v.name]
              val uiName = topLevelGroupName ?: v.name
              val isLocals = v.name == "Locals"
              val isCMakeCaches = v.name == "CacheVariables"
              if (isLocals) {
                localVarsReference = v.variablesReference
              }
              childrenList.add(
                CMakeDapNamedValue(
                  proc, v, false, isCMakeCaches, topLevelGroupName != null, customName = uiName,
                  macroArgs = if (isLocals) macroArgs else null))
            }
          }
          // The names provider supplies variable names used near this frame's line; matching
          // locals and macro arguments are added again as watch entries that can navigate to that
          // line.
          val vfile = position?.file
          val names = proc.myVarNamesProvider.getNames(vfile, getLine0(dapFrame))
          if (localVarsReference != null && names.isNotEmpty()) {
            val locals = proc.myServer.variables(VariablesArguments().apply { variablesReference = localVarsReference }).await()
            for (v in locals.variables) {
              // Macro parameters are skipped here and added from the macro argument list below
              // instead.
              if (macroArgs?.isMacroArgument(v.name) == true) continue
              names[v.name]?.let {
                childrenList.add(CMakeDapNamedValue(proc, v, true, file = vfile, line = it))
              }
            }
            macroArgs?.variables?.forEach { v ->
              names[v.name]?.let {
                childrenList.add(CMakeDapNamedValue(proc, v, true, file = vfile, line = it))
              }
            }
          }
        }
        catch (e: Exception) {
          if (e is CancellationException) throw e
          LOG.warn(e)
          node.setErrorMessage(CLionCMakeBundle.message("cmake.dbg.failed.to.compute.children"))
        }
        // Posted with non-modal state, so the tree is updated when no modal dialog is open.
        ApplicationManager.getApplication().invokeLater({
                                                          node.addChildren(childrenList, true)
                                                        }, ModalityState.nonModal())
      }
    }

    /**
     * Returns the cached value when present; otherwise scans scopes and keeps the first that
     * contains a macro argument group.
     */
    suspend fun getMacroCallArgs(position: XSourcePosition?): CMakeMacroCallArgs? {
      myMacroCallArgs?.let { return it.get() }
      var result: CMakeMacroCallArgs? = null
      val macroParamNames = proc.myVarNamesProvider.getMacroParamNames(position?.file, position?.let { getLine0(it) } ?: Line0(0))
                            ?: return null
      val scopes = proc.myServer.scopes(ScopesArguments().apply { frameId = dapFrame.id }).await()
      for (scope in scopes.scopes) {
        val scopeVars = proc.myServer.variables(VariablesArguments().apply { variablesReference = scope.variablesReference }).await()
        result = fetchMacroCallArgs(macroParamNames, scopeVars)
        if (result != null) break
      }
      myMacroCallArgs = Ref(result)
      return result
    }

    /**
     * Returns null when either input is null or no variable in the response is a macro argument
     * group; otherwise it fetches that group's children.
     */
    private suspend fun fetchMacroCallArgs(macroParamNames: List<String>?, variables: VariablesResponse?): CMakeMacroCallArgs? {
      if (macroParamNames == null || variables == null) return null
      val macroArgsReference = (variables.variables.firstOrNull { isMacroArgs(it) })
                                 ?.variablesReference
                               ?: return null
      val macroArgVars = proc.myServer.variables(VariablesArguments().apply { variablesReference = macroArgsReference }).await()
      return CMakeMacroCallArgs(macroParamNames, macroArgVars.variables)
    }

    override fun getEvaluator(): XDebuggerEvaluator {
      return CMakeDapEvaluator(proc, this)
    }

    override fun toString(): String {
      return "${dapFrame.source.path}:${getLine1(dapFrame)}"
    }
  }

  /**
   * Tree node for one adapter variable; file and line, when both set, allow navigation and inline
   * display.
   */
  class CMakeDapNamedValue(
    internal val proc: CMakeDapDebugProcess,
    name: String,
    private val value: String?,
    internal val dapVarReference: Int,
    private val isWatch: Boolean = false,
    internal val isCMakeCaches: Boolean = false,
    private val isTopLevelGroup: Boolean = false,
    private val file: VirtualFile? = null,
    private val line: Line0? = null,
    internal val macroArgs: CMakeMacroCallArgs? = null,
    @NlsSafe private val customEvaluationExpression: String? = null,
  ) : XNamedValue(name) {
    /**
     * Copies name, value and child reference from the DAP variable, letting customName override
     * the shown name.
     */
    constructor(
      proc: CMakeDapDebugProcess,
      dapVar: Variable,
      isWatch: Boolean = false,
      isCMakeCaches: Boolean = false,
      isTopLevelGroup: Boolean = false,
      file: VirtualFile? = null,
      line: Line0? = null,
      @NlsSafe customName: String? = null,
      macroArgs: CMakeMacroCallArgs? = null,
    ) : this(
      proc, customName ?: dapVar.name, dapVar.value, dapVar.variablesReference, isWatch, isCMakeCaches, isTopLevelGroup = isTopLevelGroup,
      file = file, line = line, macroArgs = macroArgs)

    override fun canNavigateToSource(): Boolean {
      return line != null && file != null
    }

    override fun computeSourcePosition(navigatable: XNavigatable) {
      navigatable.setSourcePosition(if (file != null && line != null) XDebuggerUtil.getInstance().createPosition(file, line.value) else null)
    }

    override fun computeInlineDebuggerData(callback: XInlineDebuggerDataCallback): ThreeState {
      if (file != null && line != null) {
        computeSourcePosition { pos -> callback.computed(pos) }
        return ThreeState.YES
      }
      return ThreeState.NO
    }

    override fun computePresentation(node: XValueNode, place: XValuePlace) {
      // DAP gives a variablesReference of 0 to a variable that has no children, so only positive
      // values show an expand arrow.
      val canHaveChildren = dapVarReference > 0
      // Watch entries get the watch icon, group rows get none and ordinary values get the value
      // icon.
      val icon = if (isWatch) AllIcons.Debugger.Watch else (if (isTopLevelGroup) null else AllIcons.Debugger.Value)
      node.setPresentation(icon, CMakeDapValuePresentation(value, !isTopLevelGroup), canHaveChildren)
    }

    override fun computeChildren(node: XCompositeNode) {
      proc.enqueue(CMakeDapDebugProcessCMakeDapNamedValueComputeChildrenClosure(this, node))
    }

    /**
     * Falls back to the shown name, so a group renamed for display is evaluated under its display
     * name.
     */
    override fun getEvaluationExpression(): String = customEvaluationExpression ?: name
  }

  /**
   * Group rows pass showValue false, so only their name is drawn, followed by a space instead of
   * the usual separator.
   */
  class CMakeDapValuePresentation(private val value: String?, private val showValue: Boolean = true) : XValuePresentation() {
    override fun getSeparator(): String {
      if (showValue) {
        return super.getSeparator()
      }
      return " "
    }

    override fun renderValue(renderer: XValueTextRenderer) {
      if (showValue) value?.let {
        renderer.renderStringValue(it)
      }
    }
  }

  /**
   * Error row with an empty name whose presentation shows the given text.
   */
  class CMakeDapErrorXValue(val errorText: String) : XNamedValue("") {
    override fun computePresentation(node: XValueNode, place: XValuePlace) {
      node.setPresentation(AllIcons.Debugger.Db_exception_breakpoint, CMakeDapDebugProcessCMakeDapErrorXValueComputePresentationClosure(errorText), false)
    }
  }

  /**
   * Receives adapter events on the receiver thread and moves their handling onto the request
   * queue, so it is ordered with the requests.
   */
  class DAPClient(val proc: CMakeDapDebugProcess) : IDebugProtocolClient {
    /**
     * Chooses what a stop means: run-to target reached, user breakpoint, default error breakpoint,
     * a step that entered code outside the project, or a plain stop to display.
     */
    override fun stopped(args: StoppedEventArguments?) {
      proc.enqueue {
        val prevStack = proc.myStackBeforeStepIn.getAndSet(null)
        // A pause stop while already suspended is dropped because startPausing has already
        // reported the position.
        if (args?.reason == "pause" && proc.session.isSuspended) {
          return@enqueue
        }
        val tid = args?.threadId ?: 0
        val stacktrace = proc.myServer.stackTrace(StackTraceArguments().apply { threadId = tid }).await()
        val suspendContext = CMakeDapSuspendContext(proc, stacktrace)
        // Lookups need a top frame whose path resolves locally; otherwise the stop is shown as a
        // plain position.
        if (args?.reason == "breakpoint") {
          val topFrame = stacktrace.stackFrames.firstOrNull()
          val topFrameFile = topFrame?.let { proc.findVirtualFile(it.source.path) }
          if (topFrame != null && topFrameFile != null) {
            val runToPos = proc.myRunToPosition
            val runToLine = runToPos?.let { getLine0(it) }
            // Stopping on the run-to line clears the target and resyncs the file, which removes
            // that temporary breakpoint; the stop is then shown as a position.
            if (runToLine == getLine0(topFrame) && runToPos?.file == topFrameFile) {
              proc.myRunToPosition = null
              proc.syncBreakpoints(topFrameFile)
            }
            else {
              val breakpoint = getLineBreakpoint(topFrameFile, getLine0(topFrame))
              if (breakpoint != null) {
                // A disabled breakpoint, or one whose conditions the session rejects, resumes
                // execution at once; with no matching breakpoint, the stop is shown as a plain
                // position.
                if (!breakpoint.isEnabled || !proc.session.breakpointReached(breakpoint, null, suspendContext)) {
                  proc.session.resume()
                }
                return@enqueue
              }
            }
          }
        }
        // The adapter's message is shortened for the error row, and the default error breakpoint
        // decides whether to stop; without one the position is shown.
        if (args?.reason == "exception") {
          suspendContext.errorText = extractErrorMessage(args.text)
          val breakpoint = CMakeExceptionBreakpointType.findDefaultErrorBreakpoint(proc.session.project)
          if (breakpoint != null) {
            if (!breakpoint.isEnabled || !proc.session.breakpointReached(breakpoint, null, suspendContext)) {
              proc.session.resume()
            }
            return@enqueue
          }
        }
        // Every reason other than step is shown directly; only steps are checked for entering code
        // outside the project.
        if (args?.reason != "step") {
          proc.session.positionReached(suspendContext)
          return@enqueue
        }
        val stackFrames = stacktrace.stackFrames
        // Stepping into code outside the project is undone by stepping out at once, so the user
        // stays in project files.
        if (proc.isSteppedIntoLibraryCode(prevStack, stackFrames)) {
          proc.startStepOut(suspendContext)
        }
        else {
          proc.session.positionReached(suspendContext)
        }
      }
    }

    /**
     * Keeps only the body of a "CMake Error at ... (message):" block, for example "CMake Error at
     * CMakeLists.txt:3 (message):\n  bad\n\n" becomes "bad"; other text is returned unchanged.
     */
    private fun extractErrorMessage(text: String?): String? {
      if (text == null) {
        return null
      }
      val errorTextLines = text.lines()
      val line0 = errorTextLines.getOrNull(0)
      if (line0 != null && errorTextLines.size > 1 && line0.startsWith("CMake Error at ") && line0.endsWith(" (message):")) {
        return errorTextLines.drop(1)
          .filter { it.isNotBlank() }
          .joinToString("\n") { line -> line.trim() }
      }
      return text
    }

    /**
     * The latch is released before stopAsync so the shutdown task skips terminate and allows the
     * longer disconnect wait.
     */
    override fun exited(args: ExitedEventArguments?) {
      proc.myTargetExited.countDown()
      proc.stopAsync()
    }

    /**
     * Only changed events that report a verified breakpoint are handled; they are matched to a
     * user breakpoint by file and line.
     */
    override fun breakpoint(args: BreakpointEventArguments?) {
      if (args == null) return
      if (args.reason == "changed" && args.breakpoint.isVerified) {
        getLineBreakpoint(proc.findVirtualFile(args.breakpoint.source.path), getLine0(args.breakpoint))?.let { bp ->
          proc.session.setBreakpointVerified(bp)
        }
      }
    }

    /**
     * Returns the first breakpoint on that line in the file, or null if the file is unknown or has
     * none.
     */
    private fun getLineBreakpoint(vfile: VirtualFile?, line0: Line0): XLineBreakpoint<CMakeLineBreakpointProperties>? {
      if (vfile == null) return null
      val fileBreakpoints = proc.myFileBreakpoints[vfile] ?: emptySet()
      return fileBreakpoints.firstOrNull { getLine0(it) == line0 }
    }
  }

  /**
   * Suspends on the semaphore until CMake reports it is waiting, then opens the platform transport
   * and registers each opened resource for cleanup.
   */
  internal suspend fun getPipeStreams(pipePath: String): Pair<InputStream, OutputStream> {
    myCanConnectSemaphore.acquire()
    // Outside Windows the path is a Unix domain socket, read and written through a blocking
    // channel.
    if (!SystemInfo.isWindows) {
      val socketAddress = UnixDomainSocketAddress.of(pipePath)
      val channel = SocketChannel.open(StandardProtocolFamily.UNIX)
      myCloseables.add(channel)
      channel.configureBlocking(true)
      if (!channel.connect(socketAddress)) {
        throw Exception("Failed to connect to socket")
      }
      // The socket file is removed during cleanup.
      myCloseables.add(Closeable {
        File(pipePath).delete()
      })
      return Pair(ChanInputStream(channel), ChanOutputStream(channel))
    }
    // On Windows the named pipe is opened in overlapped mode and retried every 10 ms until it
    // opens or the session stops.
    var lastError: Int? = null
    while (true) {
      if (session.isStopped) throw RuntimeException("Failed to open debugger pipe")
      val handle = Kernel32.INSTANCE.CreateFile(
        /* lpFileName =            */ pipePath,
        /* dwDesiredAccess =       */ WinNT.GENERIC_READ or WinNT.GENERIC_WRITE,
        /* dwShareMode =           */ 0,
        /* lpSecurityAttributes =  */ null,
        /* dwCreationDisposition = */ WinNT.OPEN_EXISTING,
        /* dwFlagsAndAttributes =  */ WinNT.FILE_FLAG_OVERLAPPED,
        /* hTemplateFile =         */ null
      )
      if (handle != WinBase.INVALID_HANDLE_VALUE) {
        myCloseables.add(Closeable {
          Kernel32.INSTANCE.CloseHandle(handle)
        })
        val pipe = NamedPipe(handle, false)
        return Pair(CygwinPTYInputStream(pipe), CygwinPTYOutputStream(pipe))
      }
      val error = Kernel32.INSTANCE.GetLastError()
      // An error code is logged only when it differs from the previous attempt, so repeated
      // failures do not flood the log.
      if (lastError == null || lastError != error) {
        LOG.warn("Failed to create pipe for debugger, CreateFile($pipePath) error: 0x" + Integer.toHexString(error))
      }
      lastError = error
      kotlinx.coroutines.delay(10)
    }
  }

  /**
   * Puts the exception message, or its class name when there is none, into the localized message
   * for the given key.
   */
  private fun showErrorNotification(messageKey: String, e: Exception) {
    showErrorNotification(CLionCMakeBundle.message(messageKey, e.message ?: e.javaClass.simpleName))
  }

  internal fun showErrorNotification(@NlsSafe message: String) {
    XDebuggerManagerImpl.getNotificationGroup().createNotification(message, NotificationType.ERROR).notify(session.project)
  }

  /**
   * Null or empty paths give null; other paths are converted through the toolchain environment to
   * a local path and then looked up with refresh enabled.
   */
  @Contract("null -> null")
  private fun findVirtualFile(filePath: String?): VirtualFile? {
    val localPath = if (filePath.isNullOrEmpty()) null else myCPPEnvironment.toLocalPath(null, filePath)
    return localPath?.let { VfsUtil.findFileByIoFile(File(localPath), true) }
  }
}
