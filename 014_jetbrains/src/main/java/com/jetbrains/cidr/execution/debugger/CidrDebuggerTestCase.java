/*
 * Base for JUnit4 debugger tests that build a test project, start a GDB or LLDB driver through the
 * debugging fixture, and run a test executable under it. setUp opens the project, builds the
 * markup and runs the build, and setUpFixtures prepares the target and the event filters. A test
 * then calls one of the startDriverAndLaunch, launchAppAndAttach or launchRemoteApp routes; each
 * fills myDriver and myInferior, which the load and assert helpers share. tearDown stops the
 * driver, and processes started here are destroyed or killed through the test root disposable.
 * Assumption objects skip tests that do not apply to the current backend, host OS, architecture or
 * debugger features.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.OSProcessUtil;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.TestLoggerFactory;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.system.OS;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrDebugTestDataFixture;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrProjectMarkup;
import com.jetbrains.cidr.CidrTestCase;
import com.jetbrains.cidr.CidrTestCaseBase;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.CidrTestProjectDescription;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.Installer;
import com.jetbrains.cidr.execution.TimeoutAssertionFailedError;
import com.jetbrains.cidr.execution.TrivialInstaller;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.formatters.natvis.NatvisSettings;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.compiler.AppleClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.system.HostMachine;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assume;
import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;

/**
 * Generic over the project, execution and debugging fixtures plus the project markup; the backend
 * and target name are fixed per instance by the constructor.
 */
@RunWith(JUnit4.class)
public abstract class CidrDebuggerTestCase<PROJECT_FIXTURE extends CidrProjectFixture,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>,
  PROJECT_MARKUP extends CidrProjectMarkup>
  extends CidrTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE, CidrCodeInsightFixture> {
  /**
   * Build type passed to initTargetAndConfiguration in setUpFixtures.
   */
  public static final String DEFAULT_BUILD_TYPE = "Debug";
  /**
   * Address gdbserver listens on in launchRemoteApp; tests pass the same string to loadForRemote.
   */
  public static final String LOCALHOST_4242 = "localhost:4242";

  /**
   * Must match a whole gdbserver output line after its trailing newline is trimmed; for "Process
   * /tmp/app created; pid = 1234", group 1 is "1234".
   */
  public static final Pattern GDBSERVER_TARGET_PID_PATTERN = Pattern.compile("(?:Process .* created; pid =|Detaching from process) (\\d+)");

  /**
   * User-data flag on a driver configuration; isExternalLLDB treats a missing or non-TRUE value as
   * an external LLDB.
   */
  public static final Key<Boolean> IS_BUNDLED_LLDB = Key.create(("IS_BUNDLED_LLDB"));
  /**
   * Set by startDriver, cleared by stopDebugDriver; collectThreadsForInvestigation does nothing
   * while it is null.
   */
  protected DebuggerDriver myDriver;
  /**
   * Set by loadApp, loadAppForAttach and loadForRemote; these must run after startDriver because
   * they call myDriver.
   */
  protected DebuggerDriver.Inferior myInferior;
  /**
   * Only startDriverAndLaunch sets this, from the value that myInferior.start() returns.
   */
  protected Long myLaunchedInferiorPid = null;

  @NotNull protected final DebuggerDriverKind myBackend;
  @NotNull protected final String myTargetName;

  @NotNull private final BackendKindAssumption myBackendKindAssumption;
  @NotNull private final DebuggerAssumption myDebuggerAssumption;
  @NotNull private final CidrTestCaseBase.SystemAssumption mySystemAssumption;
  @NotNull private final CidrTestCaseBase.ArchitectureAssumption myArchitectureAssumption;

  protected PROJECT_MARKUP myProjectMarkup;
  protected CidrTestProjectDescription myTestProjectDescription;

  /**
   * These four filters are null until setUpFixtures builds them from the debugging fixture.
   */
  protected CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DebuggerState, CidrDebuggingFixture.DebuggerState> PAUSED;
  protected CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DebuggerState, CidrDebuggingFixture.DebuggerState> STOPPED;
  protected CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DriverEvent, CidrDebuggingFixture.DriverCodepointEvent> BREAKPOINT;
  protected CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DriverEvent, CidrDebuggingFixture.DriverFinishedEvent> FINISHED;

  /**
   * Passed to the debugging fixture both when creating a driver configuration and when starting
   * the driver.
   */
  @Nullable protected Function.Mono<GeneralCommandLine> myDriverCommandLineConfigurator = null;

  /**
   * Catches only TimeoutAssertionFailedError; other failures pass through unchanged.
   */
  @Override
  protected void runTestRunnable(final @NotNull ThrowableRunnable<Throwable> testRunnable) throws Throwable {
    try {
      testRunnable.run();
    }
    catch (TimeoutAssertionFailedError e) {
      try {
        // Failures while collecting thread data are attached as suppressed exceptions, so the
        // original timeout is always the one rethrown.
        collectThreadsForInvestigation();
      }
      catch (Exception e2) {
        e.addSuppressed(e2);
      }
      throw e;
    }
  }

  /**
   * Interrupts a running target and queries the driver for its threads and their frames. This
   * happens only when a driver exists and the target stops within 3000 ms without finishing.
   */
  protected void collectThreadsForInvestigation() throws Exception {
    if (myDriver == null) {
      return;
    }

    // The spy is registered before the interrupt so the checkpoint event it causes cannot be
    // missed.
    final BlockingQueue<CidrDebuggingFixture.DriverEvent> events =
      myDebuggingFixture.spyOnDriverEvents(targetExecutionCheckpointEvents());

    myDriver.interrupt();

    final CidrDebuggingFixture.DriverEvent event = CidrExecutionFixture.waitFor(events, 3000);

    // A null event means the 3000 ms wait expired; a FINISHED event means the target exited, so
    // there are no threads to query in either case.
    if (event == null || CidrDebuggingFixture.isEvent(event, CidrDebuggingFixture.DriverEvent.Kind.FINISHED)) {
      return;
    }

    final List<LLThread> threads = myDriver.getThreads();

    for (final LLThread thread : threads) {
      // Requests at most 50 frames per thread, starting at frame 0.
      myDriver.getFrames(thread, 0, 50, false);
    }
  }

  @Override
  protected @NotNull CidrTestDataFixture createTestDataFixture() {
    return new CidrDebugTestDataFixture();
  }

  /**
   * Builds a new configuration on each call; isExternalLLDB and
   * DebuggerAssumption.supportsLocalAttach both rely on this.
   */
  protected @NotNull DebuggerDriverConfiguration createDriverConfiguration() {
    return myDebuggingFixture.createDriverConfiguration(myDriverCommandLineConfigurator);
  }

  /**
   * Wraps the command line in a TrivialInstaller; loadApp uses it, and subclasses can override it
   * to supply a different installer.
   */
  protected @NotNull Installer createInstaller(GeneralCommandLine cl) {
    return new TrivialInstaller(cl);
  }

  /**
   * The cast selects the handler overload; a null handler and no event filter are passed on.
   */
  protected void startDriver() throws ExecutionException {
    startDriver((DebuggerDriver.Handler)null);
  }

  protected void startDriver(@Nullable DebuggerDriver.Handler handler) throws ExecutionException {
    startDriver(handler, null);
  }

  /**
   * Per the contract, an event queue is returned only when a filter is given.
   */
  @Contract("!null -> !null;  null ->  null")
  protected <T> BlockingQueue<? extends T> startDriver(@Nullable CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DriverEvent, T> eventFilter)
    throws ExecutionException {
    return startDriver(null, eventFilter);
  }

  /**
   * Every overload ends here; the fixture starts the driver under the qualified test method name,
   * and the driver it created is then copied into myDriver.
   */
  @Contract("_, !null -> !null; _,  null ->  null")
  protected <T> BlockingQueue<? extends T> startDriver(
    @Nullable DebuggerDriver.Handler handler,
    @Nullable CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DriverEvent, T> eventFilter)
    throws ExecutionException {
    final String testName = getQualifiedTestMethodName();
    final BlockingQueue<? extends T> eventQueue = myDebuggingFixture.startDriver(handler, myDriverCommandLineConfigurator, eventFilter, testName);
    myDriver = myDebuggingFixture.getDriver();
    return eventQueue;
  }

  /**
   * myDriver is cleared before the fixture stops the driver, so it is already null even if
   * stopping throws.
   */
  protected void stopDebugDriver() throws Exception {
    myDriver = null;
    myDebuggingFixture.stopDebugDriver();
  }

  protected void addDriverHandler(@NotNull final DebuggerDriver.Handler handler) {
    myDebuggingFixture.addDriverHandler(handler);
  }

  protected @NotNull BlockingQueue<String> spyOnOutputLines() {
    return myDebuggingFixture.spyOnOutputLines();
  }

  /**
   * Resolves the built executable of myTargetName through the execution fixture; the target must
   * be built first, as buildConfiguration does in setUp.
   */
  protected @NotNull String getTestExecutablePath() throws Exception {
    return myExecutionFixture.getTestExecutablePath(myTargetName);
  }

  /**
   * Called from setUp after the project is initialized, with the project directory.
   */
  protected abstract @NotNull PROJECT_MARKUP createProjectMarkup(@NotNull VirtualFile projectDir) throws Exception;

  /**
   * Builds only when the execution fixture decides a build is needed.
   */
  protected void buildConfiguration() throws Exception {
    myExecutionFixture.buildIfNeeded();
  }

  /**
   * The assumption objects are created here, but the OS and architecture are read through lambdas,
   * so those values are looked up only when an assumption is checked.
   */
  public CidrDebuggerTestCase(@NotNull DebuggerDriverKind backend,
                              @NotNull String targetName,
                              @NotNull CidrTestProjectDescription testProjectDescription) {
    myBackend = backend;
    myTargetName = targetName;
    myTestProjectDescription = testProjectDescription;

    myBackendKindAssumption = new BackendKindAssumption(backend);
    myDebuggerAssumption = new DebuggerAssumption();
    mySystemAssumption = new SystemAssumption(() -> getHostMachine().getOS());
    myArchitectureAssumption = new ArchitectureAssumption(() -> myDebuggingFixture.getArchitectureType());
  }

  public @NotNull String getTestProjectRootPath() {
    return myProjectFixture.getProjectDir().getPath();
  }

  /**
   * Returns lldb for the LLDB backend and gdb for any other backend; for example, selectDriver(2,
   * 1) gives 1 under LLDB.
   */
  @Contract("!null, !null -> !null")
  protected  @Nullable <TYPE> TYPE selectDriver(TYPE gdb, TYPE lldb) {
    return myBackend == DebuggerDriverKind.LLDB ? lldb : gdb;
  }

  /**
   * Clang and AppleClang both select the clang value. Any compiler kind other than GCC, Clang,
   * AppleClang or MSVC throws, with its display name in the message.
   */
  @Contract("!null, !null, !null -> !null")
  protected @Nullable <TYPE> TYPE selectByCompiler(TYPE gcc, TYPE clang, TYPE msvc) throws RuntimeException {
    OCCompilerKind compilerKind = myProjectFixture.getCompilerType();

    if (compilerKind == GCCCompilerKind.INSTANCE) {
      return gcc;
    }
    else if (compilerKind == ClangCompilerKind.INSTANCE || compilerKind == AppleClangCompilerKind.INSTANCE) {
      return clang;
    }
    else if (compilerKind == MSVCCompilerKind.INSTANCE) {
      return msvc;
    }
    else {
      throw new RuntimeException(String.format("Unsupported compiler kind '%s' used in debugger test", compilerKind.getDisplayName()));
    }
  }

  @Contract("!null, !null -> !null")
  protected @RegExp @Nullable String selectDriverRegExp(@RegExp String gdb, @RegExp String lldb) {
    return myBackend == DebuggerDriverKind.LLDB ? lldb : gdb;
  }

  /**
   * True only when the configuration is an LLDB one not flagged as bundled; GDB configurations
   * always give false. A new configuration is built on each call.
   */
  protected boolean isExternalLLDB() {
    DebuggerDriverConfiguration driverConfiguration = createDriverConfiguration();
    if (driverConfiguration instanceof LLDBDriverConfiguration) {
      return !Boolean.TRUE.equals(driverConfiguration.getUserData(IS_BUNDLED_LLDB));
    }
    return false;
  }

  @Override
  protected boolean runInDispatchThread() {
    return false;
  }

  /**
   * Libcxx targets run only on macOS; on other hosts such a test is not run, even when the base
   * checks and the fixture's backend check pass.
   */
  @Override
  protected boolean shouldRunTest() {
    return super.shouldRunTest() &&
           CidrDebuggingFixture.shouldRunTest(myBackend, getName(), getClass()) &&
           !(isTargetLibcxx() && !SystemInfo.isMac);
  }

  /**
   * Case-insensitive substring test: "Target_Libcxx" matches, while "Target_Libstdcxx" does not,
   * because its text after "lib" starts with "std".
   */
  protected boolean isTargetLibcxx() {
    return StringUtil.containsIgnoreCase(myTargetName, "libcxx");
  }

  protected boolean isMSVCRuntime() {
    // True only for LLDB on a Windows host.
    return SystemInfo.isWindows && myBackend == DebuggerDriverKind.LLDB;
  }

  /**
   * Only LLDB on macOS uses the libcxx target; every other host and backend pair gets the
   * libstdcxx target.
   */
  protected static @NotNull String getDefaultTargetName(@NotNull DebuggerDriverKind backend) {
    return SystemInfo.isMac && backend == DebuggerDriverKind.LLDB ? "Target_Libcxx" : "Target_Libstdcxx";
  }

  @Override
  protected void setUp() throws Exception {

    super.setUp();

    // On TeamCity, debugger logging in the CidrDebuggerLog package is raised to FINEST. The stdout
    // handler is added only if none is attached yet, because the logger is shared by every test in
    // the JVM.
    if (IS_UNDER_TEAMCITY) {
      final Logger logger = Logger.getLogger("#" + CidrDebuggerLog.class.getPackage().getName());
      logger.setLevel(Level.FINEST);
      if (ContainerUtil.findInstance(logger.getHandlers(), TestLoggerFactory.LogToStdoutJulHandler.class) == null) {
        logger.addHandler(new TestLoggerFactory.LogToStdoutJulHandler());
      }
    }

    // The project must be initialized before createProjectMarkup, which receives the project
    // directory.
    myProjectFixture.initProject(myTestProjectDescription);

    // If markup creation or the build fails, the project is closed before the exception is
    // rethrown, so a failed setup does not leave it open.
    try {
      myProjectMarkup = createProjectMarkup(myProjectFixture.getProjectDir());

      buildConfiguration();
    }
    catch (Exception e) {
      myProjectFixture.closeProject();
      throw e;
    }
  }

  /**
   * Stopping the driver comes first; a failure there is recorded as suppressed, and super.tearDown
   * runs in every case.
   */
  @Override
  protected void tearDown() throws Exception {
    try {
      stopDebugDriver();
    }
    catch (Throwable e) {
      addSuppressedException(e);
    }
    finally {
      super.tearDown();
    }
  }

  @Override
  protected void setUpFixtures() throws Exception {
    super.setUpFixtures();

    // Runs after super.setUpFixtures, which makes the execution and debugging fixtures available
    // to this method.
    myExecutionFixture.initTargetAndConfiguration(myTargetName, DEFAULT_BUILD_TYPE);

    // The filters come from the fixture, which can adjust them for the backend in use; tests use
    // these fields rather than building their own.
    PAUSED = myDebuggingFixture.fixupDebuggerStateFilter(CidrDebuggingFixture.DebuggerState.PAUSED);
    STOPPED = myDebuggingFixture.fixupDebuggerStateFilter(CidrDebuggingFixture.DebuggerState.STOPPED);
    BREAKPOINT = myDebuggingFixture.fixupDriverEventFilter(CidrDebuggingFixture.DriverEvent.Kind.BREAKPOINT);
    FINISHED = myDebuggingFixture.fixupDriverEventFilter(CidrDebuggingFixture.DriverEvent.Kind.FINISHED);
  }

  @Override
  public void afterProjectOpened() throws Exception {
    super.afterProjectOpened();
    // Applied each time a project is opened, so every test starts with the same visualizer
    // settings.
    setDefaultSettings();
  }

  /**
   * Turns off Visual Studio visualizer lookup and replaces the Natvis search paths. The new list
   * holds only the /visualizers classpath directory when that resource exists, and is empty
   * otherwise.
   */
  private void setDefaultSettings() {
    NatvisSettings settings = NatvisSettings.getInstance();
    settings.searchInVS = false;
    List<Path> searchPaths = new ArrayList<>();
    URL visualizersResource = getClass().getResource("/visualizers");
    if (visualizersResource != null) {
      File testVisualizersDir = new File(visualizersResource.getPath());
      searchPaths.add(testVisualizersDir.toPath());
    }
    settings.setSearchPaths(searchPaths);
  }

  /**
   * True for the GDB backend on any macOS host; no OS version is checked.
   */
  protected boolean isGdbOnMacOsSierraWithBrokenArgsPassing() {
    return myBackend == DebuggerDriverKind.GDB && SystemInfo.isMac;
  }

  protected int mainThreadID() {
    // GDB on macOS reports the main thread as thread 2
    return myBackend == DebuggerDriverKind.GDB && SystemInfo.isMac ? 2 : 1;
  }

  /**
   * Defaults to false; subclasses can override it to return true.
   */
  protected boolean steppingWorksWellWithLibcDebugInfo() {
    return false;
  }

  /**
   * Launches the test executable with no arguments; the beforeLaunch actions run against the
   * driver before the target starts.
   */
  @SafeVarargs
  protected final void startDriverAndLaunch(
    final @NotNull ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch) throws Exception {
    startDriverAndLaunch((String)null, beforeLaunch);
  }

  @SafeVarargs
  protected final void startDriverAndLaunch(
    final @Nullable String params,
    final @NotNull ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch) throws Exception {
    startDriverAndLaunch(params, null, beforeLaunch);
  }

  @SafeVarargs
  @Contract("!null, _ -> !null;  null, _ ->  null")
  protected final <T> BlockingQueue<? extends T> startDriverAndLaunch(
    final @Nullable CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DriverEvent, T> eventFilter,
    final @NotNull ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch) throws Exception {
    return startDriverAndLaunch((String)null, eventFilter, beforeLaunch);
  }

  /**
   * Builds the command line from space-separated params, so "loop 5" becomes two arguments; null
   * gives no arguments.
   */
  @SafeVarargs
  @Contract("_, !null, _ -> !null; _,  null, _ ->  null")
  protected final <T> BlockingQueue<? extends T> startDriverAndLaunch(
    final @Nullable String params,
    final @Nullable CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DriverEvent, T> eventFilter,
    final @NotNull ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch) throws Exception {
    return startDriverAndLaunch(createCommandLine(params), eventFilter, beforeLaunch);
  }

  /**
   * The order matters. The driver and its event queue start first, so no event is lost. The app is
   * then loaded to create myInferior, and each beforeLaunch action runs (for example
   * withBreakpoint) so breakpoints exist before myInferior.start() runs the target.
   */
  @SafeVarargs
  @Contract("_, !null, _ -> !null; _,  null, _ ->  null")
  protected final <T> BlockingQueue<? extends T> startDriverAndLaunch(
    final @NotNull GeneralCommandLine cl,
    final @Nullable CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DriverEvent, T> eventFilter,
    final @NotNull ThrowableConsumer<? super DebuggerDriver, ? extends Exception>... beforeLaunch) throws Exception {
    final BlockingQueue<? extends T> events = startDriver(eventFilter);
    loadApp(cl);
    for (ThrowableConsumer<? super DebuggerDriver, ? extends Exception> task : beforeLaunch) {
      task.consume(myDriver);
    }
    myLaunchedInferiorPid = myInferior.start();
    return events;
  }

  /**
   * Filter for events that mark a checkpoint in target execution; collectThreadsForInvestigation
   * uses it to wait for the interrupt.
   */
  protected @NotNull CidrDebuggingFixture.EventFilter<CidrDebuggingFixture.DriverEvent, CidrDebuggingFixture.DriverEvent> targetExecutionCheckpointEvents() {
    return myDebuggingFixture.targetExecutionCheckpointEvents();
  }

  /**
   * Returns a deferred action; the breakpoint is set only when startDriverAndLaunch passes the
   * driver in.
   */
  protected static @NotNull ThrowableConsumer<DebuggerDriver, Exception> withBreakpoint(@NotNull final VirtualFile file, final int line) {
    return withBreakpoint(file.getPath(), line);
  }

  protected static @NotNull ThrowableConsumer<DebuggerDriver, Exception> withBreakpoint(final @NotNull String fileName, final int line) {
    return driver -> driver.addBreakpoint(fileName, line);
  }

  protected GeneralCommandLine createCommandLine(final @Nullable String params) throws Exception {
    return createCommandLine(getTestExecutablePath(), params);
  }

  /**
   * A null params string stays null, meaning no arguments; otherwise it is split on single spaces.
   */
  protected GeneralCommandLine createCommandLine(final String exePath,
                                                 final @Nullable String params) throws Exception {
    return createCommandLine(exePath, params == null ? null : StringUtil.split(params, " "));
  }

  protected GeneralCommandLine createCommandLine(final @Nullable List<String> params) throws Exception {
    return createCommandLine(getTestExecutablePath(), params);
  }

  /**
   * Creates a UTF-8 command line whose working directory is the executable's parent directory. For
   * example, /build/app runs in /build.
   */
  protected GeneralCommandLine createCommandLine(final String exePath,
                                                 final @Nullable List<String> params) throws Exception {
    GeneralCommandLine cl = new GeneralCommandLine().withCharset(StandardCharsets.UTF_8);
    cl.setExePath(exePath);
    cl = cl.withWorkDirectory(new File(cl.getExePath()).getParent());
    if (params != null) {
      cl.addParameters(params);
    }
    cl.getEnvironment().put("NSUnbufferedIO", "YES"); // UNBUFFERED WRITE TO STDOUT FOR MAC

    // The environment from the debugging fixture prepares the command line after the variables
    // above are set, ready for a run.
    myDebuggingFixture.getEnvironment().prepare(cl, CidrToolEnvironment.PrepareFor.RUN);

    return cl;
  }

  /**
   * Starts the app outside the debugger and then attaches to it, with no hook in between.
   */
  protected Pair<? extends BaseProcessHandler<?>, Integer> launchAppAndAttach(final @Nullable String params) throws Exception {
    return launchAppAndAttach(params, null);
  }

  /**
   * The process is launched and its pid found first. The driver then loads for attach and the
   * optional beforeAttach runs, and myInferior.start() performs the attach. The handler and pid
   * are returned.
   */
  protected Pair<? extends BaseProcessHandler<?>, Integer> launchAppAndAttach(final @Nullable String params,
                                                              final @Nullable ThrowableRunnable<? extends Exception> beforeAttach) throws Exception {
    final Pair<? extends BaseProcessHandler<?>, Integer> result = launchApp(params);
    loadAppForAttach(result.second);
    if (beforeAttach != null) beforeAttach.run();
    myInferior.start();
    return result;
  }

  protected Pair<? extends BaseProcessHandler<?>, Integer> launchApp(final @Nullable String params) throws Exception {
    return launchApp(params, null);
  }

  /**
   * overridesExeName replaces only the file name and keeps the directory: /build/app with "helper"
   * becomes /build/helper.
   */
  protected Pair<? extends BaseProcessHandler<?>, Integer> launchApp(final @Nullable String params,
                                                     final @Nullable String overridesExeName) throws Exception {
    final GeneralCommandLine cl = createCommandLine(params);
    if (overridesExeName != null) {
      Path exeFullPath = Paths.get(cl.getExePath());
      cl.setExePath(exeFullPath.getParent().resolve(overridesExeName).toString());
    }

    final HostMachine host = getHostMachine();
    // On WSL the pid is found by comparing process lists; on other hosts it is read from the
    // started process.
    Pair<BaseProcessHandler<?>, Integer> handlerAndPid = !host.isWsl() ?
                                                         startProcess(cl) :
                                                         startProcessWithGetPidWorkaround(cl);

    final ProcessHandler handler = handlerAndPid.first;
    // The process is destroyed when the test root disposable is disposed, so it cannot outlive the
    // test.
    Disposer.register(getTestRootDisposable(), () -> handler.destroyProcess());

    // Starts output notification for the handler before it is returned to the caller.
    handler.startNotify();

    return handlerAndPid;
  }

  /**
   * Starts the given command line and returns corresponding processHandler and process ID.
   */
  private @NotNull Pair<BaseProcessHandler<?>, Integer> startProcess(final @NotNull GeneralCommandLine cl) throws Exception {
    final BaseProcessHandler<?> handler = getHostMachine().createProcess(cl, false, true);
    int pid = OSProcessUtil.getProcessID(handler.getProcess());
    return Pair.create(handler, pid);
  }

  /**
   * Starts the given command line and finds its process ID by comparing the host's process lists
   * before and after the launch. Works only for processes that keep running.
   */
  private @NotNull Pair<BaseProcessHandler<?>, Integer> startProcessWithGetPidWorkaround(final @NotNull GeneralCommandLine cl)
    throws Exception {
    // The process must still be running when the second process list is taken, so only command
    // lines with a "loop" or "input_int" argument are accepted.
    final List<String> parameters = cl.getParametersList().getList();
    assertTrue("Cannot get PID of a short-lived process using the workaround",
               parameters.contains("loop") || parameters.contains("input_int"));

    final HostMachine host = getHostMachine();
    final Set<Integer> pidsBeforeAppLaunch = ContainerUtil.map2Set(host.getProcessList(), processInfo -> processInfo.getPid());

    final BaseProcessHandler<?> handler = host.createProcess(cl, false, true);

    int pid = -1;
    try {
      // Rebuilds the executable path next to the test executable and converts it to the
      // environment's path form, so it can be matched against command lines in the process list.
      final String executablePath = getEnvironment().toEnvPath(
        Paths.get(getTestExecutablePath()).resolveSibling(Paths.get(cl.getExePath()).getFileName()).toString());
      List<ProcessInfo> processList;
      // Only processes absent from the earlier snapshot are considered; exactly one whose command
      // line starts with the executable path must remain, else the test fails.
      for (ProcessInfo info : processList = host.getProcessList()) {
        if (pidsBeforeAppLaunch.contains(info.getPid())) continue; // already running
        if (info.getCommandLine().startsWith(executablePath)) {
          if (pid != -1) fail("Unable to find PID: more than one process with executable " + executablePath);
          pid = info.getPid();
        }
      }
      if (pid == -1) {
        fail("Unable to find PID: no process with executable " + executablePath);
      }
    }
    catch (Throwable t) {
      handler.destroyProcess();
      throw t;
    }
    return Pair.create(handler, pid);
  }

  /**
   * Returns a new environment on each call, and getHostMachine reads the host from it.
   */
  protected @NotNull CidrToolEnvironment getEnvironment() {
    return new CidrToolEnvironment();
  }

  protected @NotNull HostMachine getHostMachine() {
    return getEnvironment().getHostMachine();
  }

  protected void loadApp() throws Exception {
    loadApp((String)null);
  }

  protected void loadApp(final @Nullable String params) throws Exception {
    loadApp(createCommandLine(params));
  }

  /**
   * Loads the app for launch with the fixture's architecture id; the target does not run until
   * myInferior.start().
   */
  protected void loadApp(final @NotNull GeneralCommandLine cl) throws Exception {
    myInferior = myDriver.loadForLaunch(
      createInstaller(cl),
      myDebuggingFixture.getArchitectureType().getId()
    );
  }

  /**
   * Prepares the driver to attach to the given pid; the attach happens when myInferior.start() is
   * called.
   */
  protected void loadAppForAttach(int pid) throws Exception {
    myInferior = myDriver.loadForAttach(pid);
  }

  /**
   * Runs the app under gdbserver as "gdbserver --once localhost:4242 <exe> [--] <args>", then
   * waits up to 3000 ms for the inferior pid. It returns the executable file and the gdbserver
   * handler.
   */
  protected Pair<File, OSProcessHandler> launchRemoteApp(final @Nullable String params) throws Exception {
    final GeneralCommandLine appCommandLine = createCommandLine(params);
    File gdbserver = myDebuggingFixture.getGdbserverExecutable();

    final GeneralCommandLine cl = new GeneralCommandLine();
    myDebuggingFixture.getEnvironment().prepare(cl, CidrToolEnvironment.PrepareFor.RUN);
    cl.setExePath(gdbserver.getPath());
    cl.addParameters("--once", LOCALHOST_4242, FileUtil.toSystemIndependentName(appCommandLine.getExePath()));

    if (SystemInfo.isWindows) {
      // separator before the program arguments on Windows
      cl.addParameter("--");
    }

    cl.addParameters(appCommandLine.getParametersList().getParameters());

    CidrDebuggerLog.LOG.debug("Starting test gdbserver: " + cl.getCommandLineString());

    // Holds either the inferior pid parsed from output or the negated gdbserver exit code, so a
    // positive value is a pid and any other value means gdbserver ended first.
    final FutureResult<Integer> pidResult = new FutureResult<>();
    final OSProcessHandler handler = new OSProcessHandler(cl);
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        final String text = StringUtil.trimEnd(event.getText(), "\n");
        CidrDebuggerLog.LOG.debug("gdbserver>" + text);

        final Matcher pidMatcher = GDBSERVER_TARGET_PID_PATTERN.matcher(text);
        if (pidMatcher.matches()) {
          setPid(Integer.parseInt(pidMatcher.group(1)));
        }
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        final int exitCode = event.getExitCode();
        CidrDebuggerLog.LOG.debug("gdbserver finished, exit code: " + exitCode);

        // Exit code 1 is stored as -1, and the check below then reports "gdbserver exited with
        // code 1"; exit code 0 is stored as 0, which also fails that check.
        setPid(-exitCode);
      }

      // Output and termination callbacks can both report, so the lock together with the isDone
      // check keeps only the first value.
      private void setPid(final int result) {
        synchronized (pidResult) {
          if (!pidResult.isDone()) {
            pidResult.set(result);
          }
        }
      }
    });

    // On disposal, gdbserver gets 3000 ms to exit before it is destroyed. The inferior is then
    // killed only when a positive pid was recorded, and a warning is logged when no value was
    // recorded.
    Disposer.register(getTestRootDisposable(), () -> {
      if (!CidrDebuggingFixture.waitFor(handler, 3000)) {
        handler.destroyProcess();
      }

      Integer pid;

      try {
        pid = pidResult.tryGet();
      }
      catch (java.util.concurrent.ExecutionException ignored) {
        pid = null;
      }

      if (pid != null) {
        if (pid > 0) {
          CidrDebuggerLog.LOG.debug("Killing gdbserver inferior PID: " + pid);
          OSProcessUtil.killProcess(pid);
        }
      }
      else {
        CidrDebuggerLog.LOG.warn(
          "gdbserver inferior PID is unknown: target process might be left unattended and cause subsequent tests to fail");
      }
    });

    handler.startNotify();

    final Integer pid = CidrDebuggingFixture.waitFor(pidResult, 3000);
    // A null value means gdbserver neither printed a pid nor exited within 3000 ms; that case only
    // logs a warning rather than failing the test.
    if (pid != null) {
      assertTrue("gdbserver exited with code " + -pid, pid > 0);
    }
    else {
      CidrDebuggerLog.LOG.warn("gdbserver inferior PID is unknown: gdbserver didn't report PID after startup");
    }

    return Pair.create(new File(appCommandLine.getExePath()), handler);
  }

  /**
   * Points the driver at a remote target, such as the address in LOCALHOST_4242, with "/" as the
   * root directory and the given path mappings; the inferior is kept in myInferior.
   */
  protected void loadForRemote(@NotNull String connectionString,
                               @Nullable File symbolFile,
                               @NotNull List<DebuggerDriver.PathMapping> pathMappings) throws ExecutionException {
    myInferior = myDriver.loadForRemote(connectionString, symbolFile, new File("/"), pathMappings);
  }

  /**
   * Prepends "printArgs" and numbers each argument from 1: for ("a", "b") the expected output is
   * "1: printArgs\n2: a\n3: b\n".
   */
  protected @NotNull Pair<GeneralCommandLine, String> createPrintArgsCommandLineAndExpectedOutput(final String... args) throws Exception {
    final String[] params = ArrayUtil.prepend("printArgs", args);

    final StringBuilder outputBuilder = new StringBuilder();
    for (int i = 0; i < params.length; i++) {
      outputBuilder.append(i + 1).append(": ").append(params[i]).append("\n");
    }

    return Pair.create(createCommandLine(Arrays.asList(params)), outputBuilder.toString());
  }

  protected void changeTestToolchainToWindows() {
  }

  /**
   * Each assertFrame overload fills in the missing values (null function pattern, program counter
   * expected) and converts a VirtualFile to its path. All checks are done by the debugging
   * fixture.
   */
  public void assertFrame(final LLFrame frame,
                          final @Nullable Integer frameNum,
                          final @Nullable VirtualFile file,
                          final @Nullable Integer lineNum) {
    assertFrame(frame, frameNum, file, lineNum, null);
  }

  public void assertFrame(final LLFrame frame,
                          final @Nullable Integer frameNum,
                          final @Nullable VirtualFile file,
                          final @Nullable Integer lineNum,
                          final @RegExp @Nullable String funcPattern) {
    assertFrame(frame, frameNum, file, lineNum, funcPattern, true);
  }

  public void assertFrame(final LLFrame frame,
                          final @Nullable Integer frameNum,
                          final @Nullable VirtualFile file,
                          final @Nullable Integer lineNum,
                          final @RegExp @Nullable String funcPattern,
                          final boolean hasProgramCounter) {
    assertFrame(frame, frameNum, file == null ? null : file.getPath(), lineNum, funcPattern, hasProgramCounter);
  }

  public void assertFrame(final LLFrame frame,
                          final @Nullable Integer frameNum,
                          final @Nullable String fileName,
                          final @Nullable Integer lineNum) {
    assertFrame(frame, frameNum, fileName, lineNum, null);
  }

  public void assertFrame(final LLFrame frame,
                          final @Nullable Integer frameNum,
                          final @Nullable String fileName,
                          final @Nullable Integer lineNum,
                          final @RegExp @Nullable String funcPattern) {
    assertFrame(frame, frameNum, fileName, lineNum, funcPattern, true);
  }

  public void assertFrame(final LLFrame frame,
                          final @Nullable Integer frameNum,
                          final @Nullable String fileName,
                          final @Nullable Integer lineNum,
                          final @RegExp @Nullable String funcPattern,
                          final boolean hasProgramCounter) {
    myDebuggingFixture.assertFrame(frame, frameNum, fileName, lineNum, funcPattern, hasProgramCounter);
  }

  /**
   * Completes its result from the first line starting with "PID: "; for "PID: 1234 " the trimmed
   * rest gives 1234. Other lines are ignored.
   */
  public static class PIDReader implements Consumer<Pair<String, Key>> {
    private final FutureResult<Integer> myPidResult = new FutureResult<Integer>();

    @Override
    public void consume(final Pair<String, Key> value) {
      final String prefix = "PID: ";
      final String text = value.first;
      if (text.startsWith(prefix)) {
        myPidResult.set(Integer.valueOf(text.substring(prefix.length()).trim()));
      }
    }

    public FutureResult<Integer> getResult() {
      return myPidResult;
    }
  }

  /**
   * Each check uses JUnit Assume, so a mismatched backend skips the test rather than failing it.
   */
  public static class BackendKindAssumption {
    private final @NotNull DebuggerDriverKind myKind;

    public BackendKindAssumption(@NotNull DebuggerDriverKind kind) {
      myKind = kind;
    }

    public void isGDB() {
      Assume.assumeTrue("for GDB only", myKind == DebuggerDriverKind.GDB);
    }

    public void isLLDB() {
      Assume.assumeTrue("for LLDB only", myKind == DebuggerDriverKind.LLDB);
    }

    public void isNotGDB() {
      Assume.assumeFalse("not for GDB", myKind == DebuggerDriverKind.GDB);
    }

    public void isNotLLDB() {
      Assume.assumeFalse("not for LLDB", myKind == DebuggerDriverKind.LLDB);
    }
  }

  /**
   * Implements DebuggerDriver.Handler without overriding any member.
   */
  public static class NullHandler implements DebuggerDriver.Handler {
  }

  /**
   * An inner class because each check reads the enclosing test's debugging fixture or driver
   * configuration; failed checks skip the test.
   */
  public class DebuggerAssumption {
    public void supportsTargetInputOutput() {
      Assume.assumeTrue("target input/output", myDebuggingFixture.isTargetInputOutputSupported());
    }

    public void supportsFinishNonZeroExitCode() {
      Assume.assumeTrue("target finish non-zero exit code", myDebuggingFixture.isTargetFinishNonZeroExitCodeSupported());
    }

    public void supportsLocalAttach() {
      Assume.assumeTrue("attach to local process", createDriverConfiguration().isAttachSupported());
    }

    public void supportsRemoteDebug() {
      Assume.assumeTrue("remote debugging", myDebuggingFixture.isRemoteDebugSupported());
    }

    public void supportsDisassembly() {
      Assume.assumeTrue("disassembly", myDebuggingFixture.isDisasmSupported());
    }
  }

  public @NotNull BackendKindAssumption assumeBackendKind() {
    return myBackendKindAssumption;
  }

  public @NotNull DebuggerAssumption assumeDebugger() {
    return myDebuggerAssumption;
  }

  @Override
  public @NotNull CidrTestCaseBase.SystemAssumption assumeSystem() {
    return mySystemAssumption;
  }

  @Override
  public @NotNull CidrTestCaseBase.ArchitectureAssumption assumeArchitecture() {
    return myArchitectureAssumption;
  }

  public boolean isWindowsHost() {
    return getHostMachine().getOS() == OS.Windows;
  }

  /**
   * Any host that is not Windows counts, macOS included.
   */
  public boolean isUnixHost() {
    return !isWindowsHost();
  }

  public boolean isLinuxHost() {
    return getHostMachine().getOS() == OS.Linux;
  }

  public boolean isMacHost() {
    return getHostMachine().getOS() == OS.macOS;
  }

  public boolean isArchX86() {
    return myDebuggingFixture.getArchitectureType() == ArchitectureType.I386;
  }

  public boolean isArchX64() {
    return myDebuggingFixture.getArchitectureType() == ArchitectureType.X86_64;
  }

  public boolean isArchX86orX64() {
    return isArchX86() || isArchX64();
  }

  public boolean isArchAarch64() {
    return myDebuggingFixture.getArchitectureType() == ArchitectureType.ARM64;
  }

  public @NotNull String getExpectedSourceFilePath(@NotNull VirtualFile file) {
    return getExpectedSourceFilePath(file.getPath());
  }

  /**
   * Returns the path unchanged for every compiler kind.
   */
  public @NotNull String getExpectedSourceFilePath(@NotNull String path) {
    if (myProjectFixture.getCompilerType() == MSVCCompilerKind.INSTANCE) {
      return path;
    }
    else {
      return path;
    }
  }

  /**
   * Compares canonical paths and then the line; a line of -1 accepts any line in the file, and a
   * session with no current position gives false.
   */
  public static boolean isAtPosition(@NotNull XDebugSession session, @NotNull VirtualFile file, int line) {
    final XSourcePosition currentPosition = session.getCurrentPosition();
    if (currentPosition == null) return false;

    String expectedPath = file.getCanonicalPath();
    String actualPath = currentPosition.getFile().getCanonicalPath();

    return Objects.equals(expectedPath, actualPath) && (line == -1 || line == currentPosition.getLine());
  }
}
