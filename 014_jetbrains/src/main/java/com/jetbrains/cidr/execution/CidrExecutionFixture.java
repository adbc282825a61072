/*
 * Launches run configurations in run or debug mode for tests and tracks the process, console and
 * result of the current session. createRunConfiguration builds a configuration through the project
 * fixture, and startRunDebug resolves the runner, environment and state, then hands them to a
 * Starter that launches on the application thread. Run sessions store their handler, console and
 * result in shared fields, which disposeSession, the waitFor helpers, getProcessInput and
 * startRerunSession then use. runAndWait starts a run, waits for it and returns its output for
 * assertOutput to check. tearDown ends the session, disposes the consoles that RUN_STARTER
 * registered, and re-checks every CheckedFutureResult.
 */
package com.jetbrains.cidr.execution;

import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.util.Disposer;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.util.Consumer;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.jetbrains.cidr.CidrProjectFixtureBase;
import com.jetbrains.cidr.CidrTestCaseBase;
import com.jetbrains.cidr.execution.testing.CidrBeforeTestRunTaskProvider;
import com.jetbrains.cidr.execution.testing.CidrRerunFailedTestsAction;
import com.jetbrains.cidr.execution.testing.CidrTestCommandLineState;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

public abstract class CidrExecutionFixture<PROJECT_FIXTURE_TYPE extends CidrProjectFixtureBase> extends Assert {
  /**
   * Each CheckedFutureResult adds itself here in its constructor, and tearDown calls tryGet on
   * every entry, so an exception stored in any of them is raised at teardown.
   */
  @NotNull protected List<CheckedFutureResult> myResultsToCheck = new ArrayList<>();

  @NotNull protected final PROJECT_FIXTURE_TYPE myProjectFixture;

  /**
   * The current session's handler, console and result, replaced by initRunSession and
   * startRerunSession; disposeSession destroys the handler and clears the console but leaves the
   * handler reference in place.
   */
  protected ProcessHandler myProcessHandler;
  protected ExecutionConsole myConsole;
  protected ExecutionResult myExecutionResult;

  @NotNull protected ConfigurationTypeBase myConfigurationType;

  /**
   * Target and configuration names that getBuildConfigurationData uses when a caller passes none;
   * either may be null.
   */
  @Nullable protected String myTargetName;
  @Nullable protected String myConfigurationName;

  /**
   * Optional escape sequences, each group matched lazily zero or more times, that assertOutput and
   * assertTargetNameMatches allow between the first output line and the expected text.
   */
  @RegExp
  protected static final String VT100SEQUENCE = "(\\e\\[2J\\e\\[m\\e\\[H)*?" +
                                                "(\\e][02];.*?(\\a|\\e\\\\)\\e\\[\\?25h)*?";
  /**
   * Both are recorded by startRunDebug; restartRunDebug reuses the target for a rerun.
   */
  private ExecutionTarget myExecutionTarget;
  private CommandLineState myState;

  /**
   * Parent of the console disposers that RUN_STARTER registers, disposed in tearDown after
   * disposeSession.
   */
  private final Disposable myDisposable = Disposer.newDisposable();

  protected CidrExecutionFixture(@NotNull PROJECT_FIXTURE_TYPE fixture, @NotNull ConfigurationTypeBase configurationType) {
    this(fixture, configurationType, null, null);
  }

  protected CidrExecutionFixture(@NotNull PROJECT_FIXTURE_TYPE fixture,
                                 @NotNull ConfigurationTypeBase configurationType,
                                 @Nullable String targetName, @Nullable String configurationName) {
    myProjectFixture = fixture;
    myConfigurationType = configurationType;
    myTargetName = targetName;
    myConfigurationName = configurationName;
  }

  /**
   * Only changes the defaults used by later configuration creation; a session that is already
   * running is left as it is.
   */
  public void initTargetAndConfiguration(String targetName, String configurationName) {
    myTargetName = targetName;
    myConfigurationName = configurationName;
  }

  public void setConfigurationType(@NotNull ConfigurationTypeBase configurationType) {
    myConfigurationType = configurationType;
  }

  public abstract void buildIfNeeded() throws Exception;

  public ExecutionConsole getConsole() {
    return myConsole;
  }

  @NotNull
  public ConfigurationTypeBase getConfigurationType() {
    return myConfigurationType;
  }

  @NotNull
  public PROJECT_FIXTURE_TYPE getProjectFixture() {
    return myProjectFixture;
  }

  public CommandLineState getState() {
    return myState;
  }

  /**
   * executor() picks the executor whose id selects the runner in startRunDebug, and start launches
   * with the resolved runner, state and environment.
   */
  public interface Starter<T> {
    Executor executor();

    T start(Executor executor, CidrRunner runner, CommandLineState state, ExecutionEnvironment env,
            XDebugSessionListener... listeners) throws ExecutionException;
  }

  public Starter<ExecutionResult> RUN_STARTER = new Starter<ExecutionResult>() {
    public Executor executor() {
      return DefaultRunExecutor.getRunExecutorInstance();
    }

    public ExecutionResult start(Executor executor, CidrRunner runner, CommandLineState state,
                                 ExecutionEnvironment env, XDebugSessionListener... listeners)
      throws ExecutionException {
      // Registering the console with myDisposable means tearDown disposes it on the UI thread
      // unless something has already disposed it.
      final ExecutionResult result = state.execute(executor, runner);
      Disposer.register(myDisposable, new Disposable() {
        public void dispose() {
          final ExecutionConsole console = result.getExecutionConsole();
          if (!Disposer.isDisposed(console)) {
            UIUtil.invokeAndWaitIfNeeded((Runnable)() -> Disposer.dispose(console));
          }
        }
      });
      return result;
    }
  };

  public Starter<XDebugSession> DEBUG_STARTER = new Starter<XDebugSession>() {
    public Executor executor() {
      return DefaultDebugExecutor.getDebugExecutorInstance();
    }

    public XDebugSession start(Executor executor,
                               CidrRunner runner, CommandLineState state,
                               ExecutionEnvironment env,
                               XDebugSessionListener... listeners) throws ExecutionException {
      // The state must be a CidrCommandLineState or the cast throws; this starter passes false as
      // the third argument, and the starter below differs only by passing true.
      return runner.startDebugSession((CidrCommandLineState)state, env, false, listeners);
    }
  };

  public Starter<XDebugSession> DEBUG_STARTER_MUTED_BREAKS = new Starter<XDebugSession>() {
    public Executor executor() {
      return DefaultDebugExecutor.getDebugExecutorInstance();
    }

    public XDebugSession start(Executor executor,
                               CidrRunner runner, CommandLineState state,
                               ExecutionEnvironment env,
                               XDebugSessionListener... listeners) throws ExecutionException {
      return runner.startDebugSession((CidrCommandLineState)state, env, true, listeners);
    }
  };

  public <T> T startRunDebug(@NotNull CidrRunProfile runConfiguration,
                             @Nullable ExecutionTarget executionTarget, boolean build,
                             @NotNull Starter<T> starter,
                             XDebugSessionListener... listeners) throws Exception {
    return startRunDebug(runConfiguration, null, executionTarget, build, starter, listeners);
  }

  public <T> T startRunDebug(@NotNull CidrRunProfile runConfiguration, @Nullable RunnerSettings settings,
                             @Nullable ExecutionTarget executionTarget, boolean build,
                             @NotNull Starter<T> starter,
                             XDebugSessionListener... listeners) throws Exception {
    // Builds only when the flag is set and the profile is a CidrRunConfiguration; other profiles
    // and reruns are launched as they are.
    if (build && runConfiguration instanceof CidrRunConfiguration) {
      myProjectFixture.buildIfNeeded((CidrRunConfiguration)runConfiguration, executionTarget);
    }

    Executor executor = starter.executor();
    // The runner is looked up by executor id and profile; the assertions below fail the test if
    // none is found or it refuses this executor and profile.
    CidrRunner runner = (CidrRunner)ProgramRunner.getRunner(executor.getId(), runConfiguration);

    assertNotNull(runner);
    assertTrue(runner.canRun(executor.getId(), runConfiguration));

    final ExecutionEnvironment env = new ExecutionEnvironmentBuilder(myProjectFixture.getProject(), executor)
      .runner(runner).runnerSettings(settings).target(executionTarget).runProfile(runConfiguration).build();

    CommandLineState state = runConfiguration.getState(executor, env);
    assertNotNull(state);

    // For test states, an enabled before-run task from the test task provider makes the test
    // environment get prepared once here, and the loop stops at the first such task.
    if (state instanceof CidrTestCommandLineState) {
      for (BeforeRunTask task : ((CidrTestCommandLineState)state).getConfiguration().getBeforeRunTasks()) {
        if (task.getProviderId() == CidrBeforeTestRunTaskProvider.ID && task.isEnabled()) {
          ((CidrTestCommandLineState)state).prepareTestExecutionEnvironment(new EmptyProgressIndicator());
          break;
        }
      }
    }

    // Validates the configuration before launching, so an invalid setup fails here with
    // RuntimeConfigurationException rather than during process start.
    assertConfigurationSettings(runConfiguration);

    myExecutionTarget = executionTarget;
    myState = state;
    AtomicReference<T> result = new AtomicReference<>(null);
    // The starter runs inside invokeAndWait, so its checked ExecutionException is wrapped in a
    // RuntimeException because the lambda cannot throw it, and the result comes back through the
    // AtomicReference.
    ApplicationManager.getApplication().invokeAndWait(() -> {
      try {
        result.set(starter.start(executor, runner, state, env, listeners));
      } catch (ExecutionException e) {
        throw new RuntimeException(e);
      }
    });

    return result.get();
  }

  /**
   * RunConfigurationBase is tested first because it also implements RunConfiguration and needs
   * checkSettingsBeforeRun rather than checkConfiguration; any other profile is not checked.
   */
  private static void assertConfigurationSettings(@NotNull CidrRunProfile runConfiguration) throws RuntimeConfigurationException {
    if (runConfiguration instanceof RunConfigurationBase)
      ((RunConfigurationBase<?>)runConfiguration).checkSettingsBeforeRun();
    else if (runConfiguration instanceof RunConfiguration)
      ((RunConfiguration)runConfiguration).checkConfiguration();
  }

  public void setUp() throws Exception {
  }

  @NotNull
  public abstract String getTestExecutablePath(@NotNull String executableName) throws Exception;

  /**
   * The session is ended first so the process is gone before its console disposer runs, and the
   * futures are checked last so a failure in one does not skip cleanup.
   */
  public void tearDown() throws Exception {
    disposeSession();

    Disposer.dispose(myDisposable);
    for (CheckedFutureResult each : myResultsToCheck) {
      each.tryGet();
    }
  }

  /**
   * Destroys the process and waits up to TIMEOUT for it to end, ignoring the wait result; the
   * console is disposed in a write action and set to null, so a second call does not dispose it
   * again.
   */
  public void disposeSession() {
    if (myProcessHandler != null) {
      myProcessHandler.destroyProcess();
      waitFor(myProcessHandler);
    }
    if (myConsole != null) {
      WriteAction.runAndWait(() -> {
        Disposer.dispose(myConsole);
        myConsole = null;
      });
    }
  }

  /**
   * Mutable and static, so changing it affects every waitFor overload without explicit millis and
   * runAndWait calls given a null timeout, in all fixtures.
   */
  public static int TIMEOUT = 30000;  // 30 seconds

  /**
   * Carriage returns are removed from the collected output so expected patterns need only "\n"; a
   * null timeoutMs falls back to TIMEOUT, for example 30000 ms, and a wait that runs out throws
   * TimeoutAssertionFailedError.
   */
  public String runAndWait(@NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                           @Nullable Consumer<CidrRunConfiguration> configurator,
                           @Nullable Long timeoutMs) throws Exception {
    ProcessOutputListener listener = new ProcessOutputListener();
    startRunSession(buildTargetAndConfigurationData, configurator, listener);
    long timeout = timeoutMs != null ? timeoutMs : TIMEOUT;
    boolean waitResult = waitFor(myProcessHandler, timeout);
    if (!waitResult) {
      throw new TimeoutAssertionFailedError("Execution timed out (" + timeout + " ms)");
    }
    return listener.getAllOutput().replace("\r", "");
  }

  public String runAndWait(@Nullable Consumer<CidrRunConfiguration> configurator) throws Exception {
    return runAndWait(getBuildConfigurationData(), configurator, null);
  }

  public String runAndWait(@Nullable String targetName, @Nullable String configurationName,
                           @Nullable Consumer<CidrRunConfiguration> configurator) throws Exception {
    return runAndWait(targetName, configurationName, configurator, null);
  }

  public String runAndWait(@Nullable String targetName, @Nullable String configurationName,
                           @Nullable Consumer<CidrRunConfiguration> configurator, @Nullable Long timeoutMs) throws Exception {
    return runAndWait(createBuildConfigurationData(targetName, configurationName), configurator, timeoutMs);
  }

  public String runAndWait() throws Exception {
    return runAndWait((Consumer<CidrRunConfiguration>)null);
  }

  public String runAndWait(@Nullable String targetName, @Nullable String configurationName) throws Exception {
    return runAndWait(targetName, configurationName, null);
  }

  public void startRunSession() throws Exception {
    startRunSession((String)null);
  }

  public void startRunSession(@Nullable final String parameters) throws Exception {
    startRunSession(parameters, null);
  }

  public void startRunSession(@Nullable final ProcessListener processOutputListener) throws Exception {
    startRunSession(null, processOutputListener);
  }

  /**
   * The configurator always sets program parameters, so a null parameters value is passed to
   * setProgramParameters as it is.
   */
  public void startRunSession(@Nullable final String parameters, @Nullable final ProcessListener processOutputListener) throws Exception {
    startRunSession(getBuildConfigurationData(), config -> config.setProgramParameters(parameters), processOutputListener);
  }

  public void startRunSession(@NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                              @Nullable Consumer<CidrRunConfiguration> configurator,
                              @Nullable ProcessListener processOutputListener) throws Exception {
    initRunSession(processOutputListener, startRun(buildTargetAndConfigurationData, configurator));
  }

  /**
   * Always launches with a build, no execution target and RUN_STARTER, so the result is the
   * ExecutionResult that initRunSession expects.
   */
  protected ExecutionResult startRun(@NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData, @Nullable Consumer<CidrRunConfiguration> configurator) throws Exception {
    RunnerAndConfigurationSettings runConfiguration = createRunConfiguration(buildTargetAndConfigurationData, configurator);
    return startRunDebug((CidrRunConfiguration)runConfiguration.getConfiguration(), null, true, RUN_STARTER);
  }

  /**
   * The previous session is disposed first, so only one process and console are tracked at a time.
   */
  protected void initRunSession(final ProcessListener processOutputListener, ExecutionResult executionResult) {
    disposeSession();

    myConsole = executionResult.getExecutionConsole();
    myProcessHandler = executionResult.getProcessHandler();
    myExecutionResult = executionResult;
    // The listener is attached before startNotify, so it receives the process events from the
    // start.
    if (processOutputListener != null) {
      myProcessHandler.addProcessListener(processOutputListener);
    }

    myProcessHandler.startNotify();
  }

  public boolean waitForProcessHandler() {
    return waitFor(myProcessHandler);
  }

  public static <T> T waitFor(BlockingQueue<T> q) throws InterruptedException {
    return waitFor(q, TIMEOUT);
  }

  public static <T> T waitFor(BlockingQueue<T> q, long millis) throws InterruptedException {
    return q.poll(millis, TimeUnit.MILLISECONDS);
  }

  public static boolean waitFor(ProcessHandler ph) {
    return waitFor(ph, TIMEOUT);
  }

  public static boolean waitFor(ProcessHandler ph, long millis) {
    return ph.waitFor(millis);
  }

  public static boolean waitFor(Semaphore s) throws InterruptedException {
    return waitFor(s, TIMEOUT);
  }

  public static boolean waitFor(Semaphore s, long millis) throws InterruptedException {
    return s.tryAcquire(millis, TimeUnit.MILLISECONDS);
  }

  public static boolean waitFor(CountDownLatch latch) throws InterruptedException {
    return waitFor(latch, TIMEOUT);
  }

  public static boolean waitFor(CountDownLatch latch, long millis) throws InterruptedException {
    return latch.await(millis, TimeUnit.MILLISECONDS);
  }

  public static <T> T waitFor(FutureResult<T> f) throws InterruptedException {
    return waitFor(f, TIMEOUT);
  }

  /**
   * On success the future is reset so the same instance can be awaited again; a timeout returns
   * null, which a null result also returns, and a stored exception is rethrown wrapped in
   * RuntimeException.
   */
  public static <T> T waitFor(FutureResult<T> f, long millis) throws InterruptedException {
    try {
      T result = f.get(millis, TimeUnit.MILLISECONDS);
      f.reset();
      return result;
    }
    catch (TimeoutException e) {
      return null;
    }
    catch (java.util.concurrent.ExecutionException e) {
      throw new RuntimeException(e);
    }
  }

  public OutputStream getProcessInput() {
    return myProcessHandler.getProcessInput();
  }

  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  /**
   * String.matches needs the whole output to match, and the leading ".*?\n" spans only the first
   * line because "." excludes newlines; for example "cmd\nhello\nProcess finished with exit code
   * 0\n" matches the expected text "hello".
   */
  public static void assertOutput(@RegExp String expectedRegex, String output) {
    String fullRegex = ".*?\n" +
                       VT100SEQUENCE +
                       expectedRegex + "\n" +
                       "Process finished with exit code 0\n";
    assertTrue(output + "\n" + "does not match regex:" + "\n" + fullRegex, output.matches(fullRegex));
  }

  /**
   * Expects the first line to end with the command name, an optional ".exe" and an optional quote,
   * then an empty line before the exit-code line.
   */
  public static void assertTargetNameMatches(String string, String commandName) {
    final String fullRegex = ".*" + commandName + "(\\.exe)?\"?\n" +
                             VT100SEQUENCE +
                             "\nProcess finished with exit code 0\n";
    CidrTestCaseBase.assertMatches(string, fullRegex, 0);
  }

  public void assertApplicationStopped(int pid, boolean stop) {
    // ProcessHandle.of returns an empty Optional when no process with this pid exists, so
    // stop=true asserts absence and stop=false asserts presence.
    boolean exists = ProcessHandle.of(pid).isPresent();
    if (stop) assertFalse("Process should be stopped", exists);
    else assertTrue("Process " + pid + " should be running", exists);
  }

  @NotNull
  public BuildTargetAndConfigurationData getBuildConfigurationData() {
    return createBuildConfigurationData(myTargetName, myConfigurationName);
  }

  @NotNull
  public BuildTargetAndConfigurationData createBuildConfigurationData(@Nullable String target, @Nullable String configurationName) {
    return new BuildTargetAndConfigurationData(myProjectFixture.getProjectName(), target, configurationName);
  }

  public RunnerAndConfigurationSettings createRunConfiguration(
    @NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData,
    @Nullable Consumer<CidrRunConfiguration> configurator) throws Exception {
    return createRunConfiguration(myConfigurationType, buildTargetAndConfigurationData, configurator);
  }

  public RunnerAndConfigurationSettings createRunConfiguration(ConfigurationTypeBase configurationType,
                                                               Consumer<CidrRunConfiguration> configurator) throws Exception {
    return createRunConfiguration(configurationType, myTargetName, myConfigurationName, configurator);
  }

  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull ConfigurationTypeBase configurationType,
                                                               @Nullable String targetName, @Nullable String configurationName,
                                                               @Nullable Consumer<CidrRunConfiguration> configurator) throws Exception {
    return createRunConfiguration(configurationType, createBuildConfigurationData(targetName, configurationName), configurator);
  }

  /**
   * Every overload ends here; the configuration is always created under the name "__test__" and
   * with both boolean flags set to true.
   */
  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull ConfigurationTypeBase configurationType,
                                                               @NotNull BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                                                               @Nullable Consumer<CidrRunConfiguration> configurator) throws Exception {
    return myProjectFixture.createRunConfiguration("__test__", configurationType, buildTargetAndConfigurationData, true, true, configurator);
  }

  public <T> CheckedFutureResult<T> createCheckedResult() {
    return new CheckedFutureResult<>();
  }

  /**
   * Adds itself to myResultsToCheck on construction, and a second set or setException turns into
   * an AssertionError that is stored in the future as its exception and is also thrown.
   */
  public class CheckedFutureResult<T> extends FutureResult<T> {
    public CheckedFutureResult() {
      myResultsToCheck.add(this);
    }

    @Override
    public synchronized void set(@Nullable T result) {
      checkNotSet();

      super.set(result);
    }

    @Override
    public synchronized void setException(@NotNull Throwable t) {
      checkNotSet();

      super.setException(t);
    }

    /**
     * A stored exception, or a non-null result, counts as already set; a previously set null
     * result cannot be told apart from an unset one, so it passes this check.
     */
    private void checkNotSet() {
      try {
        T result = null;
        try {
          result = tryGet();
        } catch (java.util.concurrent.ExecutionException e) {
          throw new AssertionError("result is already set to exception" + e);
        }
        if (result != null) {
          throw new AssertionError("result is already set: " + result);
        }
      } catch (AssertionError error) {
        // The future is reset before storing the error, because once reset the nested checkNotSet
        // in setException finds nothing set and lets the error through.
        reset();
        setException(error);

        throw error;
      }
    }
  }

  /**
   * Assumes the first restart action of the previous result is the rerun-failed-tests action;
   * unlike initRunSession it does not call disposeSession before replacing the fields, and it adds
   * no listener.
   */
  public void startRerunSession() {
    final CidrRerunFailedTestsAction rerunFailedTestsAction =
      (CidrRerunFailedTestsAction)((DefaultExecutionResult)myExecutionResult).getRestartActions()[0];
    final ExecutionResult executionResult = restartRunDebug(rerunFailedTestsAction, RUN_STARTER);
    myConsole = executionResult.getExecutionConsole();
    myProcessHandler = executionResult.getProcessHandler();
    myExecutionResult = executionResult;
    myProcessHandler.startNotify();
  }

  protected <T> T restartRunDebug(@NotNull CidrRerunFailedTestsAction rerunFailedTestsAction, @NotNull Starter<T> starter) {
    // Pending events in the IDE queue are dispatched on the EDT before the rerun profile is read.
    EdtTestUtil.runInEdtAndWait(PlatformTestUtil::dispatchAllEventsInIdeEventQueue);

    CidrRunProfile runProfile = (CidrRunProfile)rerunFailedTestsAction.getRunProfile(null);
    assertNotNull(runProfile);
    try {
      // Reuses the target recorded by the previous startRunDebug and skips the build; checked
      // exceptions are rethrown as RuntimeException so this method declares none.
      return startRunDebug(runProfile, myExecutionTarget, false, starter);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
