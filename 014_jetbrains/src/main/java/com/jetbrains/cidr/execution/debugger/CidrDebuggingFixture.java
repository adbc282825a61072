/*
 * Base test fixture for native debugger tests. It starts, attaches to or connects a debug session,
 * or drives a debugger backend directly, and turns the callbacks of either into blocking queues
 * that tests poll with timeouts. Session tests go through doStartDebugSession, which disposes the
 * previous session, installs a listener posting PAUSED, RESUMED and STOPPED to a queue and a log,
 * and keeps the session, debug process and driver in fields. Driver tests use startDriver, which
 * wires a new driver to a shared event dispatcher and turns handler callbacks into DriverEvents
 * screened by an EventFilter. tearDown destroys every process still held, removes registered
 * handlers and clears breakpoints when the project is open.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.OSProcessUtil;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.terminal.TerminalExecutionConsole;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.ThrowableConvertor;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerAssertions;
import com.intellij.xdebugger.XDebuggerTestUtil;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.CidrDebuggingFixtureMarker;
import com.jetbrains.cidr.CidrProjectFixtureBase;
import com.jetbrains.cidr.CidrTestCase;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import com.jetbrains.cidr.execution.TimeoutAssertionFailedError;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerSourceFileHash;
import com.jetbrains.cidr.execution.debugger.backend.FileLocation;
import com.jetbrains.cidr.execution.debugger.backend.LLBreakpoint;
import com.jetbrains.cidr.execution.debugger.backend.LLBreakpointLocation;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;
import com.jetbrains.cidr.execution.debugger.backend.LLValueData;
import com.jetbrains.cidr.execution.debugger.evaluation.CidrRegistersValue;
import com.jetbrains.cidr.execution.debugger.memory.Address;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import junit.framework.TestCase;

import org.intellij.lang.annotations.JdkConstants;
import org.intellij.lang.annotations.Language;
import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

/**
 * Subclasses supply the driver configuration and the target architecture. The type parameter is
 * the execution fixture that builds run configurations and launches runs. Extending Assert lets
 * the helpers below and the tests call assertions unqualified.
 */
public abstract class CidrDebuggingFixture<EXECUTION_FIXTURE extends CidrExecutionFixture<?>>
    extends Assert
    implements CidrDebuggingFixtureMarker {
  /**
   * User data key under which each started debug process keeps the state log filled by its session
   * listener, so destroyProcess can find and empty that log when the process is torn down.
   */
  public static final Key<ArrayDeque<DebuggerState>> DEBUG_STATE_LOGS_KEY = Key.create("DEBUG_STATE_LOGS_KEY");

  /**
   * Matches "0x" followed by one or more hexadecimal digits, for example "0x7ffe", when tests
   * check printed addresses.
   */
  @Language("RegExp") public static final String HEX_ADDRESS_PATTERN_STRING = "0x\\p{XDigit}+";
  /**
   * Default waits in milliseconds: TIMEOUT for session and driver events, EVAL_TIMEOUT for
   * expression evaluation, OUTPUT_TIMEOUT for target output, and CHECK_NO_EVENT_DELAY as the short
   * window in which assertNoMoreEvents expects silence.
   */
  public static final int TIMEOUT = 25000;
  public static final int EVAL_TIMEOUT = 50000;
  public static final int OUTPUT_TIMEOUT = 5000;
  public static final int CHECK_NO_EVENT_DELAY = 200;
  /**
   * Absolute tolerances that assertLLValue uses when the expected type is "float" (EPSF) or
   * "double" (EPSD) instead of comparing the value strings exactly.
   */
  public static final float EPSF = 1e-3f;
  public static final double EPSD = 1e-5;

  /**
   * Backend kind under test. It gates the feature checks below, names the system property read by
   * shouldRunTest, and checks the class of every driver a session produces.
   */
  @NotNull
  protected final DebuggerDriverKind myDriverKind;

  protected EXECUTION_FIXTURE myExecutionFixture;
  /**
   * When true, starting a new session destroys the previous debug process at once; when false,
   * disposeSession parks it in myAllProcesses and tearDown destroys it later.
   */
  protected boolean myDestroyPreviousProcessOnStart = true;
  protected XDebugSession mySession;
  protected CidrDebugProcess myDebugProcess;
  /**
   * Debug processes left running by disposeSession(false); tearDown destroys each of them, then
   * empties the list.
   */
  private final List<CidrDebugProcess> myAllProcesses = new ArrayList<>();

  /**
   * Driver of the current session, or of a driver started directly by startDriver; disposeSession
   * and stopDebugDriver wait for its pending handler calls before it is dropped.
   */
  protected DebuggerDriver myDriver;
  protected DebuggerDriverConfiguration myDriverConfiguration;
  /**
   * Its multicaster is handed to every driver built by createDriver, so each handler added through
   * addDriverHandler receives callbacks from whichever driver is current.
   */
  protected final EventDispatcher<DebuggerDriver.Handler> myDriverHandlerEventDispatcher = EventDispatcher.create(DebuggerDriver.Handler.class);
  /**
   * Set by startDriver and cleared by stopDebugDriver, so a driver that was only stored, as in a
   * debug session, is never destroyed through stopDebugDriver.
   */
  protected boolean isStarted;
  /**
   * Parent for the driver handlers and the extra session listeners registered here; tearDown
   * disposes it, which unregisters all of them at once.
   */
  private final Disposable myDisposable = Disposer.newDisposable();

  protected CidrDebuggingFixture(@NotNull DebuggerDriverKind driverKind, @NotNull EXECUTION_FIXTURE fixture) {
    myDriverKind = driverKind;
    myExecutionFixture = fixture;
  }

  public void setDestroyPreviousProcessOnStart(boolean destroyPreviousProcessOnStart) {
    myDestroyPreviousProcessOnStart = destroyPreviousProcessOnStart;
  }

  /**
   * Returns a fresh environment on each call; isRemoteDebugSupported asks it whether the host
   * machine is remote.
   */
  @NotNull
  public CidrToolEnvironment getEnvironment() { return new CidrToolEnvironment(); }

  @NotNull
  public File getGdbserverExecutable() {
    // Remote debugging tests need a subclass to override this; the base fixture has no gdbserver
    // to offer.
    throw new UnsupportedOperationException("Implement this method to enable remote debugging tests");
  }

  @NotNull
  protected String toAppEnvPath(@NotNull String path) {
    return path;
  }

  /**
   * Builds the driver configuration used by startDriver and by the local attach debugger. The
   * configurator, when given, may adjust the debugger command line; getLocalAttachDebugger passes
   * one that returns its argument unchanged.
   */
  @NotNull
  public abstract DebuggerDriverConfiguration createDriverConfiguration(@Nullable Function.Mono<GeneralCommandLine> driverCommandLineConfigurator);

  @NotNull
  protected abstract ArchitectureType getArchitectureType();

  public CidrDebugProcess getDebugProcess() {
    return myDebugProcess;
  }

  public XDebugSession getSession() {
    return mySession;
  }

  public DebuggerDriver getDriver() {
    return myDriver;
  }

  public DebuggerDriverConfiguration getDriverConfiguration() {
    return myDriverConfiguration;
  }

  /**
   * Nothing to prepare here; sessions and drivers are created lazily by the start methods.
   */
  @Override
  public void setUp() {
    /*do nothing*/
  }

  /**
   * True only on Windows with the LLDB driver kind; isExceptionCatchBreakpointsSupported returns
   * the opposite.
   */
  public boolean isMSVCRuntime() {
    return SystemInfo.isWindows && myDriverKind == DebuggerDriverKind.LLDB;
  }

  public boolean isOCDebuggingSupported() {
    return true;
  }

  public boolean isExceptionCatchBreakpointsSupported() {
    return !isMSVCRuntime();
  }

  public boolean isTargetInputOutputSupported() {
    return true;
  }

  public boolean isTargetFinishNonZeroExitCodeSupported() {
    return true;
  }

  /**
   * Remote debugging is reported only for GDB, and never on a macOS host or when the tool
   * environment's host machine is remote.
   */
  public boolean isRemoteDebugSupported() {
    if (SystemInfo.isMac) return false;
    if (getEnvironment().getHostMachine().isRemote()) return false;
    return myDriverKind == DebuggerDriverKind.GDB;
  }

  public boolean isDisasmSupported() {
    return true;
  }

  /**
   * Reads the property "cidr.test.disable" followed by the driver kind's name. "true" skips every
   * test, "nonBasic" keeps only test methods annotated with BasicDebuggerTest, and any other value
   * or no value runs the test.
   */
  public static boolean shouldRunTest(DebuggerDriverKind driverKind, String testName, Class testClass) {
    final String property = System.getProperty("cidr.test.disable" + driverKind.getName());
    if ("true".equalsIgnoreCase(property)) return false;
    if ("nonBasic".equalsIgnoreCase(property)) {
      // Looks up the test method by name on the class; a test whose method is not found there is
      // skipped in nonBasic mode.
      final Method method = ReflectionUtil.getMethod(testClass, testName);
      return method != null && method.getAnnotation(BasicDebuggerTest.class) != null;
    }
    return true;
  }

  /**
   * The startDebugSession overloads narrow down to the settings-based one: a parameters string
   * becomes a configurator, a configurator becomes run settings, and null output listener, no
   * target and unmuted breakpoints are the defaults.
   */
  public BlockingQueue<DebuggerState> startDebugSession(XDebugSessionListener... listeners) throws Exception {
    return startDebugSession(null, false, listeners);
  }

  public BlockingQueue<DebuggerState> startDebugSession(@Nullable String parameters, boolean muteBreakpoints, XDebugSessionListener... listeners) throws Exception {
    return startDebugSession(parameters, null, muteBreakpoints, listeners);
  }

  public BlockingQueue<DebuggerState> startDebugSession(@Nullable String parameters, XDebugSessionListener... listeners) throws Exception {
    return startDebugSession(parameters, null, false, listeners);
  }

  protected BlockingQueue<DebuggerState> startDebugSession(@Nullable String parameters,
                                                           @Nullable Consumer<Pair<String, Key>> outputListener,
                                                           boolean muteBreakpoints,
                                                           XDebugSessionListener... listeners) throws Exception {
    // The program parameters are applied to the run configuration as it is created; a null string
    // is passed on to setProgramParameters as it is.
    return startDebugSession(config -> config.setProgramParameters(parameters), outputListener, muteBreakpoints, listeners);
  }

  public BlockingQueue<DebuggerState> startDebugSession(@Nullable Consumer<CidrRunConfiguration> configurator,
                                                        XDebugSessionListener... listeners) throws Exception {
    return startDebugSession(configurator, null, false, listeners);
  }

  public BlockingQueue<DebuggerState> startDebugSession(@Nullable Consumer<CidrRunConfiguration> configurator,
                                                        @Nullable Consumer<Pair<String, Key>> outputListener,
                                                        boolean muteBreakpoints,
                                                        XDebugSessionListener... listeners) throws Exception {
    // Asks the execution fixture to create run settings of its own configuration type, letting the
    // configurator adjust the configuration before the run starts.
    return startDebugSession(myExecutionFixture.createRunConfiguration(myExecutionFixture.getConfigurationType(), configurator),
                             null, outputListener, muteBreakpoints, listeners);
  }

  /**
   * Passes an empty listener array, so only the state listener installed by doStartDebugSession
   * observes the session.
   */
  public BlockingQueue<DebuggerState> startDebugSessionWithListener(@Nullable String parameters) throws Exception {
    return startDebugSession(parameters, false, new XDebugSessionListener[0]);
  }

  protected BlockingQueue<DebuggerState> startDebugSession(@NotNull RunnerAndConfigurationSettings settings,
                                                           @Nullable ExecutionTarget executionTarget,
                                                           @Nullable Consumer<Pair<String, Key>> outputListener,
                                                           boolean muteBreakpoints,
                                                           XDebugSessionListener... listeners) throws Exception {
    // The starter appends the state listener to the caller's listeners and picks the muted or
    // normal debug starter; startNotify is true because this launch does not start the process
    // handler itself.
    return doStartDebugSession(
      outputListener,
      (XDebugSessionListener listener) -> myExecutionFixture.startRunDebug(
        (CidrRunConfiguration)settings.getConfiguration(),
        executionTarget,
        true,
        muteBreakpoints ? myExecutionFixture.DEBUG_STARTER_MUTED_BREAKS : myExecutionFixture.DEBUG_STARTER,
        ArrayUtil.append(listeners, listener)),
      true);
  }

  /**
   * Every start, attach and connect path runs through here. The starter receives the state
   * listener and must return the new session; the returned queue receives PAUSED, RESUMED and
   * STOPPED in the order the session reports them.
   */
  @NotNull
  private BlockingQueue<DebuggerState> doStartDebugSession(
    @Nullable Consumer<Pair<String, Key>> outputListener,
    ThrowableConvertor<XDebugSessionListener, XDebugSession, Exception> starter,
    boolean startNotify) throws Exception {

    // Both the execution fixture's session and this fixture's previous debug session are disposed
    // first, so the fields below never point to two sessions at once.
    myExecutionFixture.disposeSession();
    disposeSession(myDestroyPreviousProcessOnStart);

    final ArrayDeque<DebuggerState> stateLog = new ArrayDeque<>();
    // The listener is created before the session starts so that states posted during startup are
    // already queued.
    final Pair<XDebugSessionListener, BlockingQueue<DebuggerState>> pair = createStateListener(stateLog);

    // Session settings are changed under a write action and waited for, so they take effect before
    // the starter runs.
    WriteAction.runAndWait(() -> configureDebugSessionSettings());

    // The session's debug process is cast to CidrDebugProcess; its state log is stored under
    // DEBUG_STATE_LOGS_KEY and its test driver becomes myDriver.
    mySession = starter.convert(pair.first);
    myDebugProcess = (CidrDebugProcess)mySession.getDebugProcess();
    myDebugProcess.putUserData(DEBUG_STATE_LOGS_KEY, stateLog);
    myDriver = myDebugProcess.getDriverInTests();

    final ProcessHandler handler = myDebugProcess.getProcessHandler();
    // The output listener is attached before startNotify so that no text produced right after the
    // process starts is missed.
    if (outputListener != null) {
      handler.addProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          outputListener.consume(Pair.create(event.getText(), outputType));
        }
      });
    }
    // Attach passes false here, and only the launch and remote paths call startNotify on the
    // handler.
    if (startNotify) {
      handler.startNotify();
    }
    // Fails the test if the session built a driver of a class that does not belong to
    // myDriverKind.
    myDriverKind.checkDriverClass(myDriver);
    return pair.second;
  }

  /**
   * Hook run inside a write action before each session starts; the base fixture changes nothing.
   */
  protected void configureDebugSessionSettings() {

  }

  /**
   * Restarts the session through the subclass and then checks the driver class of the rerun
   * process, which myDebugProcess must already point to.
   */
  public void startRerunDebugSession() {
    doStartRerunDebugSession();
    myDriverKind.checkDriverClass(myDebugProcess.getDriverInTests());
  }

  protected void doStartRerunDebugSession() {
    throw new UnsupportedOperationException();
  }

  /**
   * Attaches to a running local process; startNotify is false on this path, unlike a launch.
   */
  public BlockingQueue<DebuggerState> attachDebugSession(final Project project, @NotNull final ProcessInfo processInfo) throws Exception {
    return doStartDebugSession(null, listener -> doAttachDebugSession(project, processInfo, listener), false);
  }

  /**
   * The attach must run on the event dispatch thread, so it is wrapped in invokeAndWait and the
   * session is carried out through an AtomicReference.
   */
  protected XDebugSession doAttachDebugSession(Project project, ProcessInfo processInfo, XDebugSessionListener... listeners)
    throws ExecutionException {

    AtomicReference<XDebugSession> result = new AtomicReference<>(null);

    ApplicationManager.getApplication().invokeAndWait(() -> {
      CidrLocalAttachDebugger debugger = getLocalAttachDebugger(project);
      try {
        result.set(debugger.doAttachDebugSession(project, processInfo, null, listeners));
      }
      catch (ExecutionException e) {
        // The Runnable cannot throw a checked exception, so an ExecutionException from the attach
        // is rethrown wrapped in a RuntimeException.
        throw new RuntimeException(e);
      }
    });
    return result.get();
  }

  @NotNull
  protected CidrLocalAttachDebugger getLocalAttachDebugger(@NotNull Project project) {
    // Builds the attach debugger from this fixture's driver configuration, with a command-line
    // configurator that returns its argument unchanged.
    return new CidrLocalAttachDebugger(createDriverConfiguration(driver -> driver));
  }

  public BlockingQueue<DebuggerState> createRemoteDebugSession(final Project project,
                                                               @NotNull final CidrRemoteDebugParameters params,
                                                               XDebugSessionListener... listeners) throws Exception {
    // Connects to a remote target; the caller's listeners get the state listener appended, and the
    // process handler is started afterwards as for a launch.
    return doStartDebugSession(null,
                       listener -> doConnectRemoteDebugSession(project, params, ArrayUtil.append(listeners, listener)),
                       true);

  }

  /**
   * Subclasses that support remote debugging must override this; the base fixture refuses.
   */
  @NotNull
  protected XDebugSession doConnectRemoteDebugSession(Project project, CidrRemoteDebugParameters params, XDebugSessionListener... listeners)
    throws Exception {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the listener and the queue it fills. Each state goes both to the queue, which tests
   * consume, and to the given log, which destroyProcess empties on teardown.
   */
  public Pair<XDebugSessionListener, BlockingQueue<DebuggerState>> createStateListener(final ArrayDeque<DebuggerState> stateLog) {
    final BlockingQueue<DebuggerState> stateQueue = new LinkedBlockingQueue<>();

    final XDebugSessionListener listener = new XDebugSessionListener() {
      public void sessionPaused() {
        postState(DebuggerState.PAUSED);
      }

      public void sessionResumed() {
        postState(DebuggerState.RESUMED);
      }

      @Override
      public void sessionStopped() {
        postState(DebuggerState.STOPPED);
      }

      // Writes to the queue and the log in the same call, so the two record the same sequence of
      // states.
      private void postState(@NotNull DebuggerState state) {
        stateQueue.add(state);
        stateLog.add(state);
      }
    };
    return Pair.create(listener, stateQueue);
  }

  @NotNull
  public BlockingQueue<DebuggerState> spyOnSessionEvents() {
    Pair<XDebugSessionListener, BlockingQueue<DebuggerState>> listernerAndQueue = createStateListener(new ArrayDeque<>());
    mySession.addSessionListener(listernerAndQueue.first, myDisposable);
    return listernerAndQueue.second;
  }

  @Override
  public void waitForDebuggerAndSwingEvents() {
    myDriver.waitHandlerProcessed();

    try {
      XDebuggerAssertions.waitForSwing();
    }
    catch (InterruptedException ignored) {
    }
  }

  /**
   * Uses TIMEOUT for each wait and runs no extra checks.
   */
  public void checkStoppedOnBreakpoint(BlockingQueue<DebuggerState> state, VirtualFile file, int line)
    throws InterruptedException, IOException {
    checkStoppedOnBreakpoint(state, file, line, Long.valueOf(TIMEOUT), null);
  }

  /**
   * Expects exactly this sequence: a pause at the given file and line, then after one resume a
   * RESUMED and a STOPPED state, with nothing left in the queue. A target that stops again after
   * the resume fails it. A null timeout means TIMEOUT.
   */
  public void checkStoppedOnBreakpoint(BlockingQueue<DebuggerState> state,
                                       VirtualFile file,
                                       int line,
                                       @Nullable Long timeout,
                                       @Nullable Consumer<? super XDebugSession> additionalChecks)
    throws InterruptedException, IOException {
    assertEquals(DebuggerState.PAUSED, waitFor(state, timeout));
    XDebuggerAssertions.assertCurrentPosition(mySession, file, line);

    if (additionalChecks != null) {
      additionalChecks.consume(mySession);
    }

    // Extra checks run while the session is still paused, before resume lets the target continue
    // to its end.
    mySession.resume();

    assertEquals(DebuggerState.RESUMED, waitFor(state, timeout));
    assertEquals(DebuggerState.STOPPED, waitFor(state, timeout));

    // Any further queued state, such as a second pause, makes the test fail here.
    assertEquals(0, state.size());
  }

  /**
   * Tears down one debug process: destroys its process, disposes its run content descriptor and
   * session, and empties its state log.
   */
  private static void destroyProcess(CidrDebugProcess process) {
    final ProcessHandler h = process.getProcessHandler();
    h.destroyProcess();
    
    // If the process handler does not finish within the wait, only a stack trace is printed and
    // teardown continues.
    if (!CidrExecutionFixture.waitFor(h)) {
      new Throwable("Cannot stop debugger process").printStackTrace();
    }

    final XDebugSessionImpl session = (XDebugSessionImpl)process.getSession();
    try {
      final RunContentDescriptor d = session.getRunContentDescriptor();
      // Disposing the run content descriptor is done under a write action; a failure is logged as
      // a warning so the session can still be disposed.
      WriteAction.runAndWait(() -> Disposer.dispose(d));
    }
    catch (Exception e) {
      CidrDebuggerLog.LOG.warn("Failed to dispose run content descriptor", e);
    }

    XDebuggerAssertions.disposeDebugSession(session);

    // Polls entries up to and including the first STOPPED and then clears what remains, so the log
    // ends empty either way.
    final ArrayDeque<DebuggerState> log = process.getUserData(DEBUG_STATE_LOGS_KEY);
    if (log != null) {
      DebuggerState s = !log.isEmpty() ? log.poll() : null;
      while (s != null && s != DebuggerState.STOPPED) {
        s = !log.isEmpty() ? log.poll() : null;
      }
      log.clear();
    }
  }

  /**
   * Waits on the debug process handler when a session exists, otherwise on the execution fixture's
   * own process handler.
   */
  public boolean waitForProcessHandler() {
    if (myDebugProcess != null) {
      return CidrExecutionFixture.waitFor(myDebugProcess.getProcessHandler());
    }
    else {
      return myExecutionFixture.waitForProcessHandler();
    }
  }

  /**
   * Drops the current session. With destroyProcess false the process keeps running and is parked
   * in myAllProcesses until tearDown; nothing happens when no session is current.
   */
  public void disposeSession(boolean destroyProcess) {
    if (myDebugProcess != null) {
      if (destroyProcess){
        destroyProcess(myDebugProcess);
      } else {
        myAllProcesses.add(myDebugProcess);
      }
      
      myDebugProcess = null;
      
      // The driver's pending handler calls are awaited before the field is cleared; a driver left
      // from startDriver alone is untouched because this runs only when a session exists.
      if (myDriver != null) {
        myDriver.waitHandlerProcessed();
        myDriver = null;
      }
    }
  }

  @Override
  public void tearDown() {
    disposeSession(true);
    Disposer.dispose(myDisposable);

    for (CidrDebugProcess each : myAllProcesses) {
      destroyProcess(each);
    }

    myAllProcesses.clear();

    clearBreakpoints();
  }

  /**
   * Breakpoints are removed only when the project fixture still has an open project.
   */
  protected void clearBreakpoints() {
    CidrProjectFixtureBase projectFixture = myExecutionFixture.getProjectFixture();
    if (projectFixture.isProjectOpened()) {
      Project project = projectFixture.getProject();
      XDebuggerAssertions.removeAllBreakpoints(project);
    }
  }

  /**
   * Starts a backend driver without a debug session. The returned queue is non-null exactly when
   * eventFilter is non-null, as the contract states; it then receives the filter's result for
   * every matching driver event.
   */
  @Contract("_, _, !null, _ -> !null; _, _, null, _ ->  null")
  protected <T> BlockingQueue<? extends T> startDriver(@Nullable DebuggerDriver.Handler handler,
                                                       @Nullable Function.Mono<GeneralCommandLine> driverCommandLineConfigurator,
                                                       @Nullable EventFilter<DriverEvent, T> eventFilter,
                                                       @NotNull String debugProcessName)
    throws ExecutionException {
    // Any driver started earlier by this method is destroyed first, so isStarted always refers to
    // the driver built here.
    stopDebugDriver();

    // The handler is registered before the driver exists so it sees the driver's first callbacks;
    // like every handler here, it stays registered until tearDown.
    if (handler != null) {
      addDriverHandler(handler);
    }

    myDriverConfiguration = createDriverConfiguration(driverCommandLineConfigurator);
    myDriverConfiguration.setDebugProcessName(debugProcessName);
    myDriver = createDriver(myDriverConfiguration);
    // Output redirection is switched on before startNotify so it applies from the first output.
    myDriver.setRedirectOutputToFiles(true);
    myDriver.getProcessHandler().startNotify();
    isStarted = true;
    // Each event is probed through the caller's filter and logged with a filled dot when matched
    // or a hollow one when not, plus the mapped result when it differs from the event. With no
    // filter nothing is queued, but events are still logged.
    return spyOnDriverEvents((DriverEvent event, EventFilter.Mode mode) -> {
                               T result = eventFilter == null ? null : eventFilter.apply(event, mode);
                               CidrDebuggerLog.LOG.debug((result == null ? "○" : "●") + " " + event + (result == null || result == event ? "" : " ▶▶▶ " + result));
                               return result;
                             },
                             eventFilter == null ? null : new LinkedBlockingQueue<>());
  }

  /**
   * Destroys the process of a driver started by startDriver. After a 3000 ms wait it kills the
   * process when the OS allows, waits another 1000 ms, and then reports any driver errors.
   */
  protected void stopDebugDriver() throws ExecutionException {
    if (myDriver != null && isStarted) {
      final BaseProcessHandler<?> processHandler = myDriver.getProcessHandler();
      processHandler.destroyProcess();
      // Failing to stop or kill the process is only logged, so cleanup continues with the handler
      // wait and error check below.
      if (!processHandler.waitFor(3000)) {
        CidrDebuggerLog.LOG.warn("cannot destroy driver process, killing...");
        final Process process = processHandler.getProcess();
        if (OSProcessHandler.processCanBeKilledByOS(process)) {
          OSProcessUtil.killProcess(process);
          if (!processHandler.waitFor(1000)) {
            CidrDebuggerLog.LOG.warn("cannot kill driver process.");
          }
        }
      }
      // isStarted is cleared before the error check, so an ExecutionException from checkErrors
      // does not cause a second destroy attempt on a later call.
      isStarted = false;
      myDriver.waitHandlerProcessed();
      myDriver.checkErrors();
    }
  }

  @NotNull
  protected DebuggerDriver createDriver(@NotNull DebuggerDriverConfiguration configuration) throws ExecutionException {
    DebuggerDriver driver = configuration.createDriver(myDriverHandlerEventDispatcher.getMulticaster(), getArchitectureType());
    driver.startDebuggerProcess();
    return driver;
  }

  /**
   * Handlers live until myDisposable is disposed in tearDown, across any number of driver
   * restarts.
   */
  protected void addDriverHandler(@NotNull DebuggerDriver.Handler handler) {
    myDriverHandlerEventDispatcher.addListener(handler, myDisposable);
  }

  @NotNull
  protected <T> BlockingQueue<T> spyOnDriverEvents(@NotNull EventFilter<DriverEvent, T> eventFilter) {
    return spyOnDriverEvents(eventFilter, new LinkedBlockingQueue<>());
  }

  /**
   * Returns the given queue, or null when none is given; in that case the filter is still applied
   * to every event, but its results are dropped.
   */
  @Contract("_, !null -> !null; _,  null ->  null")
  protected <T> BlockingQueue<T> spyOnDriverEvents(@NotNull EventFilter<DriverEvent, T> eventFilter,
                                                   @Nullable BlockingQueue<T> stopPlaces) {
    // Converts each driver callback into a DriverEvent of a matching kind and probes it with the
    // filter; only non-null results are queued.
    addDriverHandler(new CidrDebuggerTestCase.NullHandler() {
      private void handleDriverEvent(@NotNull DriverEvent event) {
        T result = eventFilter.apply(event, EventFilter.Mode.PROBE);
        if (result != null && stopPlaces != null) {
          stopPlaces.add(result);
        }
      }

      @Override
      public void handleRunning() {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.RUNNING));
      }

      @Override
      public void handleTargetTerminated(@NotNull DebuggerDriver.ExitStatus exitStatus) {
        handleDriverEvent(new DriverFinishedEvent(DriverEvent.Kind.FINISHED, exitStatus));
      }

      @Override
      public void handleBreakpoint(@NotNull DebuggerDriver.StopPlace stopPlace, int breakpointNumber) {
        handleDriverEvent(new DriverCodepointEvent(DriverEvent.Kind.BREAKPOINT, stopPlace, breakpointNumber));
      }

      @Override
      public void handleWatchpoint(@NotNull DebuggerDriver.StopPlace stopPlace, int watchpointNumber) {
        handleDriverEvent(new DriverCodepointEvent(DriverEvent.Kind.WATCHPOINT, stopPlace, watchpointNumber));
      }

      @Override
      public void handleSignal(@NotNull DebuggerDriver.StopPlace stopPlace, @NotNull String signal, @NotNull String meaning) {
        handleDriverEvent(new DriverSuspendEvent(DriverEvent.Kind.SIGNAL, stopPlace, signal, meaning));
      }

      @Override
      public void handleException(@NotNull DebuggerDriver.StopPlace stopPlace, @NotNull Address exceptionAddress, @Nullable String exceptionFile,
                                  @Nullable DebuggerSourceFileHash exceptionHash, int exceptionLine, @NotNull String description) {
        handleDriverEvent(new DriverExceptionEvent(DriverEvent.Kind.EXCEPTION, stopPlace, description,
                                                   exceptionAddress, exceptionFile, exceptionHash, exceptionLine));
      }

      @Override
      public void handleInterrupted(@NotNull DebuggerDriver.StopPlace stopPlace) {
        handleDriverEvent(new DriverSuspendEvent(DriverEvent.Kind.INTERRUPTED, stopPlace));
      }

      // The exit code is not carried into the event; only the DEBUGGER_EXITED kind is reported.
      @Override
      public void handleExited(int code) {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_EXITED));
      }

      // Attach and connect callbacks both become DEBUGGER_ATTACHED, so tests see one event kind
      // for local and remote sessions.
      @Override
      public void handleAttached(int pid) {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_ATTACHED));
      }

      @Override
      public void handleConnected(@NotNull String connection) {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_ATTACHED));
      }

      // Detach and disconnect callbacks both become DEBUGGER_DETACHED.
      @Override
      public void handleDetached() {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_DETACHED));
      }

      @Override
      public void handleDisconnected() {
        handleDriverEvent(new DriverEvent(DriverEvent.Kind.DEBUGGER_DETACHED));
      }

      @Override
      public void handleBreakpointUpdated(@NotNull LLBreakpoint breakpoint) {
        handleDriverEvent(new DriverBreakpointChangedEvent(DriverEvent.Kind.BREAKPOINT_UPDATED, breakpoint));
      }
    });
    return stopPlaces;
  }

  @NotNull
  protected BlockingQueue<String> spyOnOutputLines() {
    final BlockingQueue<String> linesQueue = new LinkedBlockingQueue<>();
    final StringBuilder lineBuilder = new StringBuilder();
    addDriverHandler(new CidrDebuggerTestCase.NullHandler() {
      @Override
      public void handleDebuggerOutput(@NotNull String text, @NotNull Key type) {
        // Splits after each newline and keeps a trailing empty piece. With "cd" buffered, the
        // chunk "ef\ngh" gives ["ef\n", "gh"]: "cdef\n" is queued and "gh" becomes the new
        // partial; "x\n" gives ["x\n", ""], queuing the line and leaving an empty partial.
        final String[] lines = text.split("(?<=\\n)", -1);
        assert lines.length > 0;
        if (lines.length > 1) {
          lines[0] = lineBuilder.append(lines[0]).toString();
          lineBuilder.setLength(0);
          linesQueue.addAll(Arrays.asList(lines).subList(0, lines.length - 1));
        }
        lineBuilder.append(lines[lines.length - 1]);
      }
    });
    return linesQueue;
  }

  /**
   * Flushes driver and Swing events first so the console holds all output. Terminal consoles are
   * read through their widget; any other console must be a ConsoleViewImpl, or the cast throws.
   */
  public String getConsoleText(ConsoleView consoleView) {
    waitForDebuggerAndSwingEvents();
    if (consoleView instanceof TerminalExecutionConsole) {
      return ((TerminalExecutionConsole) consoleView).getTerminalWidget().getText();
    }
    else {
      return XDebuggerTestUtil.getConsoleText((ConsoleViewImpl)consoleView);
    }
  }

  /**
   * Reads the program console of the current session, which must exist.
   */
  public String getConsoleText() {
    return getConsoleText(mySession.getConsoleView());
  }

  /**
   * DOTALL lets "." cross newlines, so one pattern can span several console lines.
   */
  public void assertConsoleTextMatches(@org.intellij.lang.annotations.RegExp String pattern) {
    assertConsoleTextMatches(pattern, Pattern.DOTALL);
  }

  public void assertConsoleTextMatches(@org.intellij.lang.annotations.RegExp String pattern, @JdkConstants.PatternFlags int flags) {
    CidrTestCase.assertMatches(getConsoleText(), pattern, flags);
  }

  /**
   * The whole console text is the failure message, so a mismatch shows what was printed.
   */
  public void assertConsoleTextEndsWith(String text) {
    String consoleText = getConsoleText();
    assertTrue(consoleText, consoleText.endsWith(text));
  }

  /**
   * Reads the debugger's own console of the current debug process rather than the program console.
   */
  public String getDebuggerConsoleText() {
    return getConsoleText(myDebugProcess.getDebuggerConsole());
  }

  public void assertDebuggerConsoleTextMatches(@org.intellij.lang.annotations.RegExp String pattern) {
    assertDebuggerConsoleTextMatches(pattern, Pattern.DOTALL);
  }

  public void assertDebuggerConsoleTextMatches(@org.intellij.lang.annotations.RegExp String pattern, @JdkConstants.PatternFlags int flags) {
    CidrTestCase.assertMatches(getDebuggerConsoleText(), pattern, flags);
  }

  public List<XStackFrame> collectFrames() {
    return XDebuggerTestUtil.collectFrames(getSession());
  }

  public List<XStackFrame> collectFrames(@Nullable XExecutionStack stack) {
    return XDebuggerTestUtil.collectFrames(stack, getSession());
  }

  /**
   * Fails the test when no frame has the exact function name "main".
   */
  protected XStackFrame getMainFunctionFrame(final List<XStackFrame> frames) {
    return findMainFunctionFrame(frames, true);
  }

  @org.jetbrains.annotations.Contract("_, true -> !null")
  protected CidrStackFrame findMainFunctionFrame(final List<XStackFrame> frames, final boolean makeAssertion) {
    return findFrame(frames, "main", makeAssertion);
  }

  @NotNull
  public CidrStackFrame findFrame(List<XStackFrame> frames, String functionName) {
    return findFrame(frames, functionName, true);
  }

  @NotNull
  public CidrStackFrame findFrameMatching(List<XStackFrame> frames, @RegExp String functionName) {
    return findFrameMatching(frames, functionName, true);
  }

  /**
   * The pattern must match the whole function name, as String.matches requires; the first matching
   * frame is returned. Every frame must be a CidrStackFrame, or the cast throws.
   */
  @org.jetbrains.annotations.Contract("_, _, true -> !null")
  public CidrStackFrame findFrameMatching(List<XStackFrame> frames, @RegExp String functionName, boolean makeAssertion) {
    for (XStackFrame eachFrame : frames) {
      LLFrame frame = ((CidrStackFrame)eachFrame).getFrame();
      if (frame.getFunction().matches(functionName)) {
        return (CidrStackFrame)eachFrame;
      }
    }
    if (makeAssertion) {
      fail("'" + functionName + "' frame not found among:\n" + StringUtil.join(frames, "\n"));
    }
    return null;
  }

  /**
   * Same search as findFrameMatching but with exact string equality, so "main" does not match a
   * function named "main2".
   */
  @org.jetbrains.annotations.Contract("_, _, true -> !null")
  public CidrStackFrame findFrame(List<XStackFrame> frames, String functionName, boolean makeAssertion) {
    for (XStackFrame eachFrame : frames) {
      LLFrame frame = ((CidrStackFrame)eachFrame).getFrame();
      if (functionName.equals(frame.getFunction())) {
        return (CidrStackFrame)eachFrame;
      }
    }
    if (makeAssertion) {
      fail("'" + functionName + "' frame not found among:\n" + StringUtil.join(frames, "\n"));
    }
    return null;
  }

  /**
   * The registers value is left out before checking for emptiness, so the frame passes when the
   * expected error was reported and no ordinary variables were produced.
   */
  public static void assertVarCollectingError(XStackFrame frame, String expectedError) {
    Pair<List<XValue>, String> result = XDebuggerAssertions.collectChildrenWithError(frame);
    assertEquals(expectedError, result.second);

    List<XValue> frameVars = ContainerUtil.filter(result.first, it -> !(it instanceof CidrRegistersValue));
    UsefulTestCase.assertEmpty(frameVars);
  }

  public static void assertFramePresentationMatches(XStackFrame stackFrame, @org.intellij.lang.annotations.RegExp @Nullable String expected) {
    CidrTestCase.assertMatches(computeFramePresentation(stackFrame), expected);
  }

  @NotNull
  public static String computeFramePresentation(XStackFrame stackFrame) {
    return XDebuggerAssertions.getFramePresentation(stackFrame);
  }

  /**
   * Compares the whole breakpoint against a new LLBreakpoint built from id, file, line and a null
   * condition, so the match depends on LLBreakpoint.equals.
   */
  public static void assertBreakpoint(LLBreakpoint b, int id, String file, int line) {
    assertBreakpoint(b, id, file, line, null);
  }

  protected static void assertBreakpoint(LLBreakpoint b, int id, String file, int line, @Nullable String condition) {
    assertEquals(new LLBreakpoint(id, file, line, condition), b);
  }

  /**
   * These overloads check only the fields given: the id with an address or a file location, or the
   * file location alone; file and line are wrapped in a FileLocation first.
   */
  protected static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull String id, @NotNull Address address) {
    assertEquals(location.getId(), id);
    assertEquals(location.getAddress(), address);
  }

  protected static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull String id, @NotNull FileLocation fileLocation) {
    assertEquals(location.getId(), id);
    assertEquals(location.getFileLocation(), fileLocation);
  }

  protected static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull FileLocation fileLocation) {
    assertEquals(location.getFileLocation(), fileLocation);
  }

  protected static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull String id, @NotNull String file, int line) {
    assertBreakpointLocation(location, id, new FileLocation(file, line));
  }

  protected static void assertBreakpointLocation(@NotNull LLBreakpointLocation location, @NotNull String file, int line) {
    assertBreakpointLocation(location, new FileLocation(file, line));
  }

  /**
   * Checks the exact number of items and whether the driver reported more beyond them.
   */
  public static void assertResultList(DebuggerDriver.ResultList<?> result, int expectedSize, boolean hasMore) {
    UsefulTestCase.assertSize(expectedSize, result.list);
    assertEquals(hasMore, result.hasMore);
  }

  /**
   * The size bounds are inclusive: a list of 3 passes for a minimum of 2 and a maximum of 3.
   */
  public static void assertResultList(DebuggerDriver.ResultList<?> result, int expectedSizeMin, int expectedSizeMax, boolean hasMore) {
    int size = result.list.size();
    TestCase.assertTrue("Size : " + size, size >= expectedSizeMin && size <= expectedSizeMax);
    assertEquals(hasMore, result.hasMore);
  }

  /**
   * Each null argument skips that check. The value is fetched from the driver once, and its string
   * form is the message of every assertion.
   */
  public static void assertLLValue(@NotNull DebuggerDriver driver,
                                   @NotNull LLValue val,
                                   @Nullable String name,
                                   @Nullable String type,
                                   @Nullable String value,
                                   @Nullable Boolean mayHaveChildren,
                                   @Nullable Ref<Integer> childrenCount,
                                   @Nullable Boolean isStruct,
                                   @Nullable Boolean isValid) throws DebuggerCommandException, ExecutionException {
    LLValueData data = driver.getData(val);
    String message = val + " = " + data;
    if (name != null) assertEquals(message, name, val.getName());
    if (type != null) assertEquals(message, type, val.getType());
    if (mayHaveChildren != null) assertEquals(message, mayHaveChildren, data.mayHaveChildren());
    // The children count is asked from the driver separately, not taken from the fetched data.
    if (childrenCount != null) assertEquals(message, childrenCount.get(), driver.getChildrenCount(val));
    if (isStruct != null) assertEquals(message, isStruct, val.getTypeClass() == LLValue.TypeClass.CLASS_STRUCT);
    if (isValid != null) assertEquals(message, isValid, val.isValid());
    if (value != null) {
      // Floats and doubles are compared with EPSF and EPSD, chosen by the expected type name: type
      // "float", expected "1.0" and actual "1.0004" differ by 4e-4 and pass. With a null type the
      // strings must match exactly.
      if ("float".equals(type)) {
        assertEquals(message, Float.parseFloat(value), Float.parseFloat(data.getValue()), EPSF);
      } else if ("double".equals(type)) {
        assertEquals(message, Double.parseDouble(value), Double.parseDouble(data.getValue()), EPSD);
      } else {
        assertEquals(message, value, data.getValue());
      }
    }
  }

  /**
   * Compares the presentable value, the form shown to users, rather than the raw value string.
   */
  public static void assertLLValuePresentableValue(@NotNull DebuggerDriver driver, @NotNull LLValue val, @NotNull String expected)
    throws Exception {
    LLValueData data = driver.getData(val);
    String message = val + " = " + data;
    assertEquals(message, expected, data.getPresentableValue());
  }

  /**
   * The whole presentable value must match the pattern, as String.matches requires.
   */
  public static void assertLLValuePresentableValueMatches(@NotNull DebuggerDriver driver, @NotNull LLValue val,
                                                          @NotNull @RegExp String expectedPattern) throws Exception {
    LLValueData data = driver.getData(val);
    String message = val + " = " + data;
    assertTrue("Expected pattern: " + expectedPattern + " Actual value: " + message, data.getPresentableValue().matches(expectedPattern));
  }

  /**
   * Wraps the count in a Ref and delegates, skipping the struct check; validity is always asserted
   * to be true.
   */
  public static void assertLLValue(@NotNull DebuggerDriver driver,
                                   @NotNull LLValue val,
                                   @Nullable String name,
                                   @Nullable String type,
                                   @Nullable String value,
                                   @Nullable Boolean mayHaveChildren,
                                   int childrenCount) throws Exception {
    assertLLValue(driver, val, name, type, value, mayHaveChildren, Ref.create(childrenCount));
  }

  /**
   * Delegates with the struct check skipped and the value required to be valid.
   */
  public static void assertLLValue(@NotNull DebuggerDriver driver,
                                   @NotNull LLValue val,
                                   @Nullable String name,
                                   @Nullable String type,
                                   @Nullable String value,
                                   @Nullable Boolean mayHaveChildren,
                                   @Nullable Ref<Integer> childrenCount) throws Exception {
    assertLLValue(driver, val, name, type, value, mayHaveChildren, childrenCount, null, true);
  }

  /**
   * Also checks whether the value is a class or struct; validity is again required to be true.
   */
  public static void assertLLValue(@NotNull DebuggerDriver driver, @NotNull LLValue val,
                                   @Nullable String name, @Nullable String type, @Nullable String value, @Nullable Boolean mayHaveChildren,
                                   int childrenCount, boolean isStruct) throws Exception {
    assertLLValue(driver, val, name, type, value, mayHaveChildren, Ref.create(childrenCount), isStruct, true);
  }
  
  

  /**
   * Names must match in the given order, and the hasMore flag must equal the driver's.
   */
  public static void assertLLValues(DebuggerDriver.ResultList<LLValue> childrenResult, boolean hasMore, final String... expectedNames) {
    UsefulTestCase.assertOrderedEquals(ContainerUtil.map(childrenResult.list, value -> value.getName()), expectedNames);
    assertEquals(hasMore, childrenResult.hasMore);
  }

  /**
   * Same check, but the names may come in any order.
   */
  public static void assertUnorderedLLValues(DebuggerDriver.ResultList<LLValue> childrenResult, boolean hasMore, final String... expectedNames) {
    assertUnorderedLLValues(childrenResult.list, expectedNames);
    assertEquals(hasMore, childrenResult.hasMore);
  }

  public static void assertUnorderedLLValues(List<LLValue> list, final String... expectedNames) {
    // Compares names as unordered collections, so a missing or extra name fails the check.
    UsefulTestCase.assertSameElements(ContainerUtil.map(list, value -> value.getName()), expectedNames);
  }

  /**
   * Evaluates in the current session with EVAL_TIMEOUT and returns the value paired with any error
   * text.
   */
  public Pair<XValue, String> evaluate(String expression) {
    return XDebuggerTestUtil.evaluate(getSession(), expression, EVAL_TIMEOUT);
  }

  @NotNull
  public static XValue findVar(final Collection<XValue> vars, final String name) {
    return XDebuggerTestUtil.findVar(vars, name);
  }

  /**
   * Each null argument skips its check; the function pattern is checked only when non-null. A
   * program counter of 0 counts as missing, and hasProgramCounter states which of the two is
   * expected.
   */
  public void assertFrame(LLFrame frame,
                          @Nullable Integer frameNum,
                          @Nullable String fileName,
                          @Nullable Integer lineNum,
                          @RegExp @Nullable String funcPattern,
                          boolean hasProgramCounter) {
    String message = frame.toString();
    if (frameNum != null) {
      assertEquals("Invalid frame number for " + message, (int)frameNum, frame.getIndex());
    }
    if (fileName != null) {
      assertEquals("Invalid file name for " + message, fileName, frame.getFile());
    }
    if (lineNum != null) {
      assertEquals("Invalid line for " + message, (int)lineNum, frame.getLine());
    }
    assertFunctionName("Invalid frame func name  for " + message, frame.getFunction(), funcPattern);
    // The frame's string form goes into every message, so a failure shows the whole frame.
    if (hasProgramCounter) {
      assertFalse("Missing program counter for " + message, frame.getProgramCounter() == 0);
    }
    else {
      assertTrue("Program counter should not be specified for " + message, frame.getProgramCounter() == 0);
    }
  }

  /**
   * The actual name must match the whole pattern, as String.matches requires.
   */
  public void assertFunctionName(@NotNull String message, @Nullable String funcName, @RegExp @Nullable String funcPattern) {
    if (funcPattern != null) {
      assertTrue(message + "\nExpected: " + funcPattern + "\nActual: " + funcName + "\n", funcName.matches(funcPattern));
    }
  }

  public List<XExecutionStack> collectThreads() {
    return XDebuggerTestUtil.collectThreads(getSession());
  }

  /**
   * On macOS, the first thread whose frames contain "main" is taken. Otherwise, or when none is
   * found, the first thread whose display name contains the main-thread marker is chosen, and
   * failing both the test fails.
   */
  @NotNull
  protected XExecutionStack getMainThread(final List<XExecutionStack> threads) {
    if (SystemInfo.isMac) {
      for (XExecutionStack each : threads) {
        if (findMainFunctionFrame(collectFrames(each), false) != null) {
          return each;
        }
      }
    }
    for (XExecutionStack each : threads) {
      if (each.getDisplayName().contains("com.apple.main-thread")) {
        return each;
      }
    }
    fail("Main thread not found in " + threads);
    // Java requires each path to return or throw, and fail is not known to end the method, so this
    // throw closes the method.
    throw new RuntimeException();
  }

  /**
   * Returns the first variable with exactly this name, or null when none matches.
   */
  public static LLValue findVariable(final String name, final Collection<LLValue> vars) {
    for (LLValue each : vars) {
      if (name.equals(each.getName())) {
        return each;
      }
    }
    return null;
  }

  public static <T> T waitFor(BlockingQueue<T> q) throws InterruptedException {
    return waitFor(q, TIMEOUT);
  }

  /**
   * A null timeout falls back to TIMEOUT; otherwise the value is unboxed for the long overload.
   */
  public static <T> T waitFor(BlockingQueue<T> q, Long timeout) throws InterruptedException {
    return (timeout == null) ? waitFor(q, TIMEOUT) : waitFor(q, timeout.longValue());
  }

  /**
   * All waitFor overloads delegate to the execution fixture with the same timeout; the queue
   * versions return null when nothing arrives in time.
   */
  public static <T> T waitFor(BlockingQueue<T> q, long timeout) throws InterruptedException {
    return CidrExecutionFixture.waitFor(q, timeout);
  }

  public static <T> T waitFor(FutureResult<T> f) throws InterruptedException {
    return waitFor(f, TIMEOUT);
  }

  public static boolean waitFor(Semaphore s) throws InterruptedException {
    return waitFor(s, TIMEOUT);
  }

  public static boolean waitFor(Semaphore s, long timeout) throws InterruptedException {
    return CidrExecutionFixture.waitFor(s, timeout);
  }
  
  public static <T> T waitFor(FutureResult<T> f, long timeout) throws InterruptedException {
    return CidrExecutionFixture.waitFor(f, timeout);
  }
  
  /**
   * Waits up to TIMEOUT for the process handler; the boolean reports whether it finished in time.
   */
  public static boolean waitFor(ProcessHandler p) {
    return waitFor(p, TIMEOUT);
  }

  public static boolean waitFor(ProcessHandler p, long timeout) {
    return CidrExecutionFixture.waitFor(p, timeout);
  }
  
  /**
   * Lines that do not match are discarded, so any output before the expected line is drained.
   */
  @NotNull
  public static String waitOrDrainUntilLine(@NotNull BlockingQueue<String> lines, @NotNull Pattern pattern) throws InterruptedException {
    return waitOrDrainUntilLine(lines, pattern, TIMEOUT);
  }

  /**
   * Each wait gets the full timeout, so the total can exceed it: with a 5000 ms timeout and three
   * lines each arriving after 4 s, the third is still accepted. The match must cover the whole
   * line, including its trailing newline when the line carries one.
   */
  @NotNull
  public static String waitOrDrainUntilLine(@NotNull BlockingQueue<String> lines, @NotNull Pattern pattern, int timeout) throws InterruptedException {
    String line;
    do {
      line = waitFor(lines, timeout);
      if (line == null) throw new TimeoutAssertionFailedError("Timeout (" + timeout + " ms) while waiting for line matching: " + pattern);
    }
    while (!pattern.matcher(line).matches());
    return line;
  }

  @NotNull
  public static <T, R> R waitForEvent(@NotNull BlockingQueue<? extends T> events, @NotNull EventFilter<T, R> eventFilter)
    throws InterruptedException {
    return waitForEvent(events, eventFilter, TIMEOUT);
  }

  /**
   * Takes exactly one event; it does not skip non-matching events. A timeout fails with the
   * filter's description, and a wrong event fails through assertEvent.
   */
  @NotNull
  protected static <T, R>
  R waitForEvent(@NotNull BlockingQueue<? extends T> events, @NotNull EventFilter<T, R> eventFilter, long timeout)
    throws InterruptedException {
    T event = waitFor(events, timeout);
    if (event == null) {
      throw new TimeoutAssertionFailedError("Timeout (" + timeout + " ms) while waiting for event: " + eventFilter);
    }
    return assertEvent(event, eventFilter);
  }

  /**
   * Applies the filter in ASSERT mode, which lets filters built with withPreAssert run their
   * checks. A null result fails the test; otherwise the mapped result is returned.
   */
  @NotNull
  public static <T, R> R assertEvent(@NotNull T event, @NotNull EventFilter<T, R> eventFilter) {
    R result = eventFilter.apply(event, EventFilter.Mode.ASSERT);
    if (result == null) TestCase.fail("Expected " + eventFilter + ": got " + event);
    return result;
  }

  public static <T> void assertNoMoreEvents(@NotNull BlockingQueue<T> events) throws InterruptedException {
    assertNoMoreEvents(events, CHECK_NO_EVENT_DELAY);
  }

  /**
   * Waits up to the delay for any event. The message label depends on the event's type, and any
   * event arriving in that window fails the test.
   */
  public static <T> void assertNoMoreEvents(@NotNull BlockingQueue<T> events, long delay) throws InterruptedException {
    T event = waitFor(events, delay);
    String classStr = event instanceof String ? "lines" : event instanceof DriverEvent ? "driver events" :
                      event instanceof DebuggerState ? "session events" : "events";
    TestCase.assertNull("No more " + classStr + " expected", event);
  }

  /**
   * Both checks apply the filter in PROBE mode, so pre-assertions are skipped; probeEvent also
   * requires the mapped result to pass the predicate.
   */
  public static <T> boolean isEvent(@NotNull T event, @NotNull EventFilter<T, ?> eventFilter) {
    return eventFilter.apply(event, EventFilter.Mode.PROBE) != null;
  }

  public static <T, R> boolean probeEvent(@NotNull T event, @NotNull EventFilter<T, R> eventFilter, @NotNull Predicate<R> predicate) {
    R result = eventFilter.apply(event, EventFilter.Mode.PROBE);
    return result != null && predicate.test(result);
  }

  /**
   * Hook letting subclasses replace the filter for a session state; the base fixture returns the
   * state itself, which already works as a filter.
   */
  @NotNull
  public EventFilter<DebuggerState, DebuggerState> fixupDebuggerStateFilter(@NotNull DebuggerState debuggerState) {
    return debuggerState;
  }

  /**
   * Hook letting subclasses adjust the filter for a driver event kind; the base fixture returns
   * the kind itself.
   */
  @NotNull
  public <T extends DriverEvent> EventFilter<DriverEvent, T> fixupDriverEventFilter(@NotNull DriverEvent.Kind<T> eventKind) {
    return eventKind;
  }

  /**
   * Matches events that report where target execution stopped or ended, and maps each to itself;
   * RUNNING, attach, detach, exit and breakpoint updates do not match.
   */
  @NotNull
  public EventFilter<DriverEvent, DriverEvent> targetExecutionCheckpointEvents() {
    return EventFilter.anyOf(DriverEvent.Kind.FINISHED, DriverEvent.Kind.BREAKPOINT, DriverEvent.Kind.WATCHPOINT, DriverEvent.Kind.SIGNAL,
                             DriverEvent.Kind.EXCEPTION, DriverEvent.Kind.INTERRUPTED);
  }

  /**
   * Each constant is also a filter that matches only itself, so a state can be passed directly to
   * waitForEvent.
   */
  public enum DebuggerState implements EventFilter<DebuggerState, DebuggerState> {
    PAUSED,
    RESUMED,
    STOPPED;

    @Nullable
    @Override
    public DebuggerState apply(@NotNull DebuggerState state, @NotNull Mode mode) {
      return state == this ? state : null;
    }
  }

  /**
   * Base of the events built by spyOnDriverEvents. The kind decides which Kind filter matches,
   * name defaults to the kind's name, and description is optional.
   */
  public static class DriverEvent {
    @NotNull
    private final Kind<?> myKind;
    @NotNull
    public final String name;
    @Nullable
    public final String description;

    public DriverEvent(@NotNull Kind<?> kind) {
      this(kind, null, null);
    }

    public DriverEvent(@NotNull Kind<?> kind, @Nullable String name, @Nullable String description) {
      myKind = kind;
      // A null name falls back to the kind's name, so name is never null.
      this.name = ObjectUtils.notNull(name, kind.name);
      this.description = description;
    }

    @Override
    public String toString() {
      String info = StringUtil.join(ContainerUtil.packNullables(name.equals(myKind.name) ? null : name,
                                                                description == null ? null : " @" + description), ": ");
      return myKind + (info.isEmpty() ? "" : " (" + info + ")");
    }

    /**
     * Typed event kind that also acts as a filter. The type parameter names the event class this
     * kind produces, so applying the filter returns that class.
     */
    public static class Kind<T extends DriverEvent> implements EventFilter<DriverEvent, T> {
      public static final Kind<DriverEvent> RUNNING = new Kind<>("RUNNING");
      public static final Kind<DriverFinishedEvent> FINISHED = new Kind<>("FINISHED");
      public static final Kind<DriverCodepointEvent> BREAKPOINT = new Kind<>("BREAKPOINT");
      public static final Kind<DriverCodepointEvent> WATCHPOINT = new Kind<>("WATCHPOINT");
      public static final Kind<DriverSuspendEvent> SIGNAL = new Kind<>("SIGNAL");
      public static final Kind<DriverExceptionEvent> EXCEPTION = new Kind<>("EXCEPTION");
      public static final Kind<DriverSuspendEvent> INTERRUPTED = new Kind<>("INTERRUPTED");
      public static final Kind<DriverEvent> DEBUGGER_ATTACHED = new Kind<>("DEBUGGER_ATTACHED");
      public static final Kind<DriverEvent> DEBUGGER_DETACHED = new Kind<>("DEBUGGER_DETACHED");
      public static final Kind<DriverEvent> DEBUGGER_EXITED = new Kind<>("DEBUGGER_EXITED");

      public static final Kind<DriverBreakpointChangedEvent> BREAKPOINT_UPDATED = new Kind<>("BREAKPOINT_UPDATED");

      @NotNull
      private final String name;

      public Kind(@NotNull String name) {
        this.name = name;
      }

      @Nullable
      @Override
      @SuppressWarnings("unchecked")
      public T apply(@NotNull DriverEvent event, @NotNull Mode mode) {
        // Matches by identity of the kind, so only the shared constants or the same instance
        // match; the cast relies on events being built with the kind that fits their class.
        return event.myKind == this ? (T)event : null;
      }

      @Override
      public String toString() {
        return name;
      }
    }
  }

  /**
   * Event for a stop at a place in the target; the stop place is appended to the string form after
   * "@".
   */
  public static class DriverSuspendEvent extends DriverEvent {
    @NotNull
    public final DebuggerDriver.StopPlace stopPlace;

    public DriverSuspendEvent(@NotNull Kind<? extends DriverSuspendEvent> kind, @NotNull DebuggerDriver.StopPlace stopPlace) {
      this(kind, stopPlace, null, null);
    }

    public DriverSuspendEvent(@NotNull Kind<? extends DriverSuspendEvent> kind,
                              @NotNull DebuggerDriver.StopPlace stopPlace,
                              @Nullable String name,
                              @Nullable String description) {
      super(kind, name, description);
      this.stopPlace = stopPlace;
    }

    @Override
    public String toString() {
      return super.toString() + "@" + stopPlace;
    }
  }

  /**
   * Exception stop; the thrown location fields are kept as passed, with the description going to
   * the base event and the name left to default to the kind's name.
   */
  public static class DriverExceptionEvent extends DriverSuspendEvent {
    @Nullable
    public final Address exceptionAddress;
    @Nullable
    public final String exceptionFile;
    @Nullable
    public final DebuggerSourceFileHash exceptionHash;
    public final int exceptionLine;

    public DriverExceptionEvent(@NotNull Kind<? extends DriverExceptionEvent> kind,
                                @NotNull DebuggerDriver.StopPlace stopPlace,
                                @Nullable String description,
                                @Nullable Address exceptionAddress,
                                @Nullable String exceptionFile,
                                @Nullable DebuggerSourceFileHash exceptionHash,
                                int exceptionLine) {
      super(kind, stopPlace, null, description);
      this.exceptionAddress = exceptionAddress;
      this.exceptionFile = exceptionFile;
      this.exceptionHash = exceptionHash;
      this.exceptionLine = exceptionLine;
    }
  }

  /**
   * Breakpoint or watchpoint stop, carrying the number the driver reported for the codepoint.
   */
  public static class DriverCodepointEvent extends DriverSuspendEvent {
    public final int number;

    public DriverCodepointEvent(@NotNull Kind<? extends DriverCodepointEvent> kind,
                                @NotNull DebuggerDriver.StopPlace stopPlace,
                                int number) {
      super(kind, stopPlace);
      this.number = number;
    }
  }

  /**
   * Carries the breakpoint as the driver reported it after an update; the breakpoint follows the
   * kind in the string form.
   */
  public static class DriverBreakpointChangedEvent extends DriverEvent {
    @NotNull
    public final LLBreakpoint breakpoint;

    public DriverBreakpointChangedEvent(@NotNull Kind<? extends DriverBreakpointChangedEvent> kind,
                                        @NotNull LLBreakpoint breakpoint) {
      super(kind);
      this.breakpoint = breakpoint;
    }

    @Override
    public String toString() {
      return super.toString() + ": " + breakpoint;
    }
  }

  /**
   * The exit status description becomes the event description, so it shows in the string form
   * after " @".
   */
  public static class DriverFinishedEvent extends DriverEvent {
    @NotNull
    public final DebuggerDriver.ExitStatus exitStatus;

    public DriverFinishedEvent(@NotNull Kind<?> kind, @NotNull DebuggerDriver.ExitStatus exitStatus) {
      super(kind, null, exitStatus.description);
      this.exitStatus = exitStatus;
    }
  }

  /**
   * Maps an event to a result, or to null when it does not match. PROBE mode only asks, while
   * ASSERT mode is used when a mismatch will fail the test, so filters may check more there.
   */
  public interface EventFilter<T, R> {
    enum Mode { PROBE, ASSERT }

    @Nullable
    R apply(@NotNull T event, @NotNull Mode mode);

    /**
     * Wraps another filter while keeping this filter's description with "***" appended, so
     * messages show which filter a derived one came from.
     */
    @NotNull
    default EventFilter<T, R> derive(@NotNull EventFilter<T, R> delegate) {
      return new EventFilter<T, R>() {
        @Nullable
        @Override
        public R apply(@NotNull T event, @NotNull Mode mode) {
          return delegate.apply(event, mode);
        }

        @Override
        public String toString() {
          return EventFilter.this + "***";
        }
      };
    }

    /**
     * A null pre-assert returns this filter unchanged. Otherwise the check runs on the event only
     * in ASSERT mode, before this filter is applied, so probing never triggers it.
     */
    @NotNull
    default EventFilter<T, R> withPreAssert(@Nullable java.util.function.Consumer<T> preAssert) {
      return preAssert == null ? this : derive((event, mode) -> {
        if (mode == Mode.ASSERT) preAssert.accept(event);
        return this.apply(event, mode);
      });
    }

    /**
     * Builds a filter that returns the first non-null result of the given filters.
     */
    @SafeVarargs
    @NotNull
    static <T, R> EventFilter<T, R> anyOf(@NotNull EventFilter<? super T, ? extends R> @NotNull ... filters) {
      return new AnyOf<>(filters);
    }

    /**
     * Filters are tried in array order, so the earliest match decides the result; an empty array
     * matches nothing.
     */
    class AnyOf<R, T> implements EventFilter<T, R> {
      @NotNull
      private final EventFilter<? super T, ? extends R> @NotNull [] myFilters;

      public AnyOf(@NotNull EventFilter<? super T, ? extends R> @NotNull ... filters) {
        myFilters = filters;
      }

      @Nullable
      @Override
      public R apply(@NotNull T event, @NotNull Mode mode) {
        // Each filter gets the same mode, so ASSERT-only checks run in every filter tried until
        // one matches.
        for (EventFilter<? super T, ? extends R> filter : myFilters) {
          R result = filter.apply(event, mode);
          if (result != null) return result;
        }
        return null;
      }

      @Override
      public String toString() {
        return Arrays.toString(myFilters);
      }
    }
  }
}
