/*
 * Runs a debug session against a CMake process over a local TCP socket that uses a binary packet
 * protocol. connect() retries the connection, checks a banner and sends a token in a handshake. It
 * then starts a sender thread that drains a bounded queue and a receiver thread. The receiver
 * turns stop packets into session events and hands every other reply to the single request that is
 * waiting for one. A one-permit semaphore lets only one request be in flight, and a suspend
 * counter cancels requests that belong to a stop the user has already left. Stack frames,
 * variables, watches and the evaluator all use this request channel, and they combine debugger
 * values with names collected from the CMake PSI around the current line.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.DefaultDebugProcessHandler;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerBundle;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProviderBase;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XNavigatable;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XErrorValuePresentation;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cmake.CMakeListsFileType;
import com.jetbrains.cmake.psi.CMakeArgument;
import com.jetbrains.cmake.psi.CMakeCommand;
import com.jetbrains.cmake.psi.CMakeCommandArguments;
import com.jetbrains.cmake.psi.CMakeFile;
import com.jetbrains.cmake.psi.CMakeForeachCommand;
import com.jetbrains.cmake.psi.CMakeFunctionCommand;
import com.jetbrains.cmake.psi.CMakeIfCommand;
import com.jetbrains.cmake.psi.CMakeMacroCommand;
import com.jetbrains.cmake.psi.CMakeRoutine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.Icon;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;
import org.jetbrains.debugger.ProcessHandlerWrapper;

import static com.jetbrains.cidr.cpp.execution.debugger.CMakeDebugConstants.*;
import static com.jetbrains.cidr.cpp.execution.debugger.CMakePackets.*;

/**
 * Debug process for CMake scripts; the session sees one execution stack per stop, and all traffic
 * to the debugger goes through sendPacket (fire and forget) or sendRequest (one reply expected).
 */
public class CMakeDebugProcess extends XDebugProcess {

  static final Logger LOG = Logger.getInstance(CMakeDebugProcess.class);

  /**
   * Token sent back in the handshake reply; set by connect before the connection thread starts.
   */
  private String myDebugToken;
  /**
   * Token file deleted by the termination listener once the CMake process ends; it stays null if
   * connect was never called.
   */
  private File myDebugTokenFile;
  /**
   * Supplies the process handler watched for termination and the console shown by createConsole.
   */
  private final ExecutionResult myExecutionResult;

  /**
   * Maps file paths reported in backtraces to local paths in findVirtualFile.
   */
  private final CPPEnvironment myCPPEnvironment;

  /**
   * Volatile because UI-side checks such as checkCanPerformCommands and getCurrentStateMessage
   * read it from other threads while the connection thread assigns it.
   */
  private volatile Socket mySocket;
  private InputStream myInput;
  private OutputStream myOutput;
  /**
   * Bounded to 100 packets; when the queue is full, sendPacket keeps retrying one-second offers
   * until there is room or the session stops.
   */
  private final BlockingQueue<CMakePacket> mySendQueue = new ArrayBlockingQueue<>(100);
  /**
   * Set to true only after the handshake succeeds and back to false on connection failure; it
   * gates commands and the breakpoint handlers.
   */
  private volatile boolean myConnected;
  /**
   * Loop flag for the sender, the receiver, the breakpoint wait and sendRequest; only stopAsync
   * sets it.
   */
  private volatile boolean myStop;
  /**
   * Generation counter bumped on every resume, step and reported stop. A request tagged with an
   * older value is rejected or its reply discarded, so stale variable queries cannot fill a newer
   * frame.
   */
  private final AtomicLong mySuspendId = new AtomicLong();

  /**
   * Stays false until initial breakpoint registration finishes; while it is false the receiver
   * ignores stop packets entirely.
   */
  private volatile boolean myUpdatePosition;

  /**
   * Counted down once, when the debugger reports that the target exited; isTargetExited polls it
   * and stopAsync waits on it.
   */
  private final CountDownLatch myTargetExited = new CountDownLatch(1);
  /**
   * Non-null once shutdown has begun; the compare-and-set in stopAsync lets only the first caller
   * run the shutdown.
   */
  private final AtomicReference<Promise<Object>> myStopPromise = new AtomicReference<>();

  private volatile Future<?> mySender;
  private volatile Future<?> myReceiver;

  /**
   * One-shot callback for the request in flight. The receiver passes it every packet that is not a
   * stop, an exit or a debug message, and the callback clears itself on the first packet.
   */
  private volatile Consumer<@NotNull CMakePacket> myPacketConsumer = null;
  /**
   * Single permit held from the moment a request is sent until its reply reaches myPacketConsumer,
   * so replies can be matched to requests without ids.
   */
  private final Semaphore myRequestSemaphore = new Semaphore(1);

  /**
   * Returned by getBreakpointHandlers only while connected; before that the base handlers are
   * used.
   */
  private final XBreakpointHandler<?>[] myBreakpointHandlers = new XBreakpointHandler<?>[] {
    new CMakeLineBreakpointHandler()
  };
  /**
   * Maps debugger-assigned breakpoint ids to session breakpoints so that a breakpoint stop can be
   * resolved to the breakpoint that was hit.
   */
  private final Map<Integer, XBreakpoint<CMakeLineBreakpointProperties>> myBreakpoints = new ConcurrentHashMap<>();

  /**
   * Reverse of myBreakpoints, used to find the id to delete when a breakpoint is unregistered.
   */
  private final Map<XBreakpoint<CMakeLineBreakpointProperties>, Integer> myBreakpointIds = new ConcurrentHashMap<>();

  /**
   * Id of the temporary breakpoint created by runToPosition; the next stop asks the debugger to
   * delete it.
   */
  private volatile Integer myRunToPositionBreakpointId = null;

  /**
   * Stack captured by startStepInto and consumed by the next stop, which uses it to detect a step
   * into a file outside the project.
   */
  private final AtomicReference<List<CMakeBacktraceEntry>> myStackBeforeStepIn = new AtomicReference<>();
  /**
   * Breakpoint registrations sent but not yet answered; the connection thread waits until this
   * reaches zero before it handles the initial stop.
   */
  private final AtomicInteger myPendingBreakpointCount = new AtomicInteger();

  /**
   * Takes the CPP environment from the process handler's user data under
   * CMakeRunProfileState.CPP_ENVIRONMENT_KEY and adds a listener that reports the exit code and
   * cleans up the token file.
   */
  protected CMakeDebugProcess(@NotNull ExecutionResult executionResult,
                              @NotNull XDebugSession session) {
    super(session);
    myExecutionResult = executionResult;
    myCPPEnvironment = executionResult.getProcessHandler().getUserData(CMakeRunProfileState.CPP_ENVIRONMENT_KEY);
    myExecutionResult.getProcessHandler().addProcessListener(new ProcessListener() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        int exitCode = event.getExitCode();
        ConsoleView console = getSession().getConsoleView();
        if (console != null) {
          console.print("Process terminated with exit code " + exitCode + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
        }

        if (myDebugTokenFile != null)
          FileUtil.delete(myDebugTokenFile);
      }
    });
  }

  /**
   * Expression editors show the CMakeLists file type, but fragments are created as plain-text
   * files, so typed expressions get no CMake PSI.
   */
  @Override
  public @NotNull XDebuggerEditorsProvider getEditorsProvider() {
    return new XDebuggerEditorsProviderBase() {
      @Override
      public @NotNull FileType getFileType() {
        return CMakeListsFileType.INSTANCE;
      }

      @Override
      protected PsiFile createExpressionCodeFragment(@NotNull Project project,
                                                     @NotNull String text,
                                                     @Nullable PsiElement context,
                                                     boolean isPhysical) {
        return PsiFileFactory.getInstance(project).createFileFromText("expression.cmake", PlainTextLanguage.INSTANCE, text);
      }
    };
  }

  /**
   * Returns at once; connecting, the handshake, thread start-up and breakpoint registration all
   * run on a pooled thread. Any exception there is logged, shown as a notification and stops the
   * session.
   */
  public void connect(int debugPort, @NotNull String debugToken, @NotNull File debugTokenFile) throws ExecutionException {
    myDebugToken = debugToken;
    myDebugTokenFile = debugTokenFile;

    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      SocketAddress address = null;
      try {
        // Blocks until the debugger manager lists this session, so that getSession() calls below
        // act on a registered session.
        waitForDebugSessionInit();
        // Only the IPv4 loopback address is tried; getLocalHostAddress throws if localhost has
        // none.
        address = new InetSocketAddress(getLocalHostAddress(), debugPort);
        mySocket = connect(address);
        myInput = mySocket.getInputStream();
        myOutput = mySocket.getOutputStream();

        // The banner precedes all framed packets and must be consumed before readPacket can parse
        // anything.
        readBanner(myInput);

        // The sender must be running before runHandshake, because the handshake reply is only
        // enqueued through sendPacket; without the sender the reply would never leave and the
        // handshake read would block.
        mySender = ApplicationManager.getApplication().executeOnPooledThread(() -> {
          while (!myStop) {
            try {
              // The one-second poll timeout makes the loop check myStop at least once a second
              // even when nothing is queued.
              CMakePacket packet = mySendQueue.poll(1, TimeUnit.SECONDS);
              if (packet != null) {
                try {
                  sendPacket(myOutput, packet);
                }
                catch (IOException e) {
                  // Write failures after the target has exited are expected during teardown and
                  // are not logged.
                  if (!isTargetExited())
                    LOG.warn("Failed to send cmake debugger packet " + packet, e);
                }
              }
            }
            catch (InterruptedException e) {
              // stopAsync sets myStop before it cancels this future, so the interrupt it causes is
              // not logged.
              if (!myStop)
                LOG.warn(e);
            }
          }
        });

        // The handshake reads the socket directly; the receiver does not exist yet, so no packet
        // can be consumed by two readers. It returns the initial break-in stop, which is handled
        // only after breakpoints are registered.
        CMakePacketScTargetStopped initialStop = runHandshake();
        // From here on checkCanPerformCommands and getBreakpointHandlers report a live connection.
        myConnected = true;

        // The receiver is the only reader of myInput after the handshake, and it keeps reading
        // until myStop is set.
        myReceiver = ApplicationManager.getApplication().executeOnPooledThread(() -> {
          while (!myStop) {
            try {
              CMakePacket packet = readPacket(myInput);

              // Releases the wait in stopAsync and makes later read and write failures silent.
              if (packet instanceof CMakePacketScTargetExited) {
                myTargetExited.countDown();
              }
              else if (packet instanceof CMakePacketScTargetStopped) {
                // During shutdown any stop is answered with a terminate request. Before
                // breakpoints finish registering, myUpdatePosition is false and the stop is
                // neither reported nor resumed.
                if (isShutdownStarted())
                  sendPacket(new CMakePacketCsTerminate());
                else if (myUpdatePosition) {
                  // getAndSet clears the captured stack, so it is compared only against the first
                  // stop after the step-in.
                  List<CMakeBacktraceEntry> prevStack = myStackBeforeStepIn.getAndSet(null);
                  CMakeTargetStopReason stopReason = ((CMakePacketScTargetStopped)packet).stopReason;

                  CMakeSuspendContext suspendContext = new CMakeSuspendContext((CMakePacketScTargetStopped)packet);

                  // The temporary run-to breakpoint is deleted at whichever stop comes next,
                  // whether or not it was the one hit; the field is cleared only when the debugger
                  // confirms with BreakpointUpdated.
                  Integer runToPositionBreakpointId = myRunToPositionBreakpointId;
                  if (runToPositionBreakpointId != null) {
                    sendRequest(new CMakePacketCsDeleteBreakpoint(runToPositionBreakpointId))
                      .onSuccess(response -> {
                        if (response instanceof CMakePacketScBreakpointUpdated)
                          myRunToPositionBreakpointId = null;
                      });
                  }

                  // For a breakpoint stop, intArg is the debugger's breakpoint id. An id that is
                  // not in myBreakpoints, such as the temporary run-to breakpoint, is reported as
                  // a plain position. When breakpointReached returns false the session did not
                  // suspend, so execution is resumed.
                  if (stopReason == CMakeTargetStopReason.Breakpoint) {
                    int breakpointId = ((CMakePacketScTargetStopped)packet).intArg;
                    XBreakpoint<CMakeLineBreakpointProperties> breakpoint = myBreakpoints.get(breakpointId);
                    if (breakpoint != null) {
                      if (!getSession().breakpointReached(breakpoint, null, suspendContext))
                        resume(suspendContext);
                    }
                    else
                      positionReached(suspendContext);
                  }
                  else if (stopReason == CMakeTargetStopReason.Exception) {
                    // For an exception stop, strArg carries the error text; computeChildren shows
                    // it as the first child of the top frame.
                    suspendContext.setErrorDetails(((CMakePacketScTargetStopped)packet).strArg);

                    // If the project has a default error breakpoint, the stop goes through it like
                    // a line breakpoint, so its settings can resume; without one the stop is
                    // always shown.
                    XBreakpoint<CMakeExceptionBreakpointProperties> breakpoint =
                      CMakeExceptionBreakpointType.findDefaultErrorBreakpoint(getSession().getProject());
                    if (breakpoint != null) {
                      if (!getSession().breakpointReached(breakpoint, null, suspendContext))
                        resume(suspendContext);
                    }
                    else
                      positionReached(suspendContext);
                  }
                  else if (isSteppedIntoLibraryCode(prevStack, ((CMakePacketScTargetStopped)packet).backtrace)) {
                    sendPacket(new CMakePacketCsStepOut());
                  }
                  else {
                    positionReached(suspendContext);
                  }
                }
              }
              else if (!(packet instanceof CMakePacketDebugMessage)) {
                Consumer<CMakePacket> consumer = myPacketConsumer;
                if (consumer != null) consumer.accept(packet);
              }
            }
            catch (CMakeParsePacketException e) {
              // Errors are reported only while the session is live. After an exit, a shutdown or
              // an interrupt, broken reads are expected and stay silent, and the loop goes on
              // checking myStop.
              if (!Thread.currentThread().isInterrupted() && !isTargetExited() && !isShutdownStarted()) {
                logPacketParseError(e);
                showErrorNotification("cmake.dbg.failed.to.parse.packet", e);
              }
            }
            catch (IOException e) {
              if (!Thread.currentThread().isInterrupted() && !isTargetExited() && !isShutdownStarted()) {
                LOG.warn("Failed to read cmake debugger packet", e);
                showErrorNotification("cmake.dbg.failed.to.parse.packet", e);
              }
            }
          }
        });

        // breakpoints are initialized synchronously, after the receiver is running
        ReadAction.run(() -> getSession().initBreakpoints());

        // Acquiring and releasing the permit confirms that no request is in flight before the
        // pending count is checked. For example, two breakpoints raise the count to 2 inside
        // initBreakpoints, and the loop ends once both replies have decremented it to 0. The count
        // is raised synchronously in registerBreakpoint, so every registration is counted before
        // this wait begins.
        while (!myStop) {
          if (myRequestSemaphore.tryAcquire(1, TimeUnit.SECONDS)) {
            myRequestSemaphore.release();

            if (myPendingBreakpointCount.get() == 0) {
              break;
            }
          }
        }

        // Stops are reported only from this point, and the initial break-in is resolved only after
        // every breakpoint id is known, so a breakpoint on the first line can match.
        if (!myStop) {
          myUpdatePosition = true;
          getSession().rebuildViews();
          getSession().setPauseActionSupported(true);

          reachInitialBreakPositionOrResume(initialStop);
        }
        else {
          LOG.info("Stop waiting for breakpoints initialization: debug session stopped");
        }
      }
      catch (Exception e) {
        // A parse failure also logs its payload; every setup failure leaves myConnected false,
        // notifies the user and stops the session.
        CMakeParsePacketException parsePacketException = ObjectUtils.tryCast(e, CMakeParsePacketException.class);
        if (parsePacketException != null) {
          logPacketParseError(parsePacketException);
        }
        LOG.warn("Connection to " + (address != null ? address : "cmake") +  " failed", e);
        myConnected = false;
        showErrorNotification("cmake.dbg.failed.to.connect", e);
        getSession().stop();
      }
    });
  }

  /**
   * Bumps the generation before showing the stop, so requests started for the previous stop are
   * canceled and the new frames use a fresh id.
   */
  private void positionReached(CMakeSuspendContext suspendContext) {
    mySuspendId.incrementAndGet();
    getSession().positionReached(suspendContext);
  }

  /**
   * Includes the raw payload in the log when the exception carries one, which makes protocol
   * mismatches diagnosable.
   */
  private static void logPacketParseError(@NotNull CMakeParsePacketException e) {
    String payload = e.getPayload();
    if (StringUtil.isNotEmpty(payload))
      LOG.warn("Failed to parse cmake packet: " + payload, e);
    else
      LOG.warn(e);
  }

  /**
   * The exception message becomes the parameter of the bundle message, so the notification shows
   * the underlying cause.
   */
  private void showErrorNotification(@NotNull String messageKey, Exception e) {
    String details = e.getMessage();
    String msg = CLionCMakeBundle.message(messageKey, details);
    XDebuggerManagerImpl.getNotificationGroup().
      createNotification(msg, NotificationType.ERROR)
      .notify(getSession().getProject());
  }

  /**
   * A zero-timeout await is a non-blocking check: it returns true only when the latch has already
   * reached zero.
   */
  private boolean isTargetExited() {
    try {
      return myTargetExited.await(0, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      return false;
    }
  }

  /**
   * Makes up to three attempts with a growing back-off, and each attempt may take up to 30
   * seconds. Trace: a failure sleeps 100 ms and leaves 2 attempts, the next sleeps 500 ms and
   * leaves 1, the third sleeps 2500 ms and then rethrows. Only ConnectException is retried; if the
   * CMake process ends meanwhile, an ExecutionException is thrown instead.
   */
  private @NotNull Socket connect(@NotNull SocketAddress address)
    throws IOException, InterruptedException, ExecutionException {

    int connectAttemptLeft = 3;

    long backoffMillis = 100;
    ProcessHandler processHandler = myExecutionResult.getProcessHandler();

    while (!processHandler.isProcessTerminated()) {
      Socket socket;
      try {
        socket = new Socket();
        socket.connect(address, (int)TimeUnit.SECONDS.toMillis(30));
        LOG.debug("Connected to cmake debugger (" + address + ")");
      }
      catch (ConnectException ce) {
        Thread.sleep(backoffMillis);
        backoffMillis *= 5;

        if (--connectAttemptLeft == 0)
          throw ce;

        LOG.debug("Failed to connect to cmake debugger (" + address + "), attempts left " + connectAttemptLeft);
        continue;
      }

      return socket;
    }

    throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.cmake.terminated"));
  }

  /**
   * The debugger always stops once at start-up. If the top frame's file and line match a
   * registered breakpoint, the stop is reported through that breakpoint; otherwise execution
   * resumes with no suspend context.
   */
  private void reachInitialBreakPositionOrResume(@NotNull CMakePacketScTargetStopped initialStop) {
    CMakeBacktraceEntry initialBreakTopFrame = ContainerUtil.getFirstItem(initialStop.backtrace);

    XBreakpoint<CMakeLineBreakpointProperties> reachedBreakpoint = null;
    VirtualFile vfile = findVirtualFile(initialBreakTopFrame);
    if (vfile != null) {
      for (XBreakpoint<CMakeLineBreakpointProperties> breakpoint : myBreakpoints.values()) {
        XSourcePosition position = breakpoint.getSourcePosition();
        if (position != null && position.getLine() == line0(initialBreakTopFrame.line1) && vfile.equals(position.getFile())) {
          reachedBreakpoint = breakpoint;
          break;
        }
      }
    }

    if (reachedBreakpoint != null) {
      CMakeSuspendContext suspendContext = new CMakeSuspendContext(initialStop);
      if (!getSession().breakpointReached(reachedBreakpoint, null, suspendContext)) {
        resume(suspendContext);
      }
    }
    else {
      resume(null);
    }
  }

  /**
   * Returns true only when the stack grew by exactly one frame, the previous top frame lies in
   * project scope, and the new top frame is unresolved or outside project scope. For example, with
   * a previous depth of 2, a current depth of 3 whose top file is outside the project gives true;
   * a current depth of 2 gives false.
   */
  private boolean isSteppedIntoLibraryCode(@Nullable List<CMakeBacktraceEntry> prevStack,
                                           @NotNull List<CMakeBacktraceEntry> curStack) {
    if (prevStack != null && !prevStack.isEmpty() && curStack.size() == prevStack.size() + 1) {
      Project project = getSession().getProject();
      GlobalSearchScope projectScope = ProjectScope.getProjectScope(project);

      VirtualFile prevVFile = findVirtualFile(prevStack.get(0));
      // Scope checks run under a read action because they are called from the receiver thread.
      if (prevVFile != null && ReadAction.compute(() -> projectScope.accept(prevVFile))) {
        VirtualFile curVFile = findVirtualFile(curStack.get(0));
        return curVFile == null || !ReadAction.compute(() -> projectScope.accept(curVFile));
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  /**
   * Expects the server's handshake first, answers with the token, skips any debug messages, and
   * then requires a stop whose reason is InitialBreakIn; anything else fails the connection.
   */
  private @NotNull CMakePacketScTargetStopped runHandshake() throws IOException, CMakeParsePacketException {
    CMakePacket packet = CMakeDebugProcess.readPacket(myInput);
    if (!(packet instanceof CMakePacketScHandshake))
      throw new RuntimeException("Unexpected cmake packet " + packet.type.name());

    sendPacket(new CMakePacketCsHandshake(myDebugToken));

    while (true) {
      packet = CMakeDebugProcess.readPacket(myInput);
      if (!(packet instanceof CMakePacketDebugMessage)) break;
    }

    if (!(packet instanceof CMakePacketScTargetStopped) ||
        ((CMakePacketScTargetStopped)packet).stopReason != CMakeTargetStopReason.InitialBreakIn)
      throw new RuntimeException("Unexpected cmake packet " + packet.type.name());

    return (CMakePacketScTargetStopped)packet;
  }

  /**
   * Polls every 30 ms; an interrupt becomes a RuntimeException, which the connection thread's
   * catch reports as a failed connection.
   */
  private void waitForDebugSessionInit() {
    XDebugSession session = getSession();
    XDebuggerManager debuggerManager = XDebuggerManager.getInstance(session.getProject());
    while (!ContainerUtil.exists(debuggerManager.getDebugSessions(), s -> s == session)) {
      try {
        Thread.sleep(30);
      }
      catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Retries one-second offers until one succeeds or myStop is set; on a stop or an interrupt the
   * packet is dropped, not sent.
   */
  private void sendPacket(CMakePacket packet) {
    while (!myStop) {
      try {
        if (mySendQueue.offer(packet, 1, TimeUnit.SECONDS))
          break;
      }
      catch (InterruptedException e) {
        LOG.warn("Failed to enqueue cmake packet " + packet, e);
        break;
      }
    }
  }

  /**
   * Reuses the console from the execution result, so target output and debugger messages share one
   * view.
   */
  @Override
  public @NotNull ExecutionConsole createConsole() {
    ExecutionResult executionResult = myExecutionResult;
    return executionResult == null ? super.createConsole() : executionResult.getExecutionConsole();
  }

  /**
   * Wraps the real handler so the debugger can control the process; the silent default handler is
   * used only when no handler exists.
   */
  protected @NotNull ProcessHandler doGetProcessHandler() {
    ProcessHandler processHandler = myExecutionResult != null ? myExecutionResult.getProcessHandler() : null;
    if (processHandler == null) {
      processHandler = new DefaultDebugProcessHandler() {
        @Override
        public boolean isSilentlyDestroyOnClose() {
          return true;
        }
      };
    }
    else {
      processHandler = new ProcessHandlerWrapper(this, processHandler);
    }

    return processHandler;
  }

  /**
   * Commands need a finished handshake and a connected socket; before connect completes this
   * returns false.
   */
  @Override
  public boolean checkCanPerformCommands() {
    Socket socket = mySocket;
    return myConnected && socket != null && socket.isConnected();
  }

  /**
   * Returns false so the session does not register breakpoints on its own; connect calls
   * initBreakpoints once the receiver can deliver replies.
   */
  @Override
  public boolean checkCanInitBreakpoints() {
    return false;
  }

  /**
   * The generation is bumped before the continue is queued, so requests belonging to the stop
   * being left are canceled.
   */
  @Override
  public void resume(@Nullable XSuspendContext context) {
    mySuspendId.incrementAndGet();
    sendPacket(new CMakePacketCsContinue());
  }

  /**
   * Reports "disconnected" after the socket closes, the base state while connected, and
   * "connecting" before a socket exists.
   */
  @Override
  public @Nls String getCurrentStateMessage() {
    if (mySocket != null && mySocket.isClosed()) {
      return XDebuggerBundle.message("debugger.state.message.disconnected");
    } else if (mySocket != null && mySocket.isConnected()) {
      return super.getCurrentStateMessage();
    }
    else {
      return XDebuggerBundle.message("debugger.state.message.connecting");
    }
  }

  private boolean isShutdownStarted() {
    return myStopPromise.get() != null;
  }

  /**
   * Idempotent: the first caller runs the shutdown and later callers get the same promise. If the
   * connection was set up and the target is still running, it breaks in, requests termination and
   * waits up to 5 seconds for the exit packet. It then stops the loops, cancels both threads,
   * closes the socket, resolves the promise in a finally block and stops the session.
   */
  @Override
  public @NotNull Promise<Object> stopAsync() {
    AsyncPromise<Object> newPromise = new AsyncPromise<>();
    if (myStopPromise.compareAndSet(null, newPromise)) {
      Promises.runAsync(() -> {
        try {
          if (mySender != null) {
            try {
              // A 1 ms wait serves as a quick check whether the target has already exited.
              if (!myTargetExited.await(1, TimeUnit.MILLISECONDS)) {
                // Breaking in first means the terminate request arrives while the target is
                // stopped; any stop packet that arrives now is also answered with terminate
                // because shutdown has started.
                sendPacket(new CMakePacketCsBreakIn());
                sendPacket(new CMakePacketCsTerminate());
                myTargetExited.await(5, TimeUnit.SECONDS);
              }
            }
            catch (InterruptedException e) {
              LOG.debug("Failed to stop debug session gracefully", e);
            }
          }

          try {
            // myStop is set before the futures are canceled, so their loops exit and the
            // interrupts they get are not logged as errors.
            myStop = true;

            Future<?> sender = mySender;
            if (sender != null) sender.cancel(true);

            Future<?> receiver = myReceiver;
            if (receiver != null) receiver.cancel(true);

            if (mySocket != null)
              mySocket.close();
          }
          catch (IOException e) {
            LOG.warn("Error while stopping cmake debug session", e);
          }
        }
        finally {
          newPromise.setResult(new Object());
        }

        getSession().stop();
        return null;
      });
      return newPromise;
    }

    return myStopPromise.get();
  }

  /**
   * Unlike startStepInto, this leaves no captured stack, so the step into non-project code is
   * shown, not skipped.
   */
  @Override
  public void startForceStepInto(@Nullable XSuspendContext context) {
    mySuspendId.incrementAndGet();
    sendPacket(new CMakePacketCsStepIn());
  }

  /**
   * With a context, the current backtrace is saved so the next stop can detect a step into a
   * non-project file and step back out.
   */
  @Override
  public void startStepInto(@Nullable XSuspendContext context) {
    mySuspendId.incrementAndGet();
    if (context == null) {
      sendPacket(new CMakePacketCsStepIn());
    }
    else {
      CMakeExecutionStack currentStack = (CMakeExecutionStack)((CMakeSuspendContext)context).getActiveExecutionStack();
      myStackBeforeStepIn.set(currentStack.myStack);
      sendPacket(new CMakePacketCsStepIn());
    }
  }

  @Override
  public void startStepOver(@Nullable XSuspendContext context) {
    mySuspendId.incrementAndGet();
    sendPacket(new CMakePacketCsStepOver());
  }

  @Override
  public void startStepOut(@Nullable XSuspendContext context) {
    mySuspendId.incrementAndGet();
    sendPacket(new CMakePacketCsStepOut());
  }

  /**
   * Pausing does not bump the generation; the resulting stop does, through positionReached.
   */
  @Override
  public void startPausing() {
    sendPacket(new CMakePacketCsBreakIn());
  }

  /**
   * Creates a temporary breakpoint at the target line, converted to 1-based, and then continues.
   * If the breakpoint cannot be created, it warns and continues anyway. The id saved on success is
   * deleted at the next stop.
   */
  @Override
  public void runToPosition(@NotNull XSourcePosition position, @Nullable XSuspendContext context) {
    VirtualFile file = position.getFile();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      sendRequest(new CMakePacketCsCreateBreakpoint(file.getPath(), line1(position.getLine())))
        .onError(err -> {
          XDebuggerManagerImpl.getNotificationGroup()
            .createNotification(CLionCMakeBundle.message("cmake.dbg.failed.to.create.tmp.breakpoint"), NotificationType.WARNING)
            .notify(getSession().getProject());

          sendPacket(new CMakePacketCsContinue());
        })
        .onSuccess(response -> {
          CMakePacketScBreakpointCreated createdPacket = (CMakePacketScBreakpointCreated)response;
          myRunToPositionBreakpointId = createdPacket.breakpointId;
          sendPacket(new CMakePacketCsContinue());
        });
    });
  }

  /**
   * Reads the banner length plus one byte; the extra byte must be a zero terminator, and the text
   * must match exactly, otherwise the connection is rejected.
   */
  static void readBanner(InputStream in) throws IOException {
    String expectedBanner = "Sysprogs High-Level Debug Protocol";
    byte[] buf = readFully(in, expectedBanner.length() + 1);

    String actualBanner = new String(buf, 0, expectedBanner.length(), StandardCharsets.US_ASCII);
    if (buf[expectedBanner.length()] != 0 || !expectedBanner.equals(actualBanner)) {
      LOG.debug("Expected banner: '" + expectedBanner + "', got: '" + actualBanner + "'");
      throw new RuntimeException(CLionCMakeBundle.message("cmake.dbg.unexpected.banner"));
    }
  }

  /**
   * Frame layout: an 8-byte header with the packet type and then the payload size, followed by
   * that many payload bytes. The type is used as an ordinal of CMakePacketType. A failed payload
   * read is turned into a parse exception, and reader errors are wrapped together with the
   * formatted payload for logging.
   */
  static @NotNull CMakePacket readPacket(InputStream in) throws IOException, CMakeParsePacketException {
    Payload header = new Payload(readFully(in, 8));
    int packetType = header.readInt();
    int payloadSize = header.readInt();
    byte[] data;
    try {
      data = readFully(in, payloadSize);
    }
    catch (IOException e) {
      throw new CMakeParsePacketException(CLionCMakeBundle.message("cmake.dbg.failed.to.read.packet", packetType, payloadSize), e);
    }

    Payload payload = new Payload(packetType, data);

    CMakePacketType value = CMakePacketType.values()[packetType];

    CMakePacket packet;
    try {
      packet = switch (value) {
        case scHandshake -> readHandshake(payload);
        case scTargetStopped -> readTargetStopped(payload);
        case scExpressionCreated -> readScExpressionCreated(payload);
        case scExpressionChildrenQueried -> readScExpressionChildrenQueried(payload);
        case scError -> readScError(payload);
        case scDebugMessage -> readDebugMessage(payload);
        case scBreakpointCreated -> readBreakpointCreated(payload);
        case scBreakpointUpdated -> readBreakpointUpdated();
        case scTargetRunning -> readTargetRunning();
        case scTargetExited -> readTargetExited(payload);
        case scVarsOut -> readVarsOut(payload);

        default -> readGenericPacket(packetType, payload);
      };

      LOG.debug("in:  " + packet);
    }
    catch (CMakeParsePacketException e) {
      throw e;
    }
    catch (Exception e) {
      throw new CMakeParsePacketException(e.getMessage(), payload.formatPayload(), e);
    }

    return packet;
  }

  /**
   * Flushes after each packet so requests are not held in a buffer while a reply is awaited.
   */
  static void sendPacket(@NotNull OutputStream out, @NotNull CMakePacket packet) throws IOException {
    LOG.debug("out: " + packet);

    packet.writeToStream(out);
    out.flush();
  }

  /**
   * Null-safe: a missing command or missing argument list gives an empty list.
   */
  private static @NotNull List<CMakeArgument> getArgs(@Nullable CMakeCommand cmd) {
    if (cmd == null) return Collections.emptyList();
    CMakeCommandArguments args = cmd.getCMakeCommandArguments();
    return args != null ? args.getCMakeArgumentList() : Collections.emptyList();
  }

  /**
   * Strips one ${...} wrapper and rejects anything still containing a dollar sign. For example,
   * "${item}" gives "item", "x" stays "x", and "${a}_${b}" becomes "a}_${b", which contains a
   * dollar sign and so gives null.
   */
  private static @Nullable String getVarNameForEval(@Nullable String name) {
    if (name == null) return null;

    if (name.startsWith("${") && name.endsWith("}")) {
      name = name.substring(2, name.length() - 1);
    }

    // names that still contain '$' cannot be evaluated
    if (name.contains("$")) return null;

    return name;
  }

  /**
   * funcLine1 is the line of the enclosing function() command and stays null for macros; ifLine1
   * is the innermost enclosing if; vars holds loop variables and routine parameters found while
   * walking outward.
   */
  private static class CMakePsiVarsInfo {
    private Integer funcLine1;
    private Integer ifLine1;
    private final List<CMakeVarValue> vars = new ArrayList<>();
  }

  /**
   * Must be called under a read action. It starts at the first element on the frame's line and
   * walks up the parents until it reaches the matching routine or the file; any missing file,
   * document or PSI gives an empty result.
   */
  private @NotNull CMakePsiVarsInfo collectCommandsFromPsi(@NotNull CMakeBacktraceEntry position) {
    VirtualFile vfile = findVirtualFile(position);
    if (vfile == null)
      return new CMakePsiVarsInfo();

    Document doc = FileDocumentManager.getInstance().getDocument(vfile);
    if (doc == null)
      return new CMakePsiVarsInfo();

    CMakeFile file =
      ObjectUtils.tryCast(PsiDocumentManager.getInstance(getSession().getProject()).getPsiFile(doc), CMakeFile.class);
    if (file == null)
      return new CMakePsiVarsInfo();

    int offset = doc.getLineStartOffset(line0(position.line1));
    PsiElement element = file.findElementAt(offset);
    if (element == null)
      return new CMakePsiVarsInfo();

    CMakePsiVarsInfo result = new CMakePsiVarsInfo();

    Set<String> uniq = new HashSet<>();
    while (element != null) {
      if (element instanceof CMakeForeachCommand) {
        List<CMakeArgument> argList = getArgs((CMakeCommand)element);

        CMakeArgument var = ContainerUtil.getFirstItem(argList);
        String varName = getVarNameForEval(var != null ? var.getName() : null);
        // Because the walk goes outward, the innermost foreach wins when nested loops reuse a
        // variable name.
        if (varName != null && uniq.add(varName)) {
          int cmdOffset = element.getTextRange().getStartOffset();
          // Loop variables get no value here; the null makes their node query the debugger when
          // displayed.
          result.vars.add(new CMakeVarValue(varName, null, getLineNumber1(doc, cmdOffset)));
        }
      }
      else if (element instanceof CMakeIfCommand && result.ifLine1 == null) {
        int cmdOffset = element.getTextRange().getStartOffset();
        result.ifLine1 = getLineNumber1(doc, cmdOffset);
      }
      else if (element instanceof CMakeRoutine && Objects.equals(position.function, ((CMakeRoutine)element).getName())) {
        CMakeCommandArguments arguments = null;
        if (element instanceof CMakeFunctionCommand) {
          arguments = ((CMakeFunctionCommand)element).getCMakeCommandArguments();
          int cmdOffset = element.getTextRange().getStartOffset();
          result.funcLine1 = getLineNumber1(doc, cmdOffset);
        }
        else if (element instanceof CMakeMacroCommand) {
          arguments = ((CMakeMacroCommand)element).getCMakeCommandArguments();
        }

        List<CMakeArgument> argList = arguments != null ? arguments.getCMakeArgumentList() : Collections.emptyList();
        if (!argList.isEmpty()) {
          // The first argument is the routine's own name; the remaining ones are parameters paired
          // by index with the call arguments. For example, function(foo a b) called as foo(1 2)
          // yields a="1" and b="2", and a missing call argument yields null.
          argList = argList.subList(1, argList.size());
        }
        for (int i = 0; i < argList.size(); i++) {
          CMakeArgument argument = argList.get(i);
          String varName = argument.getName();
          if (varName != null && uniq.add(varName)) {
            String value = ContainerUtil.getOrElse(position.args, i, null);
            int argOffset = argument.getTextRange().getStartOffset();
            result.vars.add(new CMakeVarValue(varName, value, getLineNumber1(doc, argOffset)));
          }
        }

        // The matching routine is as far as variables can be in scope, so the walk ends here.
        break;
      }
      else if (element instanceof CMakeFile) {
        break;
      }

      element = element.getParent();
    }

    return result;
  }

  /**
   * Handlers are exposed only while connected, so breakpoint registration cannot start before the
   * request channel exists.
   */
  @Override
  public XBreakpointHandler<?> @NotNull [] getBreakpointHandlers() {
    Socket socket = mySocket;
    return myConnected && socket != null && socket.isConnected() ? myBreakpointHandlers : super.getBreakpointHandlers();
  }

  /**
   * An untagged request is never canceled by a resume; it is used for breakpoint requests, which
   * outlive stops.
   */
  @NotNull Promise<CMakePacket> sendRequest(@NotNull CMakePacket packet) {
    return sendRequest(null, packet);
  }

  /**
   * Waits for the permit in one-second steps and gives up if the session stops or the generation
   * changes, then checks the generation again once the permit is held. The consumer clears itself
   * and releases the permit before completing the promise, so a callback may start the next
   * request. An error packet rejects the promise with its details.
   */
  private @NotNull Promise<CMakePacket> sendRequest(@Nullable Long suspendId, @NotNull CMakePacket packet) {
    AsyncPromise<CMakePacket> response = new AsyncPromise<>();
    try {
      while (!myRequestSemaphore.tryAcquire(1, TimeUnit.SECONDS)) {
        if (myStop) {
          response.setError(CLionCMakeBundle.message("cmake.dbg.request.canceled"));
          return response;
        }

        // suspendId is unboxed for the comparison, so this is a numeric check, not an identity
        // check.
        if (suspendId != null && suspendId != mySuspendId.get()) {
          response.setError(CLionCMakeBundle.message("cmake.dbg.request.canceled.resumed"));
          return response;
        }
      }

      if (suspendId != null && suspendId != mySuspendId.get()) {
        myRequestSemaphore.release();
        response.setError(CLionCMakeBundle.message("cmake.dbg.request.canceled.resumed"));
        return response;
      }
    }
    catch (InterruptedException e) {
      response.setError(CLionCMakeBundle.message("cmake.dbg.request.interrupted"));
      return response;
    }

    myPacketConsumer = responsePacket -> {
      myPacketConsumer = null;
      myRequestSemaphore.release();

      // A reply that arrives after the program resumed is turned into an error, so stale values
      // are never shown.
      if (suspendId != null && suspendId != mySuspendId.get())
        response.setError("Request canceled (program resumed)");
      else if (responsePacket instanceof CMakePacketScError) {
        response.setError(((CMakePacketScError)responsePacket).details);
      }
      else {
        response.setResult(responsePacket);
      }
    };

    sendPacket(packet);
    return response;
  }

  /**
   * The debugger protocol uses 1-based lines and the platform uses 0-based ones; these helpers are
   * the only conversions.
   */
  private static int line0(int oneBasedLine) {
    return oneBasedLine - 1;
  }

  private static int line1(int zeroBasedLine) {
    return zeroBasedLine + 1;
  }

  /**
   * Converts a document offset to the 1-based line that CMakeVarValue stores.
   */
  private static int getLineNumber1(@NotNull Document doc, int cmdOffset) {
    return line1(doc.getLineNumber(cmdOffset));
  }

  /**
   * Returns the first IPv4 address that localhost resolves to and skips IPv6 entries.
   */
  private static @NotNull InetAddress getLocalHostAddress() throws UnknownHostException, ExecutionException {
    for (InetAddress address : InetAddress.getAllByName("localhost")) {
      if (address instanceof Inet4Address)
        return address;
    }

    // only an IPv4 loopback address is accepted
    throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.ipv4.address.not.found"));
  }

  /**
   * The debugger is available only when this registry flag is on.
   */
  static boolean isEnabled() {
    return Registry.is("cmake.debugger.enabled");
  }

  /**
   * Returns null for a null entry, an empty path or a file that cannot be found. The path goes
   * through the CPP environment first, and the true argument lets the VFS look up files it has not
   * indexed yet.
   */
  @Contract("null -> null")
  private @Nullable VirtualFile findVirtualFile(@Nullable CMakeBacktraceEntry entry) {
    String filePath = entry != null ? entry.file : null;
    String localPath = StringUtil.isNotEmpty(filePath) ? myCPPEnvironment.toLocalPath(null, filePath) : null;
    return localPath != null ? VfsUtil.findFileByIoFile(new File(localPath), true) : null;
  }

  /**
   * The single stack of a stop; the first backtrace entry is the innermost frame.
   */
  class CMakeExecutionStack extends XExecutionStack {

    private final List<CMakeBacktraceEntry> myStack;
    /**
     * The top frame is created once and cached, so computeChildren can compare it by identity to
     * decide where the error node goes.
     */
    private volatile AtomicReference<CMakeStackFrame> myTopFrame;

    CMakeExecutionStack(List<CMakeBacktraceEntry> stack) {
      super(CLionCMakeBundle.message("cmake.dbg.execution.stack.display.name"));
      myStack = stack;
    }

    @Override
    public @Nullable XStackFrame getTopFrame() {
      if (myTopFrame == null) {
        CMakeBacktraceEntry top = ContainerUtil.getFirstItem(myStack);
        myTopFrame = new AtomicReference<>(top != null ? new CMakeStackFrame(getSession().getProject(), top) : null);
      }

      return myTopFrame.get();
    }

    /**
     * Builds every frame in one pass and marks the list as complete; after each frame of a native
     * function it inserts a placeholder frame.
     */
    @Override
    public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
      List<XStackFrame> frames = new ArrayList<>();

      addFrame(frames, getTopFrame());

      if (myStack.size() > 1) {
        for (CMakeBacktraceEntry entry : myStack.subList(1, myStack.size())) {
          addFrame(frames, new CMakeStackFrame(getSession().getProject(), entry));
        }
      }

      container.addStackFrames(frames, true);
    }

    /**
     * Null frames are skipped, so an empty backtrace produces an empty list.
     */
    private void addFrame(@NotNull List<XStackFrame> frames, @Nullable XStackFrame frame) {
      if (frame == null)
        return;

      frames.add(frame);

      String function = frame instanceof CMakeStackFrame ? ((CMakeStackFrame)frame).myEntry.function : null;
      if (function != null && NATIVE_FUNCTIONS.contains(function)) {
        frames.add(new CMakeNativeStackFrame());
      }
    }
  }

  /**
   * Functions whose frames are followed by a native-code placeholder frame.
   */
  static final Set<String> NATIVE_FUNCTIONS = Set.of("project");

  /**
   * Placeholder frame with no source position, shown greyed out to mark native code between two
   * script frames.
   */
  static class CMakeNativeStackFrame extends XStackFrame {

    @Override
    public void customizePresentation(@NotNull ColoredTextContainer component) {
      component.append(CLionCMakeBundle.message("cmake.dbg.native.code.frame"), SimpleTextAttributes.GRAYED_ATTRIBUTES);
      component.setIcon(AllIcons.Debugger.Frame);
    }
  }

  /**
   * Frame for one backtrace entry. Its children combine the debugger's variable list with names
   * from the PSI, and myVars keeps their lines for inline display.
   */
  class CMakeStackFrame extends XStackFrame {

    private final Project myProject;
    private final CMakeBacktraceEntry myEntry;

    /**
     * Lazily resolves the function or macro that encloses the frame's line, and only when its name
     * matches the entry's function; otherwise null.
     */
    private final Lazy<CMakeRoutine> myRoutine;
    /**
     * Parameters of the resolved routine, without its leading name argument; empty when no routine
     * is resolved.
     */
    private final Lazy<List<CMakeArgument>> myRoutineArgs;

    /**
     * Written when children are computed; until then inline positions are unavailable.
     */
    private volatile Map<String, CMakeVarValue> myVars;

    CMakeStackFrame(@NotNull Project project, @NotNull CMakeBacktraceEntry entry) {
      myProject = project;
      myEntry = entry;

      myRoutine = LazyKt.lazy(() -> {
        String funcName = myEntry.function;
        if (funcName == null) return null;

        return ReadAction.compute(() -> {
          VirtualFile file = findVirtualFile(myEntry);
          Document doc = file != null ? FileDocumentManager.getInstance().getDocument(file) : null;
          CMakeFile cmakeFile =
            doc != null ? ObjectUtils.tryCast(PsiDocumentManager.getInstance(myProject).getPsiFile(doc), CMakeFile.class) : null;
          if (cmakeFile != null) {
            int offset = doc.getLineStartOffset(line0(myEntry.line1));
            PsiElement element = cmakeFile.findElementAt(offset);
            CMakeRoutine routine = PsiTreeUtil.getParentOfType(element, CMakeRoutine.class);

            return routine != null && funcName.equals(routine.getName()) ? routine : null;
          }
          return null;
        });
      });

      myRoutineArgs = LazyKt.lazy(() -> ReadAction.compute(() -> {
        CMakeRoutine routine = myRoutine.getValue();

        CMakeCommandArguments arguments = null;
        if (routine instanceof CMakeFunctionCommand) {
          arguments = ((CMakeFunctionCommand)routine).getCMakeCommandArguments();
        }
        else if (routine instanceof CMakeMacroCommand) {
          arguments = ((CMakeMacroCommand)routine).getCMakeCommandArguments();
        }

        List<CMakeArgument> result = arguments != null ? arguments.getCMakeArgumentList() : Collections.emptyList();
        if (!result.isEmpty()) {
          result = result.subList(1, result.size());
        }

        return result;
      }));
    }

    @Override
    public @Nullable XSourcePosition getSourcePosition() {
      VirtualFile vfile = findVirtualFile(myEntry);
      return vfile != null ? XDebuggerUtil.getInstance().createPosition(vfile, line0(myEntry.line1)) : null;
    }

    @Override
    public @Nullable Object getEqualityObject() {
      // frameId, file and function together identify a frame across stops, so the view can keep
      // its state.
      return myEntry.frameId + ":" + myEntry.file + ":" + StringUtil.notNullize(myEntry.function);
    }

    @Override
    public void customizePresentation(@NotNull ColoredTextContainer component) {
      XSourcePosition position = getSourcePosition();
      if (position != null) {
        VirtualFile file = position.getFile();
        VirtualFile dir = file.getParent();
        String fileName = file.getName();

        String funcName = myEntry.function;
        if (StringUtil.isNotEmpty(funcName)) {
          component.append(funcName + " ", SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
        }
        // CMakeLists.txt is prefixed with its directory because many folders share that name, so a
        // frame reads "src/CMakeLists.txt:12", while other files show only their name.
        component.append((fileName.equals("CMakeLists.txt") && dir != null ? dir.getName() + "/" : "") + fileName,
                         SimpleTextAttributes.REGULAR_ATTRIBUTES);
        component.append(":" + line1(position.getLine()), SimpleTextAttributes.REGULAR_ATTRIBUTES);
        component.setIcon(AllIcons.Debugger.Frame);
      }
      else {
        component.append(XDebuggerBundle.message("invalid.frame"), SimpleTextAttributes.ERROR_ATTRIBUTES);
      }
    }

    /**
     * The generation is captured on the calling thread, so every request below belongs to the stop
     * being viewed. Children come in this order: an error (top frame only), ENV, CMakeCache.txt,
     * Targets, then variables sorted by line, with ARGN last for function frames.
     */
    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
      final long suspendId = mySuspendId.get();
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        Promise<List<CMakeVarValue>> writesPromise = getVars(suspendId);

        XValueChildrenList list = new XValueChildrenList();
        CMakeSuspendContext context =
          ObjectUtils.tryCast(getSession().getSuspendContext(), CMakeSuspendContext.class);
        if (context != null) {
          XExecutionStack stack = context.getActiveExecutionStack();
          String error = context.getErrorDetails();
          // The error belongs only to the frame where execution stopped; identity comparison works
          // because getTopFrame caches its frame.
          if (StringUtil.isNotEmpty(error) && this == stack.getTopFrame()) {
            list.add(new CMakeErrorXValue(this, error));
          }
        }
        list.add(new CMakeEnvXValue(this));
        list.add(new CMakeCacheTxtXValue(this));
        list.add(new CMakeTargetsXValue(this));

        // PSI access needs a read action on this pooled thread.
        CMakePsiVarsInfo psiVarsInfo = ReadAction.compute(() -> collectCommandsFromPsi(myEntry));

        writesPromise.then(writesResult -> {
          List<CMakeVarValue> writes = writesResult;

          Map<String, CMakeVarValue> vars = new HashMap<>();

          ArrayList<CMakeVarValue> all = new ArrayList<>(writes);
          all.addAll(psiVarsInfo.vars);
          // Sorted by line, then by name; since the first entry per name is kept, each variable is
          // shown with its earliest line.
          all.sort((o1, o2) -> {
            if (o1.line1 == o2.line1) return o1.varName.compareTo(o2.varName);
            return Integer.compare(o1.line1, o2.line1);
          });

          Set<String> processed = new HashSet<>();
          for (CMakeVarValue v : all) {
            // Regex match variables are shown only when they were set on the line of the innermost
            // enclosing if; without an enclosing if they are always hidden.
            if (v.varName.startsWith("CMAKE_MATCH_") && (psiVarsInfo.ifLine1 == null || v.line1 != psiVarsInfo.ifLine1)) continue;
            if (!processed.add(v.varName)) continue;

            CMakeXValue value = new CMakeXValue(AllIcons.Debugger.Value, this, v.varName);
            // A null value, as for loop variables, makes the node query the debugger when
            // displayed.
            value.setPrecomputedValue(v.varValue);

            list.add(value);
            vars.put(v.varName, v);
          }

          // For function frames, ARGN is queried separately and added only when non-empty;
          // onProcessed runs on both success and failure, so children are always delivered.
          if (psiVarsInfo.funcLine1 != null) {
            sendRequest(suspendId, new CMakePacketCsCreateExpression(myEntry.frameId, "ARGN"))
              .onProcessed(response -> {
                if (response instanceof CMakePacketScExpressionCreated) {
                  String value = ((CMakePacketScExpressionCreated)response).value;
                  if (StringUtil.isNotEmpty(value)) {
                    vars.put("ARGN", new CMakeVarValue("ARGN", value, psiVarsInfo.funcLine1));
                    // This node has no precomputed value, so it evaluates ARGN again when
                    // displayed.
                    list.add(new CMakeXValue(AllIcons.Debugger.Value, this, "ARGN"));
                  }
                }

                myVars = vars;
                node.addChildren(list, true);
              });
          }
          else {
            myVars = vars;
            node.addChildren(list, true);
          }

          return null;
        });
      });
    }

    /**
     * A reply of any other type yields an empty list, so the frame shows only PSI-derived names
     * and the fixed nodes.
     */
    private @NotNull Promise<List<CMakeVarValue>> getVars(long suspendId) {
      Promise<List<CMakeVarValue>> promise = sendRequest(suspendId, new CMakePacketCsVarsIn(myEntry.frameId, 1, myEntry.line1))
        .then(response -> response instanceof CMakePacketScVarsOut ? (((CMakePacketScVarsOut)response).vars) : Collections.emptyList());
      return promise;
    }

    /**
     * Each call returns a new evaluator bound to this frame.
     */
    @Override
    public @Nullable XDebuggerEvaluator getEvaluator() {
      return new CMakeEvaluator(this);
    }
  }

  /**
   * Mirrors line breakpoints into the debugger; both maps are updated only after the debugger
   * confirms.
   */
  private final class CMakeLineBreakpointHandler extends XBreakpointHandler<XLineBreakpoint<CMakeLineBreakpointProperties>> {
    private CMakeLineBreakpointHandler() {
      super(CMakeLineBreakpointType.class);
    }

    /**
     * The pending count is raised before the thread starts, so connect's wait cannot miss this
     * registration. Lines are sent 1-based. Success marks the breakpoint verified and records its
     * id, failure marks it invalid, and both decrement the count.
     */
    @Override
    public void registerBreakpoint(@NotNull XLineBreakpoint<CMakeLineBreakpointProperties> breakpoint) {
      XSourcePosition breakpointPosition = breakpoint.getSourcePosition();
      if (breakpointPosition == null) return;

      myPendingBreakpointCount.incrementAndGet();

      VirtualFile file = breakpointPosition.getFile();
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        sendRequest(new CMakePacketCsCreateBreakpoint(file.getPath(), line1(breakpoint.getLine())))
          .onError(err -> {
            getSession().setBreakpointInvalid(breakpoint, err.getMessage());
            myPendingBreakpointCount.decrementAndGet();
          })
          .onSuccess(response -> {
            CMakePacketScBreakpointCreated createdPacket = (CMakePacketScBreakpointCreated)response;

            getSession().setBreakpointVerified(breakpoint);

            myBreakpoints.put(createdPacket.breakpointId, breakpoint);
            myBreakpointIds.put(breakpoint, createdPacket.breakpointId);

            myPendingBreakpointCount.decrementAndGet();
          });
      });
    }

    /**
     * Breakpoints the debugger never accepted have no id and are ignored. The maps are cleared
     * only on a BreakpointUpdated reply; any other reply or an error leaves them and notifies the
     * user.
     */
    @Override
    public void unregisterBreakpoint(@NotNull XLineBreakpoint<CMakeLineBreakpointProperties> breakpoint, boolean temporary) {
      XSourcePosition breakpointPosition = breakpoint.getSourcePosition();
      if (breakpointPosition == null) return;

      Integer breakpointId = myBreakpointIds.get(breakpoint);
      if (breakpointId == null) return;

      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        sendRequest(new CMakePacketCsDeleteBreakpoint(breakpointId))
          .onError(err -> {
            XDebuggerManagerImpl.getNotificationGroup()
              .createNotification(CLionCMakeBundle.message("cmake.dbg.failed.to.remove.breakpoint"), NotificationType.ERROR)
              .notify(getSession().getProject());
          })
          .onSuccess(response -> {
            if (response instanceof CMakePacketScBreakpointUpdated) {
              myBreakpoints.remove(breakpointId);
              myBreakpointIds.remove(breakpoint);
            }
            else {
              XDebuggerManagerImpl.getNotificationGroup()
                .createNotification(CLionCMakeBundle.message("cmake.dbg.failed.to.remove.breakpoint"), NotificationType.ERROR)
                .notify(getSession().getProject());
            }
          });
      });
    }
  }

  /**
   * Named value shown in the variables view. It either draws a precomputed string or asks the
   * debugger to create an expression, whose id then allows its children to be queried.
   */
  class CMakeXValue extends XNamedValue {
    protected final Icon myIcon;
    protected final CMakeStackFrame myFrame;

    /**
     * Filled from the ExpressionCreated reply or by the parent when it builds children; myExprId
     * stays null until then, which disables expansion.
     */
    protected volatile Integer myExprId = null;
    protected volatile boolean myCanHaveChildren = false;
    protected volatile CMakeExpressionType myExprType = null;
    protected volatile String myPrecomputedValue = null;
    protected volatile int myExprSubType = 0;
    private volatile boolean myIsWatch;
    private volatile String myCustomEvaluationExpression = null;

    CMakeXValue(@Nullable Icon icon, @NotNull CMakeStackFrame frame, @NotNull String name) {
      super(name);
      myIcon = icon;
      myFrame = frame;
    }

    void setPrecomputedValue(@Nullable String precomputedValue) {
      myPrecomputedValue = precomputedValue;
    }

    void setCanHaveChildren(boolean canHaveChildren) {
      myCanHaveChildren = canHaveChildren;
    }

    void setExprType(CMakeExpressionType exprType) {
      myExprType = exprType;
    }

    void setExprSubType(int exprSubType) {
      myExprSubType = exprSubType;
    }

    void setExprId(Integer exprId) {
      myExprId = exprId;
    }

    @NotNull String getCmakeName() {
      return getName();
    }

    void setWatch() {
      myIsWatch = true;
    }

    /**
     * Precomputed values are drawn at once. Otherwise a create-expression request tagged with the
     * current generation fetches the value, type and child count.
     */
    @Override
    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
      String precomputedValue = myPrecomputedValue;
      if (precomputedValue != null) {
        drawToNode(node, precomputedValue);
        return;
      }

      final long suspendId = mySuspendId.get();

      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        sendRequest(suspendId, new CMakePacketCsCreateExpression(myFrame.myEntry.frameId, getCmakeName()))
          .onError(err -> {
            String message = err.getMessage();

            // This exact error text gets a hint appended; other errors are shown as they are.
            if ("Failed to create expression".equals(message)) {
              String detailedMessage = message + ". Evaluation is supported only for variables and targets.";
              node.setPresentation(null, new XErrorValuePresentation(detailedMessage), false);
            }
            else {
              node.setPresentation(null, new XErrorValuePresentation(message), false);
            }
          })
          .onSuccess(response -> {
            if (response instanceof CMakePacketScExpressionCreated) {
              myExprId = ((CMakePacketScExpressionCreated)response).exprId;
              myCanHaveChildren = ((CMakePacketScExpressionCreated)response).childCount != 0;
              myExprType = ((CMakePacketScExpressionCreated)response).exprType;
              myExprSubType = ((CMakePacketScExpressionCreated)response).exprSubType;
              drawToNode(node, ((CMakePacketScExpressionCreated)response).value);
            }
            else {
              node.setPresentation(null, new XErrorValuePresentation("Failed to compute value"), false);
            }
          });
      });
    }

    /**
     * Children are queried only after an expression exists and reported a non-zero child count.
     * They are sorted by name, and each carries its value, type and own expression id, so it can
     * be expanded in turn without being created again.
     */
    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
      final long suspendId = mySuspendId.get();

      Integer exprId = myExprId;
      if (exprId == null || !myCanHaveChildren) {
        node.addChildren(XValueChildrenList.EMPTY, true);
        return;
      }

      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        sendRequest(suspendId, new CMakePacketCsQueryExpressionChildren(exprId))
          .onError(err -> {
            node.setErrorMessage(err.getMessage());
          })
          .onSuccess(response -> {
            if (response instanceof CMakePacketScExpressionChildrenQueried) {
              XValueChildrenList list = new XValueChildrenList();

              List<CMakePacketScExpressionCreated> children = ((CMakePacketScExpressionChildrenQueried)response).getChildren();
              children.sort(Comparator.comparing(o -> o.name));

              for (CMakePacketScExpressionCreated child : children) {
                CMakeXValue childValue = createChildNode(child.name);
                // An empty value becomes "" instead of null, so the child draws at once and does
                // not send a create-expression request.
                childValue.setPrecomputedValue(StringUtil.isEmpty(child.value) ? "" : child.value);
                childValue.setCanHaveChildren(child.childCount != 0);
                childValue.setExprType(child.exprType);
                childValue.setExprId(child.exprId);
                childValue.setExprSubType(child.exprSubType);
                list.add(childValue);
              }

              node.addChildren(list, true);
            }
            else {
              node.setErrorMessage(CLionCMakeBundle.message("cmake.dbg.failed.to.compute.children"));
            }
          });
      });
    }

    /**
     * Overridden by the ENV node to give its children a different evaluation expression.
     */
    protected @NotNull CMakeXValue createChildNode(@NotNull String childName) {
      return new CMakeXValue(AllIcons.Debugger.Value, myFrame, childName);
    }

    /**
     * Targets show their kind as the type with no value text; everything else is drawn as a
     * string.
     */
    protected void drawToNode(@NotNull XValueNode node, @Nullable String value) {
      if (myExprType == CMakeExpressionType.Target) {
        node.setPresentation(myIcon, new CMakeTargetPresentation(myExprSubType), myCanHaveChildren);
      }
      else {
        node.setPresentation(myIcon, new CMakeStringPresentation(value), myCanHaveChildren);
      }
    }

    /**
     * Watches never show inline values; other values attach at the line stored for their name in
     * the frame's variable map.
     */
    @Override
    public @NotNull ThreeState computeInlineDebuggerData(@NotNull XInlineDebuggerDataCallback callback) {
      if (myIsWatch) return ThreeState.NO;
      computeSourcePosition(callback::computed);
      return ThreeState.YES;
    }

    /**
     * Uses the line recorded for this name in the frame's file; the position is null if children
     * have not been computed yet or the name is unknown.
     */
    @Override
    public void computeSourcePosition(@NotNull XNavigatable navigatable) {
      String cmakeVarName = getCmakeName();

      Map<String, CMakeVarValue> vars = myFrame.myVars;

      CMakeVarValue varValue = vars != null ? vars.get(cmakeVarName) : null;

      VirtualFile vfile = varValue != null ? findVirtualFile(myFrame.myEntry) : null;
      XSourcePosition pos = vfile != null ? XDebuggerUtil.getInstance().createPosition(vfile, line0(varValue.line1)) : null;

      navigatable.setSourcePosition(pos);
    }

    @Override
    public @Nullable String getEvaluationExpression() {
      return myCustomEvaluationExpression != null ? myCustomEvaluationExpression : getCmakeName();
    }

    void setCustomEvaluationExpression(@Nullable String customEvaluationExpression) {
      myCustomEvaluationExpression = customEvaluationExpression;
    }
  }

  /**
   * Shows the exception text with an error icon and no name or separator; its empty name never
   * reaches the debugger because the value is always precomputed.
   */
  class CMakeErrorXValue extends CMakeXValue {

    CMakeErrorXValue(@NotNull CMakeStackFrame frame, @NotNull String errorDetails) {
      super(AllIcons.Debugger.Db_exception_breakpoint, frame, "");
      setPrecomputedValue(errorDetails);
    }

    @Override
    protected void drawToNode(@NotNull XValueNode node, @Nullable String value) {
      XErrorValuePresentation presentation = new XErrorValuePresentation(myPrecomputedValue) {
        @Override
        public boolean isShowName() {
          return false;
        }

        @Override
        public @NotNull String getSeparator() {
          return "";
        }
      };
      node.setPresentation(myIcon, presentation, false);
    }
  }

  /**
   * The debugger exposes targets under the name ".targets". The node shows no value and is only
   * there to be expanded.
   */
  class CMakeTargetsXValue extends CMakeXValue {

    CMakeTargetsXValue(@NotNull CMakeStackFrame frame) {
      super(null, frame, "Targets");
    }

    @Override
    @NotNull String getCmakeName() {
      return ".targets";
    }

    @Override
    protected void drawToNode(@NotNull XValueNode node, @Nullable String value) {
      node.setPresentation(myIcon, EMPTY_PRESENTATION, myCanHaveChildren);
    }

    @Override
    public @Nullable String getEvaluationExpression() {
      return null; // Not supported
    }
  }

  /**
   * Children of ENV are evaluated as ENV{name}, so a child PATH is watched as "ENV{PATH}".
   */
  class CMakeEnvXValue extends CMakeXValue {

    CMakeEnvXValue(@NotNull CMakeStackFrame frame) {
      super(null, frame, "ENV");
    }

    @Override
    protected void drawToNode(@NotNull XValueNode node, @Nullable String value) {
      node.setPresentation(myIcon, EMPTY_PRESENTATION, myCanHaveChildren);
    }

    @Override
    protected @NotNull CMakeXValue createChildNode(@NotNull String childName) {
      CMakeXValue child = super.createChildNode(childName);
      child.setCustomEvaluationExpression("ENV{" + childName + '}');
      return child;
    }

    @Override
    public @Nullable String getEvaluationExpression() {
      return null; // Not supported
    }
  }

  /**
   * When the debugger reports the Cache type, the node is expandable if it has children and
   * otherwise shows a note that the cache is not used; any other type falls back to plain drawing.
   */
  class CMakeCacheTxtXValue extends CMakeXValue {

    CMakeCacheTxtXValue(@NotNull CMakeStackFrame frame) {
      super(null, frame, "CMakeCache.txt");
    }

    @Override
    protected void drawToNode(@NotNull XValueNode node, @Nullable String value) {
      if (myExprType != CMakeExpressionType.Cache) {
        super.drawToNode(node, value);
      }
      else if (myCanHaveChildren) {
        node.setPresentation(myIcon, EMPTY_PRESENTATION, true);
      }
      else {
        node.setPresentation(myIcon, new XValuePresentation() {
          @Override
          public void renderValue(@NotNull XValueTextRenderer renderer) {
            renderer.renderComment("cache is not used");
          }

          @Override
          public @NotNull String getSeparator() {
            return " ";
          }
        }, false);
      }
    }

    @Override
    public @Nullable String getEvaluationExpression() {
      return null; // Not supported
    }
  }

  /**
   * Draws nothing, leaving only the name and icon of container nodes.
   */
  private static final XValuePresentation EMPTY_PRESENTATION = new XValuePresentation() {
    @Override
    public void renderValue(@NotNull XValueTextRenderer renderer) {
    }

    @Override
    public @NotNull String getSeparator() {
      return "";
    }
  };

  /**
   * Turns a typed expression into a watch value. In macro frames a macro parameter name resolves
   * straight to the call argument; any other expression becomes a watch evaluated by the debugger
   * when displayed.
   */
  class CMakeEvaluator extends XDebuggerEvaluator {
    CMakeStackFrame myFrame;

    CMakeEvaluator(@NotNull CMakeStackFrame frame) {
      myFrame = frame;
    }

    @Override
    public void evaluate(@NotNull String expression, @NotNull XEvaluationCallback callback, @Nullable XSourcePosition expressionPosition) {
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        // The lazy PSI lookups need a read action, so the whole evaluation runs inside one on a
        // pooled thread.
        ReadAction.run(() -> {
          CMakeRoutine routine = myFrame.myRoutine.getValue();
          // macro arguments are taken directly from the frame's call arguments
          if (routine instanceof CMakeMacroCommand) {
            List<CMakeArgument> args = myFrame.myRoutineArgs.getValue();

            for (int i = 0; i < args.size(); i++) {
              CMakeArgument arg = args.get(i);
              if (expression.equals(arg.getName())) {
                String value = ContainerUtil.getOrElse(myFrame.myEntry.args, i, null);
                if (value != null) {
                  CMakeXValue cmakeXValue = new CMakeXValue(AllIcons.Debugger.Watch, myFrame, expression);
                  cmakeXValue.setWatch();
                  cmakeXValue.setPrecomputedValue(value);
                  callback.evaluated(cmakeXValue);
                  return;
                }
              }
            }
          }
          CMakeXValue watch = new CMakeXValue(AllIcons.Debugger.Watch, myFrame, expression);
          watch.setWatch();
          callback.evaluated(watch);
        });
      });
    }
  }

  /**
   * Holds the single execution stack built from a stop packet, plus the error text of an exception
   * stop, which stays null for other stops.
   */
  public class CMakeSuspendContext extends XSuspendContext {

    private final CMakeExecutionStack myStack;
    private volatile String myErrorDetails;

    public CMakeSuspendContext(CMakePacketScTargetStopped packet) {
      this.myStack = new CMakeExecutionStack(packet.backtrace);
    }

    @Override
    public @NotNull XExecutionStack getActiveExecutionStack() {
      return myStack;
    }

    public void setErrorDetails(@Nullable String errorDetails) {
      myErrorDetails = errorDetails;
    }

    public String getErrorDetails() {
      return myErrorDetails;
    }
  }

  /**
   * Shows a target's kind as its type text with an empty value. The sub-type is an ordinal of
   * CMakeTargetType, and any value outside its range is shown as "Unknown target type".
   */
  private static final class CMakeTargetPresentation extends XValuePresentation {

    private final int myTargetType;

    private CMakeTargetPresentation(int targetType) {
      myTargetType = targetType;
    }

    @Override
    public void renderValue(@NotNull XValueTextRenderer renderer) {
    }

    @Override
    public @NotNull String getType() {
      CMakeTargetType targetType = 0 <= myTargetType && myTargetType < CMakeTargetType.values().length ? CMakeTargetType.values()[myTargetType] : CMakeTargetType.Invalid;
      return switch (targetType) {
        case Executable -> "executable";
        case StaticLibrary -> "static library";
        case SharedLibrary -> "shared library";
        case ModuleLibrary -> "module library";
        case ObjectLibrary -> "object library";
        case GlobalTarget -> "global target";
        case InterfaceLibrary -> "interface library";
        case UnknownLibrary -> "unknown library";
        default -> "Unknown target type";
      };
    }
  }

  /**
   * A null value is stored as the empty string, so rendering never receives null.
   */
  private static final class CMakeStringPresentation extends XValuePresentation {

    private final String myValue;

    private CMakeStringPresentation(@Nullable String value) {
      myValue = StringUtil.notNullize(value);
    }

    @Override
    public void renderValue(@NotNull XValueTextRenderer renderer) {
      renderer.renderStringValue(myValue);
    }
  }
}
