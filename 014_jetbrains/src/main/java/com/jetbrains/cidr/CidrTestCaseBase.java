/*
 * Base class for integration tests that need the IDE platform plus a stack of optional project,
 * execution, debugging and code-insight fixtures. The first instance built in the JVM starts the
 * test application and registers a shutdown task to dispose it; later instances find the static
 * flag set and skip this. setUp checks disk space, lets subclasses allow modules, then builds
 * fixtures in a fixed order, and tearDown releases them in the reverse order. Static helpers let
 * EDT code wait on background work while pumping the event queue, and add regex and substring
 * assertions, OS and CPU assumptions, and annotation lookup across superclasses.
 */
package com.jetbrains.cidr;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ShutDownTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.impl.VfsRootAccess;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.testFramework.RunAll;
import com.intellij.testFramework.TestApplicationManager;
import com.intellij.testFramework.TestLoggerFactory;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.system.CpuArch;
import com.intellij.util.system.OS;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.cidr.execution.CidrExecutionFixture;

import java.io.File;
import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.assertj.core.api.Assumptions;
import org.hamcrest.number.OrderingComparison;
import org.intellij.lang.annotations.JdkConstants;
import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;
import org.junit.Assume;

/**
 * Subclasses choose each fixture type and supply instances through the create* factories; any
 * factory returning null leaves that fixture and, in setUpFixtures, the fixtures that depend on it
 * unset.
 */
public abstract class CidrTestCaseBase<
  PROJECT_FIXTURE extends CidrProjectFixtureBase,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixtureMarker,
  CODE_INSIGHT_FIXTURE extends CidrCodeInsightFixtureMarker>
    extends UsefulTestCase implements CidrProjectDependentFixtureBase
{
  /**
   * Shared by every test instance; it is set to true before initPlatform runs, so a failed start
   * is not attempted again in the same JVM.
   */
  private static volatile boolean platformInitialized = false;

  /**
   * Roots already handed to VfsRootAccess by this instance, used so the same root is not
   * registered twice; entries leave the list when the disposable that registered them is disposed.
   */
  private final List<String> myAllAllowedRoots = new ArrayList<>();

  protected CidrTestDataFixture myTestDataFixture;

  protected PROJECT_FIXTURE myProjectFixture;
  protected EXECUTION_FIXTURE myExecutionFixture;
  protected DEBUGGING_FIXTURE myDebuggingFixture;
  protected CODE_INSIGHT_FIXTURE myCodeInsightFixture;

  @Override
  protected Duration getCoroutineTimeout() {
    return Duration.ofMinutes(10);
  }

  @Override
  protected boolean runFromCoroutine() {
    return true;
  }

  @Nullable
  protected DEBUGGING_FIXTURE createDebuggingFixture() {
    return null;
  }

  /**
   * Waits with a limit of Integer.MAX_VALUE seconds, about 68 years, so the swallowed
   * TimeoutException is not expected in practice; like the timed variant, it must be called on the
   * EDT.
   */
  protected static void waitForTaskAndDispatchEvents(@NotNull ThrowableRunnable<Throwable> task) throws ExecutionException, InterruptedException {
    try {
      waitForTaskAndDispatchEvents(task, Integer.MAX_VALUE, TimeUnit.SECONDS);
    } catch (TimeoutException ignore) {
    }
  }

  /**
   * Runs the task on a pooled thread and pumps IDE events on the calling thread until it finishes,
   * so a task that posts work to the EDT does not deadlock; a task failure resurfaces as an
   * ExecutionException wrapping it.
   */
  protected static void waitForTaskAndDispatchEvents(@NotNull ThrowableRunnable<Throwable> task, final long timeout, @NotNull final TimeUnit unit)
    throws ExecutionException, InterruptedException, TimeoutException {
    CompletableFuture<Object> taskCompletedFuture = new CompletableFuture<>();

    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        task.run();
      } catch (Throwable thr) {
        taskCompletedFuture.completeExceptionally(thr);
        return;
      } finally {
        // Runs after the catch block too, but a CompletableFuture completes only once, so after
        // completeExceptionally this call has no effect and the failure is kept.
        taskCompletedFuture.complete(true);
      }
    });

    waitAndDispatchEvents(taskCompletedFuture, timeout, unit);
  }

  public static void waitAndDispatchEvents(@NotNull Future<?> future) throws ExecutionException, InterruptedException {
    try {
      // Integer.MAX_VALUE seconds is about 2.1e18 ns, which still fits in a long (max about
      // 9.2e18), so the nanosecond conversion in the timed overload does not overflow.
      waitAndDispatchEvents(future, Integer.MAX_VALUE, TimeUnit.SECONDS);
    } catch (TimeoutException ignore) {}
  }

  /**
   * Runs for each test instance: the test logger factory is installed every time, the platform
   * only on the first call.
   */
  protected CidrTestCaseBase() {
    initTestFramework();
  }

  public void initTestFramework() {
    Logger.setFactory(TestLoggerFactory.class);

    if (!platformInitialized) {
      platformInitialized = true;
      initPlatform();
    }
  }

  /**
   * The shutdown task is registered before initApplication so it is in place even if application
   * setup fails; it clears project-fixture statics and then disposes the application on the EDT,
   * printing and logging any exception instead of rethrowing it during shutdown.
   */
  private void initPlatform() {
    try {
      TestApplicationManager app = getTestApplication();
      ShutDownTracker.getInstance().registerShutdownTask(() -> {
        try {
          CidrProjectFixtureBase.cleanupStatics();
          ApplicationManager.getApplication().invokeAndWait(() -> {
            app.dispose();
          });
        } catch (Exception e) {
          e.printStackTrace();
          CidrLog.LOG.error(e);
        }
      });
      initApplication();
    } catch (Throwable e) {
      // Any throwable from obtaining the application, registering the task or initApplication ends
      // up here.
      platformInitializationFailed(e);
    }
  }

  /**
   * Default failure handling prints and logs the error, then exits the JVM with status 1 from the
   * finally block, so the exit still happens if the test logger throws on error.
   */
  protected void platformInitializationFailed(@NotNull Throwable e) {
    System.err.println("Application initialization issue, exiting.");
    e.printStackTrace();
    try {
      Logger.getInstance("#" + CidrTestCaseBase.class.getPackage().getName()).error("Application initialization issue, exiting.", e);
    }
    finally {
      System.exit(1);
    }
  }

  /**
   * Hook run once per JVM, after the shutdown task is registered; the default does nothing.
   */
  protected void initApplication() {
    // override it
  }

  @Override
  protected void runTestRunnable(@NotNull ThrowableRunnable<Throwable> testRunnable) throws Throwable {
    if (shouldRunInWriteAction()) {
      // The whole test body then runs under the write lock, not only the parts that modify the
      // model.
      WriteAction.runAndWait(testRunnable);
    }
    else {
      super.runTestRunnable(testRunnable);
    }
  }

  protected boolean shouldRunInWriteAction() {
    return false;
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();

    Path currentDir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
    Path tmpDir = Paths.get(System.getProperty("java.io.tmpdir")).toAbsolutePath();
    long freeSpaceBytesInCurrentDir = Files.getFileStore(currentDir).getUsableSpace();
    long freeSpaceBytesInTmp = Files.getFileStore(tmpDir).getUsableSpace();
    long minimumFreeSpaceMegabytes = 700;
    // The arithmetic is done in long: 700 * 1024 * 1024 = 734,003,200 bytes, and both the working
    // directory's and the temp directory's file stores must have at least that much usable space
    // or the assertion fails with the path, the limit in MB and the actual bytes.
    long minimumFreeSpaceBytes = minimumFreeSpaceMegabytes*1024*1024;
    String errorMessage = "Not enough free space in %s to run a test (less than %d MB), %d B";
    Assert.assertThat(
      String.format(errorMessage, currentDir, minimumFreeSpaceMegabytes, freeSpaceBytesInCurrentDir),
      freeSpaceBytesInCurrentDir, OrderingComparison.greaterThanOrEqualTo(minimumFreeSpaceBytes)
    );
    Assert.assertThat(
      String.format(errorMessage, tmpDir, minimumFreeSpaceMegabytes, freeSpaceBytesInTmp),
      freeSpaceBytesInTmp, OrderingComparison.greaterThanOrEqualTo(minimumFreeSpaceBytes)
    );

    // Hook run after the disk checks and before any fixture exists; the default is empty.
    opaqueSetAllowedModules();

    setUpFixtures();
  }

  protected void opaqueSetAllowedModules() {}

  /**
   * Only roots not yet tracked are allowed and recorded. For example, with "/a" tracked and roots
   * ["/a", "/b"], only "/b" is passed to VfsRootAccess, and disposing the disposable removes "/b"
   * from the tracked list again while "/a" stays.
   */
  public void registerAllowedRoots(List<String> roots, @NotNull Disposable disposable){
    List<String> newRoots = new ArrayList<>(roots);
    newRoots.removeAll(myAllAllowedRoots);
    String[] newRootsArray = ArrayUtilRt.toStringArray(newRoots);
    VfsRootAccess.allowRootAccess(disposable, newRootsArray);
    myAllAllowedRoots.addAll(newRoots);
    Disposer.register(disposable, new Disposable() {
      @Override
      public void dispose() {
        myAllAllowedRoots.removeAll(newRoots);
      }
    });
  }

  /**
   * Order matters: the test data fixture comes first; execution, debugging and code-insight
   * fixtures are only built when a project fixture exists, and debugging also needs an execution
   * fixture.
   */
  protected void setUpFixtures() throws Exception {
    myTestDataFixture = createTestDataFixture();
    myProjectFixture = createProjectFixture();
    if (myProjectFixture != null) {
      myProjectFixture.setUp(getClass().getName(), getName());
      // Registers this test with the project fixture; tearDown removes it before the project
      // fixture itself is torn down.
      myProjectFixture.addProjectDependentFixture(this);
      myProjectFixture.setCleanProjectOption(shouldCleanProject());

      List<String> allowedRoots = new ArrayList<>();
      myProjectFixture.collectAllowedRoots(allowedRoots);
      // A null or empty root makes this an assumption failure, so the test is skipped rather than
      // failed and nothing is registered.
      Assumptions.assumeThat(allowedRoots).as("allowed vfs roots").doesNotContainNull().doesNotContain("");
      registerAllowedRoots(allowedRoots, getTestRootDisposable());

      myExecutionFixture = createExecutionFixture();
      if (myExecutionFixture != null) {
        myExecutionFixture.setUp();
      }
      if (myExecutionFixture != null) {
        myDebuggingFixture = createDebuggingFixture();
        if (myDebuggingFixture != null) myDebuggingFixture.setUp();
      }
      myCodeInsightFixture = createCodeInsightFixture();
      if (myCodeInsightFixture != null) {
        myCodeInsightFixture.setUp();
      }
    }
  }

  @NotNull
  protected CidrTestDataFixture createTestDataFixture() {
    return new CidrTestDataFixture(null);
  }

  @Nullable
  protected PROJECT_FIXTURE createProjectFixture() {
    return null;
  }

  @Nullable
  protected EXECUTION_FIXTURE createExecutionFixture() {
    return null;
  }

  /**
   * Must be called on the EDT. It polls the future for 50 ms at a time, and after each timed-out
   * poll it dispatches all pending invocation events so work the future needs from the EDT can
   * run; a 1 s limit thus gives about 20 polls. A zero limit skips the loop and throws
   * TimeoutException at once.
   */
  public static void waitAndDispatchEvents(@NotNull Future<?> future, long timeout, @NotNull TimeUnit unit)
    throws ExecutionException, InterruptedException, TimeoutException {
    ThreadingAssertions.assertEventDispatchThread();
    long timeoutNs = unit.toNanos(timeout);
    long startTimeNs = System.nanoTime();
    // poll the future while pumping the IDE event queue
    while (System.nanoTime() - startTimeNs < timeoutNs) {
      try {
        future.get(50, TimeUnit.MILLISECONDS);
        // A normal result returns here; an exceptional one leaves get as ExecutionException and
        // propagates to the caller.
        return;
      }
      catch (TimeoutException ex) {
        PlatformTestUtil.dispatchAllInvocationEventsInIdeEventQueue();
      }
    }
    throw new TimeoutException();
  }

  @Nullable
  protected CODE_INSIGHT_FIXTURE createCodeInsightFixture() {
    return null;
  }

  @Override
  protected boolean shouldContainTempFiles() {
    return false;
  }

  /**
   * Passed to the project fixture in setUpFixtures; the default keeps the project as it is.
   */
  protected CidrProjectFixtureBase.CleanProjectOption shouldCleanProject() {
    return CidrProjectFixtureBase.CleanProjectOption.DO_NOT_CLEAN;
  }

  @Override
  protected void tearDown() throws Exception {
    // RunAll runs every step even when an earlier one throws and reports the collected failures at
    // the end, so one broken fixture does not leave the later ones, or the base class teardown,
    // undone.
    RunAll.runAll(
      () -> {
        if (myCodeInsightFixture != null) {
          myCodeInsightFixture.tearDown();
        }
      },
      () -> {
        if (myDebuggingFixture != null) {
          myDebuggingFixture.tearDown();
        }
      },
      () -> {
        if (myExecutionFixture != null) {
          myExecutionFixture.tearDown();
        }
      },
      () -> {
        if (myProjectFixture != null) {
          myProjectFixture.removeProjectDependentFixture(this);
        }
      },
      () -> {
        if (myProjectFixture != null) {
          myProjectFixture.tearDown();
        }
      },
      () -> {
        if (myTestDataFixture != null) {
          myTestDataFixture.tearDown();
        }
      },
      () -> super.tearDown()
    );
  }

  public static TestApplicationManager getTestApplication() {
    return TestApplicationManager.getInstance();
  }

  @NotNull
  public Project getProject() {
    // Throws NullPointerException when createProjectFixture returned null.
    @SuppressWarnings("ConstantConditions")
    Project project = myProjectFixture.getProject();
    return project;
  }

  /**
   * This and the following file helpers delegate to the test data fixture, so they are usable only
   * after setUp has created it.
   */
  protected File getTestDataDir() {
    return myTestDataFixture.getTestDataDir();
  }

  protected File getTestDataFile(String testDataRelativePath) {
    return myTestDataFixture.getTestDataFile(testDataRelativePath);
  }

  protected File getTestDataProjectsDir() {
    return myTestDataFixture.getTestDataProjectsDir();
  }

  protected File getTestDataProjectsFile(String testDataRelativePath) {
    return myTestDataFixture.getTestDataProjectsFile(testDataRelativePath);
  }

  public VirtualFile createTempDir() {
    return myTestDataFixture.createTempDir();
  }

  public File createTempIODir() {
    return myTestDataFixture.createTempIODir();
  }

  public VirtualFile createTempFile() {
    return myTestDataFixture.createTempFile();
  }

  public File createTempIOFile() {
    return myTestDataFixture.createTempIOFile();
  }

  public VirtualFile createTempFile(String content) {
    return myTestDataFixture.createTempFile(content);
  }

  public VirtualFile createFile(VirtualFile dir, String name, String content) {
    return myTestDataFixture.createFile(dir, name, content);
  }

  public static void assertMatches(String string, @RegExp String pattern) {
    assertMatches(string, pattern, 0);
  }

  public static void assertDoesntMatch(String string, @RegExp String pattern) {
    assertDoesntMatch(string, pattern, 0);
  }

  public static void assertMatches(String string, @RegExp String pattern, @JdkConstants.PatternFlags int flags) {
    if (!Pattern.compile(pattern, flags).matcher(string).matches()) {
      // On a failed match the pattern, with literal \n escapes turned into newlines, is compared
      // to the text with assertEquals, so the failure shows a diff between expected and actual
      // text; matches() requires the whole string to match, not a substring.
      assertEquals("Text: " + string + "\nShould match pattern: " + pattern, pattern.replace("\\n", "\n"), string);
    }
  }

  public static void assertContains(@NotNull String text, @NotNull String subString, @NotNull String message) {
    assertTrue("Text: '" + text + "'\nShould contain substring: " + subString + ". " + message, text.contains(subString));
  }

  public static void assertContains(@NotNull String text, @NotNull String subString) {
    assertContains(text, subString, "");
  }

  public static void assertDoesntMatch(String string, @RegExp String pattern, @JdkConstants.PatternFlags int flags) {
    // Uses whole-string matching, so text in which the pattern only matches a part does not count
    // as a match and passes.
    assertFalse("Text: " + string + "\nShould not match pattern: " + pattern, Pattern.compile(pattern, flags).matcher(string).matches());
  }

  @NotNull
  public static SystemAssumption assumeLocalSystem() {
    return SystemAssumption.LOCAL_INSTANCE;
  }

  @NotNull
  public SystemAssumption assumeSystem() {
    return assumeLocalSystem();
  }

  @NotNull
  public static ArchitectureAssumption assumeLocalArchitecture() {
    return ArchitectureAssumption.LOCAL_INSTANCE;
  }

  @NotNull
  public ArchitectureAssumption assumeArchitecture() {
    return assumeLocalArchitecture();
  }

  public static void printPsiStructure(PsiElement e) {
    System.err.println(psiStructure(e));
  }

  public static String psiStructure(PsiElement e) {
    return DebugUtil.psiToString(e, true);
  }

  /**
   * Returns at once on the EDT. Elsewhere it blocks until a runnable queued through invokeLater
   * has run, meaning events queued before it were processed, then makes one more empty round trip
   * with invokeAndWaitIfNeeded; interruption is rethrown unchecked.
   */
  public static void waitForSwing() {
    if (SwingUtilities.isEventDispatchThread()) return;
    Semaphore s = new Semaphore();
    s.down();
    ApplicationManager.getApplication().invokeLater(() -> s.up());
    try {
      s.waitForUnsafe();
    }
    catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    UIUtil.invokeAndWaitIfNeeded((Runnable)() -> {});
  }

  public void waitForDebuggerAndSwingEvents() {
    // Throws NullPointerException when no debugging fixture was created, which is the case without
    // an execution fixture.
    myDebuggingFixture.waitForDebuggerAndSwingEvents();
  }

  @Nullable
  public VirtualFile findTestProjectSubFile(@NotNull String relativePath) {
    return myProjectFixture.findProjectSubFile(relativePath);
  }

  protected void initProject(@NotNull String projectFileRelativePath) throws Exception {
    myProjectFixture.initProject(projectFileRelativePath);
  }

  protected void initProject(@NotNull String projectFileRelativePath, @NotNull String folderToCopy) throws Exception {
    myProjectFixture.initProject(projectFileRelativePath, folderToCopy, true);
  }

  @NotNull
  public VirtualFile getTestProjectRoot() {
    return myProjectFixture.getProjectDir();
  }

  protected void closeAndReopenProject() throws Exception {
    closeAndReopenProject(null);
  }

  /**
   * The callback runs between saving and closing the project and opening it again, so it can
   * change files the reopened project will read.
   */
  protected void closeAndReopenProject(@Nullable Runnable beforeRestart) throws Exception {
    myProjectFixture.saveAndCloseProject();
    if (beforeRestart != null) beforeRestart.run();
    myProjectFixture.openProject(true);
  }

  /**
   * Unlike getProjectPathForSorting, an annotation naming NO_PROJECT yields null here, meaning no
   * project is opened automatically.
   */
  @Nullable
  public static String getProjectPathIfOpenAutomatically(@NotNull Class<?> clazz) {
    final CidrTestProject annotation = getProjectPath(clazz);
    if (annotation != null && annotation.project() != CidrTestProjects.NO_PROJECT) {
      return annotation.project().getPath();
    }
    return null;
  }

  @Nullable
  public static String getProjectPathForSorting(@NotNull Class<?> clazz) {
    final CidrTestProject annotation = getProjectPath(clazz);
    if (annotation == null) return null;
    return annotation.project().getPath();
  }

  @Nullable
  public static CidrTestProject getProjectPath(@NotNull Class<?> clazz) {
    return findAnnotationInClassHierarchy(clazz, CidrTestProject.class);
  }

  /**
   * Walks the superclass chain starting with clazz itself and returns the nearest annotation. For
   * C extends B extends A with only A annotated, the loop checks C, then B, then A and returns
   * A's; interfaces are not searched, and null comes back after Object.
   */
  @Nullable
  public static <AnnotationClass extends Annotation> AnnotationClass findAnnotationInClassHierarchy(@NotNull Class<?> clazz,
                                                                                                    @NotNull Class<AnnotationClass> annotationClass) {
    do {
      final AnnotationClass annotation = clazz.getAnnotation(annotationClass);
      if (annotation != null) {
        return annotation;
      }
      clazz = clazz.getSuperclass();
    }
    while (clazz != null);
    return null;
  }

  /**
   * The OS is read from the supplier on each check, so a custom supplier can make a test behave as
   * if on another host. A failed check skips the test through JUnit Assume.
   */
  public static class SystemAssumption {

    @NotNull
    private final Supplier<OS> myOSTypeSupplier;

    @NotNull
    static final SystemAssumption LOCAL_INSTANCE = new SystemAssumption(() -> OS.CURRENT);

    public SystemAssumption(@NotNull Supplier<OS> osTypeSupplier) {
      myOSTypeSupplier = osTypeSupplier;
    }

    public void isWindows() {
      Assume.assumeTrue("Windows host only", myOSTypeSupplier.get() == OS.Windows);
    }

    public void isUnix() {
      // Every non-Windows OS, macOS included, counts as Unix here, so isNotUnix only lets Windows
      // through.
      Assume.assumeTrue("Unix host only", myOSTypeSupplier.get() != OS.Windows);
    }

    public void isLinux() {
      Assume.assumeTrue("Linux host only", myOSTypeSupplier.get() == OS.Linux);
    }

    public void isMac() {
      Assume.assumeTrue("Mac host only", myOSTypeSupplier.get() == OS.macOS);
    }

    public void isNotWindows() {
      Assume.assumeFalse("not for Windows host", myOSTypeSupplier.get() == OS.Windows);
    }

    public void isNotUnix() {
      Assume.assumeFalse("not for Unix host", myOSTypeSupplier.get() != OS.Windows);
    }

    public void isNotLinux() {
      Assume.assumeFalse("not for Linux host", myOSTypeSupplier.get() == OS.Linux);
    }

    public void isNotMac() {
      Assume.assumeFalse("not for Mac host", myOSTypeSupplier.get() == OS.macOS);
    }
  }

  /**
   * Like SystemAssumption, but for the CPU architecture; the supplier is read on each check and
   * failed checks skip the test.
   */
  public static class ArchitectureAssumption {

    @NotNull
    private final Supplier<ArchitectureType> myArchSupplier;

    /**
     * Maps the JVM's current CPU architecture to ArchitectureType on each check.
     */
    @NotNull
    static final ArchitectureAssumption LOCAL_INSTANCE = new ArchitectureAssumption(() -> ArchitectureType.forVmCpuArch(CpuArch.CURRENT));

    public ArchitectureAssumption(@NotNull Supplier<ArchitectureType> architectureTypeSupplier) {
      myArchSupplier = architectureTypeSupplier;
    }

    /**
     * Passes for either 32-bit or 64-bit x86, unlike isX86 and isX64, which each accept one.
     */
    public void isX86orX64() {
      ArchitectureType arch = myArchSupplier.get();
      Assume.assumeTrue("x86 or x86_64 host only", arch == ArchitectureType.X86_64 || arch == ArchitectureType.I386);
    }

    public void isX86() {
      Assume.assumeTrue("x86 host only", myArchSupplier.get() == ArchitectureType.I386);
    }

    public void isX64() {
      Assume.assumeTrue("x86_64 host only", myArchSupplier.get() == ArchitectureType.X86_64);
    }

    public void isAarch64() {
      Assume.assumeTrue("Aarch64 host only", myArchSupplier.get() == ArchitectureType.ARM64);
    }

  }

}
