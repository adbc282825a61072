/*
 * Drives a test project through its life: setUp registers the fixture, initProject copies test
 * data into a temporary root and opens the project, and closeProject tears it down in a fixed
 * order. The project, its directories, its identity and the VFS listener live in static fields, so
 * every fixture instance shares one project. That project is reused across tests while its
 * ProjectInfo is unchanged and no watched test-data file has changed. Dependent fixtures are told
 * after the project opens and before it closes. The remaining methods are helpers over the open
 * project for files, search scopes, resolve configurations, builds, project tasks and run
 * configurations, with subclasses supplying opening, building and workspace access.
 */
package com.jetbrains.cidr;

import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.ide.RecentProjectsManagerBase;
import com.intellij.ide.impl.OpenProjectTask;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.application.WriteIntentReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.project.ex.ProjectEx;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VFileProperty;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.impl.VirtualFilePointerTracker;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.platform.PlatformProjectOpenProcessor;
import com.intellij.platform.backend.workspace.VirtualFileUrls;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.serviceContainer.AlreadyDisposedException;
import com.intellij.task.ProjectTask;
import com.intellij.task.ProjectTaskManager;
import com.intellij.task.impl.ProjectTaskList;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.HeavyPlatformTestCase;
import com.intellij.testFramework.IndexingTestUtil;
import com.intellij.testFramework.LightPlatformTestCase;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.testFramework.RunAll;
import com.intellij.testFramework.SdkLeakTracker;
import com.intellij.testFramework.StartupActivityTestUtil;
import com.intellij.testFramework.TestApplicationManager;
import com.intellij.testFramework.TestDataProvider;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.testFramework.common.ThreadUtil;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.NotNullFunction;
import com.intellij.util.SmartList;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.SortedList;
import com.intellij.util.io.PathKt;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.ui.EDT;
import com.intellij.util.ui.UIUtil;
import com.intellij.workspaceModel.ide.VirtualFileUrlManagerUtil;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.CidrExecutableDataHolder;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import com.jetbrains.cidr.execution.ExecutableData;
import com.jetbrains.cidr.execution.ExecutionResult;
import com.jetbrains.cidr.execution.build.CidrBuildResult;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCVariant;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;
import com.jetbrains.cidr.lang.workspace.OCWorkspaceImpl;
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager;
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer;
import com.jetbrains.cidr.project.workspace.OCWorkspaceModelRootsBuilder;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

import javax.swing.JComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.junit.Assert;

public abstract class CidrProjectFixtureBase<BUILD_CONFIGURATION_TYPE> extends Assert implements CidrProjectDependentFixtureBase {
  private static final Logger LOG = Logger.getInstance("#" + CidrProjectFixtureBase.class.getPackage().getName());

  /**
   * Per-project set of build ids already built; it lives in the project's user data, so a newly
   * opened project starts with nothing built and buildIfNeeded builds again.
   */
  private static final Key<Set<String>> BUILT_CONFIGURATIONS = Key.create("BUILT_CONFIGURATIONS");

  /**
   * Snapshot of the SDK table taken at setUp; closeProject with this fixture as holder uses it to
   * report leaked SDKs, and the project-opened listener nulls it so that check is skipped.
   */
  private SdkLeakTracker myOldSdks;

  /**
   * DO_NOT_CLEAN reuses the project across tests, CLEAN_EACH_TIME closes and deletes it at every
   * tearDown and never matches an earlier ProjectInfo, and CLEAN_FOR_TESTCASE reuses it only
   * within one test class; see cleanKey in getProjectInfo.
   */
  public enum CleanProjectOption {DO_NOT_CLEAN, CLEAN_EACH_TIME, CLEAN_FOR_TESTCASE}

  /**
   * Chooses the route in openProject: the subclass's doOpenProject on the project file, the
   * platform processor on the directory as an existing .idea project, the recent-projects manager,
   * or open-or-import on the directory.
   */
  public enum OpenProjectKind {AS_SPECIFIED_FILE, AS_DOT_IDEA, AS_RECENT, AS_DIRECTORY}

  @NotNull
  protected final CidrTestDataFixture myTestDataFixture;
  private CleanProjectOption myCleanProjectOption = CleanProjectOption.DO_NOT_CLEAN;

  /**
   * The static fields below hold the single shared project and its files and outlive fixture
   * instances, so a project opened in one test is seen by the next; this one is non-null once the
   * JVM-wide cleanup and project-opened listener are registered.
   */
  private static volatile Runnable ourProjectCleanup;
  /**
   * True between setUp and tearDown; the project-opened listener and the close runnable read it to
   * tell whether a test is currently running.
   */
  private static volatile boolean ourRunningFixture = false;
  /**
   * Identity of the currently copied project; initProject reinitializes when a new ProjectInfo
   * differs from it, and measureTiming keys its statistics by its test data, so it must be set
   * before any timing.
   */
  private static volatile ProjectInfo ourProjectInfo;

  /**
   * Close action taken from getCloseProjectRunnable of the fixture that last did a fresh
   * initialization; closeProject runs it on the EDT.
   */
  private static volatile ThrowableConsumer<Project, Throwable> ourCloseProjectRunnable;
  /**
   * Extra actions run at the next cleaning close and then cleared; initProject appends to it on
   * every fresh initialization.
   */
  private static final List<ThrowableRunnable<Throwable>> ourAdditionalProjectCleanUpRunnableList = new SmartList<>();

  /**
   * Timing statistics per copied test-data set, filled by measureTiming and printed by
   * logProjectTimings from the JVM-wide cleanup.
   */
  private static final Map<ProjectTestData, ProjectTiming> ourProjectTimingMap = new HashMap<>();

  /**
   * Temporary root holding the copy; ourTestRootFile keeps its path as a plain File so cleanup can
   * still delete the tree when the VFS file is already disposed.
   */
  private static volatile VirtualFile ourTestRoot;
  private static volatile File ourTestRootFile;
  /**
   * Project directory and the file given to doOpenProject; when the copy lands somewhere other
   * than the expected path, both point at the produced directory.
   */
  private static volatile VirtualFile ourProjectDir;
  private static volatile VirtualFile ourProjectFile;

  private static volatile Project ourProject;
  /**
   * Set by the VFS listener when anything inside the source test-data directory changes; forces
   * the next initProject to recopy and is reset only by a cleaning close.
   */
  private static volatile boolean ourTestFilesChanged;
  private static volatile BulkFileListener ourTestFilesListener;

  /**
   * Created on the EDT each time a project is opened; closeProject asserts through it that the
   * virtual file pointers were disposed.
   */
  private static volatile VirtualFilePointerTracker ourVirtualFilePointerTracker;

  /**
   * Set by initProject on this instance; getProject and openProject refuse to run before it, and
   * dependent-fixture notifications only happen once it is true.
   */
  private boolean myInitProjectHasBeenCalled = false;
  /**
   * False until the first openProject after an initProject; only that first open is timed under
   * Opening, later reopens run untimed.
   */
  private boolean myOpenProjectHasBeenCalledOnce = false;
  /**
   * Per-test disposable created in setUp and disposed on the EDT in tearDown; build log contents
   * are registered on it.
   */
  private Disposable myProjectDisposable;
  private String myCurrentTestClassFQN;
  protected String myCurrentTestName;
  /**
   * Insertion-ordered so fixtures are notified in registration order; the value is the test name
   * that registered the fixture, printed when a previous test left it behind.
   */
  protected final LinkedHashMap<CidrProjectDependentFixtureBase, String> myDependentFixtures = new LinkedHashMap<>();

  @NotNull
  protected OpenProjectTask openProjectOptions = OpenProjectTask.build();

  // Scope masks for assertScope
  public static final int NOT_IN_SCOPE = 0;
  public static final int IN_PROJECT = 1;
  /**
   * Masks are bit sets tested with &: IN_CONTENT is 3, so it also carries the IN_PROJECT bit 1,
   * while IN_CONTENT_AND_LIBRARIES is 10, which is 8 plus the bit 2 of IN_CONTENT, so it expects
   * content and libraries but not the project bit.
   */
  public static final int IN_CONTENT = 3;
  /**
   * IN_CONTENT_SOURCES and IN_CONTENT_SOURCES_GENERATED share no bit with the four checks in
   * assertScope; they only take effect through an assertScopeExt override.
   */
  public static final int IN_CONTENT_SOURCES = 4;
  public static final int IN_LIBRARIES = 8;
  public static final int IN_CONTENT_SOURCES_GENERATED = 16;
  public static final int IN_CONTENT_AND_LIBRARIES = 10;

  public void setOpenProjectOptions(@NotNull OpenProjectTask openProjectOptions) {
    this.openProjectOptions = openProjectOptions;
  }

  public CidrProjectFixtureBase(@NotNull CidrTestDataFixture testDataFixture) {
    myTestDataFixture = testDataFixture;
  }

  public void setCleanProjectOption(@NotNull CleanProjectOption option) {
    this.myCleanProjectOption = option;
  }

  /**
   * Prepares per-test state without touching the shared project; the fixture registers itself
   * among the dependents so it hears open and close events like any other.
   */
  public void setUp(@NotNull String testClassFQN,
                    @NotNull String testName) throws Exception {
    ourRunningFixture = true;
    try {
      myProjectDisposable = Disposer.newDisposable();
      myCurrentTestClassFQN = testClassFQN;
      myCurrentTestName = testName;
      // leftover
      myDependentFixtures.remove(this);
      // The fixture's own entry was dropped first, so only fixtures forgotten by the previous test
      // are warned about and discarded; without that, addProjectDependentFixture(this) would fail
      // its duplicate check.
      if (!myDependentFixtures.isEmpty()) {
        LOG.warn("some of dependent fixtures were not removed by previous test: ");
        for (Map.Entry<CidrProjectDependentFixtureBase, String> entry : myDependentFixtures.entrySet()) {
          LOG.warn("  " + entry.getValue() + " => " + entry.getKey());
        }
        myDependentFixtures.clear();
      }
      // When this instance already ran initProject in an earlier test and the shared project is
      // still open, this calls afterProjectOpened on the fixture itself right away.
      addProjectDependentFixture(this);
      myOldSdks = new SdkLeakTracker();
    }
    catch (Exception e) {
      ourRunningFixture = false;
      throw e;
    }
  }

  /**
   * Disposes the per-test disposable on the EDT, closes and deletes the project only under
   * CLEAN_EACH_TIME, and finally drops unsaved documents so edits made by this test do not reach
   * the next test that reuses the project.
   */
  public void tearDown() throws Exception {
    ourRunningFixture = false;
    EdtTestUtil.runInEdtAndWait(()-> Disposer.dispose(myProjectDisposable));
    if (myCleanProjectOption == CleanProjectOption.CLEAN_EACH_TIME) {
      closeProjectAndCleanup();
    }
    WriteAction.runAndWait(() -> ((FileDocumentManagerImpl)FileDocumentManager.getInstance()).dropAllUnsavedDocuments());
  }

  /**
   * Hook for subclasses to add allowed root paths; the base adds none.
   */
  public void collectAllowedRoots(@NotNull final List<? super String> result) {}

  /**
   * Map.put returns the previous value, so a non-null result means the fixture was already
   * registered and the assertion fails; a fixture added while the project is open gets
   * afterProjectOpened at once.
   */
  public void addProjectDependentFixture(@NotNull CidrProjectDependentFixtureBase fixture) throws Exception {
    assertNull("dependent fixture already registered", myDependentFixtures.put(fixture, myCurrentTestName));
    if (myInitProjectHasBeenCalled && ourProject != null) {
      fixture.afterProjectOpened();
    }
  }

  /**
   * Mirrors addProjectDependentFixture: the fixture hears beforeProjectClosed while the project is
   * still open, then it is removed, failing if it was never registered.
   */
  public void removeProjectDependentFixture(@NotNull CidrProjectDependentFixtureBase fixture) throws Exception {
    if (myInitProjectHasBeenCalled && ourProject != null) {
      fixture.beforeProjectClosed();
    }
    assertNotNull("dependent fixture not found: " + fixture, myDependentFixtures.remove(fixture));
  }

  /**
   * Does nothing when no project is open, no holder is given or the holder has not run
   * initProject; otherwise calls afterProjectOpened or beforeProjectClosed on every registered
   * fixture in insertion order.
   */
  private static <R extends OCResolveConfiguration, B> void notifyDependentFixtures(boolean notifyOpen,
                                                                                    @Nullable CidrProjectFixtureBase<B> holder) throws Exception {
    if (ourProject != null && holder != null && holder.myInitProjectHasBeenCalled) {
      for (CidrProjectDependentFixtureBase each : holder.myDependentFixtures.keySet()) {
        if (notifyOpen) each.afterProjectOpened();
        else each.beforeProjectClosed();
      }
    }
  }


  /**
   * Default hook whose methods all keep their no-op defaults; subclasses can return a hook with
   * symbol handling.
   */
  protected @NotNull InitSymbolsHook createDefaultSymbolsHook() {
    return new NoSymbolsHook();
  }

  /**
   * Called from openProject after the project model is ready and timed as the waiting for symbols
   * step; the base returns at once.
   */
  protected void waitForSymbols(@NotNull final Project project) {}

  /**
   * Copies and opens the project at the given path with no separate folder to copy.
   */
  public void initProject(@NotNull String relativeProjectPath) throws Exception {
    initProject(relativeProjectPath, null, true);
  }

  public void initProject(@NotNull String relativeProjectPath, @Nullable String relativeFilesToCopyPath, boolean openProject) throws Exception {
    initProject(new CidrTestProjectDescription(relativeProjectPath, relativeFilesToCopyPath, openProject));
  }

  /**
   * Same as the description form, but opens the directory through open-or-import instead of the
   * project file.
   */
  public void initProjectAsDirectory(@NotNull String relativeProjectPath) throws Exception {
    initProject(new CidrTestProjectDescription(relativeProjectPath, null, true), createDefaultSymbolsHook(),
                OpenProjectKind.AS_DIRECTORY);
  }

  public void initProject(@NotNull CidrTestProjectDescription projectDescription) throws Exception {
    initProject(projectDescription, createDefaultSymbolsHook(), OpenProjectKind.AS_SPECIFIED_FILE);
  }

  /**
   * Reuses the shared project when nothing relevant changed, otherwise closes and deletes it,
   * copies the test data afresh and optionally opens it. A recopy is forced by a changed test-data
   * file, no open project, a different ProjectInfo, the hook asking for it or
   * projectChangedSomehow.
   */
  public void initProject(@NotNull CidrTestProjectDescription projectDescription,
                          @NotNull InitSymbolsHook symbolsHook,
                          OpenProjectKind kind
  ) throws Exception {
    LOG.debug("Initializing project. " + projectDescription + symbolsHook.getDescription());

    boolean shouldReinitialize = false;
    ProjectInfo info = getProjectInfo(projectDescription.getRelativeProjectPath(), projectDescription.getRelativeFolderToCopy());
    // ourProject is tested before ourProjectInfo, so the null info left by a cleaning close is
    // never dereferenced. Example: two tests of one class with CLEAN_FOR_TESTCASE and the same
    // path give equal infos and the second reuses the project, while CLEAN_EACH_TIME gives a fresh
    // Object key each time and never matches.
    if (ourTestFilesChanged || ourProject == null ||
        !ourProjectInfo.equals(info) ||
        symbolsHook.shouldReinitialize() ||
        projectChangedSomehow(ourProject)) {
      closeProjectAndCleanup();
      shouldReinitialize = true;
    }
    // Captures whether this instance had initialized before, so on reuse dependents hear of the
    // open project only on this fixture's first initProject.
    boolean wasAlreadyInitialized = myInitProjectHasBeenCalled;
    myInitProjectHasBeenCalled = true;
    myOpenProjectHasBeenCalledOnce = false;
    symbolsHook.setShouldBuildTablesInTests();

    // Reuse path: keeps the copy and either notifies first-time dependents and lets the hook
    // rebuild symbols, or closes the project without deleting files when the description asks not
    // to open it.
    if (!shouldReinitialize) {
      if (projectDescription.getOpenProject()) {
        if (!wasAlreadyInitialized)
          notifyDependentFixtures(true, this);
        symbolsHook.rebuildSymbolsIfNeeded(getProject());
      }
      else {
        closeProject();
      }
      return;
    }

    // Recorded before copying so measureTiming below can key its statistics by this project's test
    // data.
    ourProjectInfo = info;

    symbolsHook.beforeInitializing();

    // Registered once until cleanupStatics: the platform's project cleanup closes the project with
    // full cleanup and prints timings, and the listener closes and cleans the shared project
    // whenever some project opens while no fixture is running.
    if (ourProjectCleanup == null) {
      ourProjectCleanup = () -> {
        closeProject(null, true);
        logProjectTimings(symbolsHook);
      };
      PlatformTestUtil.registerProjectCleanup(ourProjectCleanup);
      ApplicationManager.getApplication().getMessageBus().connect().subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
        @Override
        public void projectOpened(@NotNull Project project) {
          if (!ourRunningFixture) {
            // With the SDK snapshot dropped, the leak check is skipped for this close outside a
            // test.
            myOldSdks = null;
            closeProjectAndCleanup();
          }
        }
      });
    }

    // Refreshed on every fresh initialization, so the close action of the most recent initializing
    // fixture is the one used.
    ourCloseProjectRunnable = getCloseProjectRunnable();

    // Subclasses append their own cleanups here; the base adds deletion of the workspace state
    // file.
    addProjectCleanUpRunnables(ourAdditionalProjectCleanUpRunnableList);

    try {
      // The whole copy runs in one write action: the temp root is emptied and refreshed in the VFS
      // before copying, then project dir and file are resolved through the VFS.
      measureTiming("Copy Test Data", () -> {
        WriteAction.runAndWait(() -> {
          File root = myTestDataFixture.createTempIODir(false);
          FileUtil.delete(root);
          LocalFileSystem.getInstance().refreshAndFindFileByIoFile(root);

          // Example: with adjusted copy path proj/sub the copy is expected at root/proj/sub, and
          // the test data is copied into root/proj, the parent of that directory.
          File adjustedProjectDir = new File(root, info.adjustedRelativePathToCopy);
          File copyDestination = adjustedProjectDir.getParentFile();
          File projectDir = myTestDataFixture.copyTestData(info.testData.dirToCopy, copyDestination);
          // When the copy produced a directory other than the expected one, project dir and file
          // both point at what was produced and the subclass hook is skipped; otherwise the hook
          // runs and both are looked up under the test root, failing if missing.
          if (!projectDir.getCanonicalPath().equals(adjustedProjectDir.getCanonicalPath())) {
            ourProjectDir = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(projectDir); // visit whatever was produced by copy
            ourProjectFile = ourProjectDir;
          }
          else {
            afterTestDataCopied(copyDestination, adjustedProjectDir);

            ourTestRoot = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(root);
            if (ourTestRoot.isValid()) {
              ourTestRootFile = new File(ourTestRoot.getPath());
            }
            assertNotNull("Test root not found: " + root, ourTestRoot);

            ourProjectDir = ourTestRoot.findFileByRelativePath(info.adjustedRelativeProjectPath);
            ourProjectFile = ourTestRoot.findFileByRelativePath(projectDescription.getRelativeProjectPath());
            assertNotNull("Project dir not found at " + ourTestRoot + "/" + info.adjustedRelativeProjectPath, ourProjectDir);
            assertNotNull("Project file not found at " + ourTestRoot + "/" + projectDescription.getRelativeProjectPath(), ourProjectFile);
          }

          // With symlinked test data, walks up from the project dir toward the test root and fails
          // when no symlinked ancestor is met before reaching the root.
          if (myTestDataFixture.isSymlinked()) {
            VirtualFile each = ourProjectDir;
            while (each != null && !ourTestRoot.equals(each)) {
              if (each.is(VFileProperty.SYMLINK)) break;
              each = each.getParent();
            }

            if (ourTestRoot.equals(each)) {
              fail("Project path should point at a symlink");
            }
          }

          // Started after the first copy; it watches the source test data so edits there force a
          // recopy.
          initTestFilesListener();
        });
      });
    }
    catch (Throwable e) {
      closeProjectAndCleanup();
      ExceptionUtil.rethrow(e);
    }

    // Opening here passes isInitProject true, which only the AS_SPECIFIED_FILE route forwards to
    // doOpenProject.
    if (projectDescription.getOpenProject()) {
      openProject(kind, true);
    }
    // On the EDT, pending UI events are drained so work queued during copying and opening runs
    // before the test continues.
    if (EDT.isCurrentThreadEdt()) {
      PlatformTestUtil.dispatchAllInvocationEventsInIdeEventQueue();
    }
  }

  /**
   * Builds the info a call with these paths would use and compares it with the shared one; the
   * answer also depends on the current clean option and test class, since both feed cleanKey.
   */
  public boolean isProjectAlreadyOpened(@NotNull String relativeProjectPath, @Nullable String relativeFolderToCopy) {
    return getProjectInfo(relativeProjectPath, relativeFolderToCopy).equals(ourProjectInfo);
  }

  /**
   * Resolves the relative paths against the test-data projects location; the copy path falls back
   * to the adjusted project path when no separate folder is given.
   */
  private @NotNull ProjectInfo getProjectInfo(@NotNull String relativeProjectPath, @Nullable String relativeFolderToCopy) {
    ProjectInfo info = new ProjectInfo();
    info.adjustedRelativeProjectPath = FileUtil.toSystemIndependentName(getAdjustedProjectDir(relativeProjectPath));
    info.adjustedRelativePathToCopy = relativeFolderToCopy == null ? info.adjustedRelativeProjectPath : relativeFolderToCopy;
    info.testData.adjustedProjectDir = myTestDataFixture.getTestDataProjectsFile(info.adjustedRelativeProjectPath);
    info.testData.projectDir = myTestDataFixture.getTestDataProjectsFile(relativeProjectPath);
    info.testData.dirToCopy = myTestDataFixture.getTestDataProjectsFile(info.adjustedRelativePathToCopy);
    info.testDataFixtureClass = myTestDataFixture.getClass();
    info.isSymlinked = myTestDataFixture.isSymlinked();
    // cleanKey sets the reuse rule: null matches any earlier info, a new Object matches nothing,
    // and the test class name matches only within the same class.
    info.cleanKey = switch (myCleanProjectOption) {
      case DO_NOT_CLEAN -> null;
      case CLEAN_EACH_TIME -> new Object();
      case CLEAN_FOR_TESTCASE -> myCurrentTestClassFQN;
    };
    return info;
  }

  /**
   * Runs the action and, even when it throws, adds its elapsed wall time to the step record of the
   * current project; the first run sets first and total, later runs only grow total. Example: runs
   * of 300 and 50 ms give first 300, total 350, performedTimes 2.
   */
  public static <T extends Throwable> void measureTiming(@NotNull String step, ThrowableRunnable<T> runnable) throws T {
    long before = System.currentTimeMillis();
    try {
      runnable.run();
    }
    finally {
      final long time = System.currentTimeMillis() - before;
      final ProjectTiming timing = ourProjectTimingMap.computeIfAbsent(ourProjectInfo.testData, info -> new ProjectTiming());
      final ProjectTiming.Step stepTiming = timing.steps.computeIfAbsent(step, s -> new ProjectTiming.Step());
      if (stepTiming.first == -1) {
        stepTiming.total = stepTiming.first = time;
      } else {
        stepTiming.total += time;
      }
      stepTiming.performedTimes++;
    }
  }

  /**
   * Prints, per step, first-run and total times summed over all projects, the count of repeated
   * calls, and the ten projects with the largest total for that step.
   */
  private static void logProjectTimings(@NotNull InitSymbolsHook hook) {
    hook.logStats(LOG);

    final StringBuilder s = new StringBuilder();
    s.append("Unique project uses: ").append(ourProjectTimingMap.size()).append("\n");

    final Map<String, ProjectTiming.Step> totalStepTimings = new LinkedHashMap<>();
    final Map<String, List<Pair<ProjectTestData, ProjectTiming.Step>>> stepSortedProjects = new LinkedHashMap<>();

    for (Map.Entry<ProjectTestData, ProjectTiming> eachProjectWithTiming : ourProjectTimingMap.entrySet()) {
      int maxStepTimes = 0;
      for (Map.Entry<String, ProjectTiming.Step> eachStep : eachProjectWithTiming.getValue().steps.entrySet()) {
        final ProjectTiming.Step stepTiming = eachStep.getValue();
        final ProjectTiming.Step total = totalStepTimings.computeIfAbsent(eachStep.getKey(), key -> new ProjectTiming.Step());
        total.first += stepTiming.first;
        total.total += stepTiming.total;
        // Only projects that ran the step more than once add to the count, so it reports repeated
        // use: counts 1, 3 and 2 add up to 5.
        if (stepTiming.performedTimes > 1) {
          total.performedTimes += stepTiming.performedTimes;
        }
        maxStepTimes = Math.max(maxStepTimes, stepTiming.performedTimes);
        // Sorted by total time in descending order, so getFirstItems below yields the slowest
        // projects for the step.
        final List<Pair<ProjectTestData, ProjectTiming.Step>> sortedProjects = stepSortedProjects.computeIfAbsent(eachStep.getKey(), key ->
          new SortedList<>((o1, o2) -> Long.compare(o2.second.total, o1.second.total)));
        sortedProjects.add(Pair.create(eachProjectWithTiming.getKey(), eachStep.getValue()));
      }
    }

    for (Map.Entry<String, ProjectTiming.Step> eachStep : totalStepTimings.entrySet()) {
      final int topProjects = 10;
      s.append("Projects ").append(eachStep.getKey()).append("\n")
        .append("\tfirst time: ").append(StringUtil.formatDuration(eachStep.getValue().first)).append("\n")
        .append("\ttotal time: ").append(StringUtil.formatDuration(eachStep.getValue().total)).append("\n")
        .append("\tNumber of extra times called: ").append(eachStep.getValue().performedTimes).append("\n")
        .append("\tTop ").append(topProjects).append(" project repeatedly used: \n");
      for (Pair<ProjectTestData, ProjectTiming.Step> topProject : ContainerUtil.getFirstItems(stepSortedProjects.get(eachStep.getKey()), topProjects)) {
        s.append("\t\tTotal time: ").append(StringUtil.formatDuration(topProject.second.total)).append(", called ").append(topProject.second.performedTimes).append(" times: ")
         .append(topProject.first.projectDir).append("\n");
      }
    }

    LOG.info(s.toString());
  }

  /**
   * Maps the given relative project path to the directory used for reuse checks and lookups; the
   * base returns it unchanged.
   */
  protected @NotNull String getAdjustedProjectDir(@NotNull String relativeProjectFilePath) {
    return relativeProjectFilePath;
  }

  /**
   * Subclass hook to force a recopy of an otherwise reusable project; the base always returns
   * false.
   */
  protected boolean projectChangedSomehow(@NotNull Project project) {
    return false;
  }

  /**
   * Subscribed at most once per JVM; the listener stays connected to the application bus for the
   * rest of the run.
   */
  private static void initTestFilesListener() {
    if (ourTestFilesListener != null) {
      return;
    }

    MessageBus bus = ApplicationManager.getApplication().getMessageBus();
    bus.connect().subscribe(VirtualFileManager.VFS_CHANGES, ourTestFilesListener = new BulkFileListener() {
      @Override
      public void before(@NotNull List<? extends @NotNull VFileEvent> events) {
        after(events);
      }

      @Override
      public void after(@NotNull List<? extends @NotNull VFileEvent> events) {
        // isAncestor with strict true ignores events on the test-data directory itself and flags
        // only paths inside it; one match is enough, so the scan stops there.
        if (ourProjectInfo == null) return;
        for (VFileEvent each : events) {
          if (FileUtil.isAncestor(ourProjectInfo.testData.dirToCopy, new File(each.getPath()), true)) {
            ourTestFilesChanged = true;
            return;
          }
        }
      }
    });
  }

  /**
   * close and fully cleanup project & resources
   */
  public void closeProjectAndCleanup() {
    // Passes this fixture as holder so its dependents are notified and its SDK snapshot is
    // checked.
    closeProject(this, true);
  }

  public final void openProject() throws Exception {
    openProject(false);
  }

  public final void openProject(boolean forceOpenAsExistingDotIdeaProject) throws Exception {
    openProject(forceOpenAsExistingDotIdeaProject ? OpenProjectKind.AS_DOT_IDEA : OpenProjectKind.AS_SPECIFIED_FILE);
  }

  public final void openProject(OpenProjectKind openProjectKind) throws Exception {
    openProject(openProjectKind, false);
  }

  /**
   * Opens the copied project by the chosen route, waits for startup activities and indexing, then
   * for the project model and symbols, and only then publishes it as the shared project. Requires
   * initProject and fails if a project is already open.
   */
  public final void openProject(OpenProjectKind openProjectKind, boolean isInitProject) throws Exception {
    checkInitProjectCalled();

    assertNull("Project is already open; close it before opening another one.", ourProject);

    // Snapshot of the projects already open, so on failure only projects opened by this attempt
    // are force-closed.
    final List<Project> beforeOpened = List.of(ProjectManager.getInstance().getOpenProjects());
    try {
      final Ref<Project> projectRef = new Ref<>();
      ThrowableRunnable<Exception> openingRunnable = () -> {
        if (openProjectKind == OpenProjectKind.AS_DOT_IDEA) {
          projectRef.set(PlatformProjectOpenProcessor.getInstance().doOpenProject(ourProjectDir, null, true));
        }
        else if (openProjectKind == OpenProjectKind.AS_RECENT) {
          projectRef.set(RecentProjectsManagerBase.getInstanceEx().openProjectSync(Path.of(ourProjectDir.getPath()), OpenProjectTask.build()));
        }
        else if (openProjectKind == OpenProjectKind.AS_DIRECTORY) {
          projectRef.set(ProjectUtil.openOrImport(ourProjectDir.getPath(), null, true));
        } else {
          projectRef.set(doOpenProject(ourProjectFile, isInitProject));
        }
        // Startup activities are awaited only when the plugin with this id is not enabled;
        // indexing is awaited in every case.
        if (PluginManager.getInstance().findEnabledPlugin(PluginId.getId("org.jetbrains.plugins.clion.radler")) == null) {
          StartupActivityTestUtil.waitForProjectActivitiesToComplete(projectRef.get());
        }
        IndexingTestUtil.waitUntilIndexesAreReady(projectRef.get());
      };

      // Only the first open after initProject is counted under Opening; later reopens within the
      // same initialization are not timed.
      if (myOpenProjectHasBeenCalledOnce) {
        openingRunnable.run();
      } else {
        myOpenProjectHasBeenCalledOnce = true;
        measureTiming("Opening", openingRunnable);
      }

      measureTiming("waiting for project model", () -> waitForProjectModel(projectRef.get()));
      measureTiming("waiting for symbols", () -> waitForSymbols(projectRef.get()));

      // The pointer tracker and the shared project are set together on the EDT, so closeProject
      // can check that no virtual file pointer outlives the project.
      ApplicationManager.getApplication().invokeAndWait(() -> {
        ourVirtualFilePointerTracker = new VirtualFilePointerTracker();

        try {
          setProject(this, projectRef.get());
        }
        catch (Exception e1) {
          ExceptionUtil.rethrow(e1);
        }
      });
    }
    catch (Exception e) {
      LOG.warn("Failed to open project, deadlock might happen", e);
      // Hanging projects are closed only when the project never got published, since once
      // ourProject is set closeProject handles it. Default projects are skipped and close failures
      // are printed, not thrown, so the original error is the one rethrown.
      if (ourProject == null) {
        List<Project> opened = new ArrayList<>(Arrays.asList(ProjectManager.getInstance().getOpenProjects()));
        opened.removeAll(beforeOpened);
        for (Project eachHanging : opened) {
          if (!eachHanging.isDefault()) {
            try {
              PlatformTestUtil.forceCloseProjectWithoutSaving(eachHanging);
            }
            catch (Throwable closeException) {
              closeException.printStackTrace();
            }
          }
        }
      }
      throw e;
    }
    checkProjectOpenedCorrectly();
  }

  /**
   * Opens the project file for AS_SPECIFIED_FILE; isInitProject is true only when called from
   * initProject.
   */
  protected abstract @NotNull Project doOpenProject(@NotNull VirtualFile projectFile, boolean isInitProject) throws Exception;

  /**
   * Subclass hook run after a successful open; the base checks nothing.
   */
  protected void checkProjectOpenedCorrectly() {

  }

  /**
   * Runs the JVM-wide cleanup now, closing and deleting the project and logging timings, and
   * clears it so the next fresh initProject registers cleanup and listener again.
   */
  public static void cleanupStatics() {
    if (ourProjectCleanup != null) {
      ourProjectCleanup.run();
      ourProjectCleanup = null;
    }
  }

  /**
   * Closes the project but keeps the copied files and ProjectInfo, so openProject can reopen the
   * same copy.
   */
  public final void closeProject() {
    CidrProjectFixtureBase.closeProject(this, false);
  }

  /**
   * Builds an ordered list of steps and runs them through RunAll, so a failing step does not stop
   * later ones. Project steps exist only when a project is open; the resource step is always added
   * but deletes and resets state only with cleanup.
   */
  public static <B> void closeProject(@Nullable CidrProjectFixtureBase<B> holder, boolean cleanup) {
    final List<ThrowableRunnable<?>> actions = new ArrayList<>();
    if (ourProject != null) {
      actions.add(() -> {
        LOG.debug("Cleaning test project");
      });
      if (cleanup) {
        // Cleanup actions are taken once and the shared list cleared, so they do not run again at
        // a later close.
        actions.addAll(ourAdditionalProjectCleanUpRunnableList);
        ourAdditionalProjectCleanUpRunnableList.clear();
      }
      // Dependents are told while ourProject is still set, because notifyDependentFixtures does
      // nothing once it is null.
      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> notifyDependentFixtures(false, holder)));
      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> TestApplicationManager.getInstance().setDataProvider(null)));
      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> ourCloseProjectRunnable.consume(ourProject)));
      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> ourVirtualFilePointerTracker.assertPointersAreDisposed()));
      // setProject(holder, null) clears the shared project and the data provider; its own
      // dependent notification is then a no-op since no project is set. Leak checks for editors
      // and SDKs follow.
      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> {
        setProject(holder, null);
        LightPlatformTestCase.checkEditorsReleased();
        if (holder != null && holder.myOldSdks != null) {
          holder.myOldSdks.checkForJdkTableLeaks();
        }
      }));
      actions.add(() -> {
        LOG.debug("Cleaned test project");
      });
    }
    actions.add(() -> {
      LOG.debug("Cleaning test resources");
      if (cleanup) {
        // If the VFS root is already disposed, the plain File saved at copy time is used to delete
        // the tree.
        if (ourTestRoot != null && ourTestRoot.isValid()) {
          WriteAction.runAndWait(() -> {
            try {
              FileUtil.delete(new File(ourTestRoot.getPath()));
              ourTestRoot.refresh(false, false);
            }
            catch (AlreadyDisposedException ex) {
              FileUtil.delete(ourTestRootFile);
            }
          });
        }

        // Resetting ProjectInfo and the change flag makes the next initProject recopy in every
        // case.
        ourVirtualFilePointerTracker = null;
        ourProjectInfo = null;
        ourTestRoot = null;
        ourTestRootFile = null;
        ourProjectDir = null;
        ourProjectFile = null;
        ourTestFilesChanged = false;
      }
    });

    new RunAll(actions).run();
  }

  /**
   * Force-closes the project, then schedules cache cleanup on the EDT in non-modal state:
   * project-dependent caches when no fixture is running, application caches otherwise.
   */
  protected @NotNull ThrowableConsumer<Project, Throwable> getCloseProjectRunnable() {
    return projectToClose -> {
      final Project project = projectToClose;
      final ProjectManagerEx projectManager = ProjectManagerEx.getInstanceEx();
      projectManager.forceCloseProject(project);
      ApplicationManager.getApplication().invokeLater(() -> {
        if (!ourRunningFixture) {
          HeavyPlatformTestCase.cleanupProjectDependentCaches(project);
        }
        else {
          HeavyPlatformTestCase.cleanupApplicationCaches(project);
        }
      }, ModalityState.nonModal());
    };
  }

  /**
   * Adds deletion of the workspace state file, done only when a project is still open and its
   * workspace is the OCWorkspaceImpl implementation; subclasses extend the list with their own
   * steps.
   */
  protected void addProjectCleanUpRunnables(final List<ThrowableRunnable<Throwable>> list) {
    list.add(()->{
      if (isProjectOpened()) {
        final OCWorkspace workspace = OCWorkspace.getInstance(getProject());
        if (workspace instanceof OCWorkspaceImpl) {
          PathKt.delete(((OCWorkspaceImpl)workspace).getStateFile());
        }
      }
    });
  }

  /**
   * Saves documents and project, then closes without deleting the copy.
   */
  public final void saveAndCloseProject() {
    saveProject();
    closeProject();
  }

  /**
   * Both saves run on the EDT and this call waits for them.
   */
  public void saveProject() {
    EdtTestUtil.runInEdtAndWait(() -> {
      FileDocumentManager.getInstance().saveAllDocuments();
      PlatformTestUtil.saveProject(getProject(), true);
    });
  }

  /**
   * Called inside the copy write action, only when the copy landed at the expected directory and
   * before the test root is looked up.
   */
  protected void afterTestDataCopied(@NotNull File copyDestination, @NotNull File adjustedProjectDir) throws Exception {
  }

  /**
   * Publishes the shared project, tags a non-light project with the tests that created and used
   * it, resets the test data provider and notifies dependents. Example: created in a.B.test1 and
   * used by a.B.test2, the used names become a.B.test1, a.B.test2; a name already present,
   * ignoring case, is not added again.
   */
  private static <B> void setProject(@Nullable CidrProjectFixtureBase<B> holder, @Nullable Project project) throws Exception {
    ourProject = project;
    if (project != null && holder != null) {
      project.getName();
      if (project instanceof ProjectEx projectEx && !projectEx.isLight()) {
        String currentTestName = holder.myCurrentTestClassFQN + "." + holder.myCurrentTestName;
        String creationTestName = projectEx.getUserData(ProjectImpl.CREATION_TEST_NAME);
        if (creationTestName == null) {
          projectEx.putUserData(ProjectImpl.CREATION_TEST_NAME, currentTestName);
        }
        String usedInTestNames = projectEx.getUserData(ProjectImpl.USED_TEST_NAMES);
        if (usedInTestNames == null) {
          projectEx.putUserData(ProjectImpl.USED_TEST_NAMES, currentTestName);
        }
        else if (!StringUtil.containsIgnoreCase(usedInTestNames, currentTestName)) {
          projectEx.putUserData(ProjectImpl.USED_TEST_NAMES, usedInTestNames + ", " + currentTestName);
        }
      }
    }
    TestApplicationManager.getInstance().setDataProvider(project == null ? null : new TestDataProvider(project));
    notifyDependentFixtures(true, holder);
  }

  /**
   * Reads the shared static, which is set only between a fresh copy and a cleaning close.
   */
  public @NotNull VirtualFile getTestRoot() {
    return ourTestRoot;
  }

  public @NotNull File getTestIORoot() {
    return new File(getTestRootPath());
  }

  public @NotNull String getTestRootPath() {
    return ourTestRoot.getPath();
  }

  public @NotNull VirtualFile getProjectFile() {
    return ourProjectFile;
  }

  public @NotNull File getProjectIOFile() {
    return new File(getProjectFilePath());
  }

  public @NotNull String getProjectFilePath() {
    return ourProjectFile.getPath();
  }

  public VirtualFile getProjectDir() {
    return ourProjectDir;
  }

  public @NotNull Path getProjectIODir() {
    return Paths.get(getProjectDirPath());
  }

  public @NotNull String getProjectDirPath() {
    return ourProjectDir.getPath();
  }

  /**
   * Fails both when this fixture never ran initProject and when no project is open.
   */
  public @NotNull Project getProject() {
    checkInitProjectCalled();
    if (!isProjectOpened()) {
      throw new RuntimeException("Project is not opened.");
    }
    return ourProject;
  }

  /**
   * Skips the initProject check and returns null instead of failing when no project is open.
   */
  public @Nullable Project getProjectUnchecked() {
    return ourProject;
  }

  public boolean isProjectOpened() {
    return ourProject != null;
  }

  public Module getModule() {
    return OCRootsSynchronizer.getInstance(getProject()).getModuleIfExists();
  }

  /**
   * Collects content roots of every module as canonical local paths, turning each URL into a path
   * first.
   */
  public List<String> getContentRootPaths() {
    final List<String> result = new ArrayList<>();
    final ModuleManager moduleManager = ModuleManager.getInstance(getProject());
    Module[] modules = moduleManager.getModules();
    for (Module module : modules) {
      for (String eachUrl : ModuleRootManager.getInstance(module).getContentRootUrls()) {
        result.add(FileUtil.toCanonicalPath(VfsUtilCore.urlToPath(eachUrl)));
      }
    }

    return result;
  }

  public List<VirtualFile> getContentRoots() {
    final List<VirtualFile> result = new ArrayList<>();
    final ModuleManager moduleManager = ModuleManager.getInstance(getProject());
    Module[] modules = moduleManager.getModules();
    for (Module module : modules) {
      result.addAll(Arrays.asList(ModuleRootManager.getInstance(module).getContentRoots()));
    }
    return result;
  }

  /**
   * Same conversion as getContentRootPaths, over the source root URLs of all modules.
   */
  public List<String> getSourceRootPaths() {
    final List<String> result = new ArrayList<>();
    final ModuleManager moduleManager = ModuleManager.getInstance(getProject());
    Module[] modules = moduleManager.getModules();
    for (Module module : modules) {
      for (String eachUrl : ModuleRootManager.getInstance(module).getSourceRootUrls()) {
        result.add(FileUtil.toCanonicalPath(VfsUtilCore.urlToPath(eachUrl)));
      }
    }
    return result;
  }

  public List<VirtualFile> getSourceRoots() {
    final List<VirtualFile> result = new ArrayList<>();
    final ModuleManager moduleManager = ModuleManager.getInstance(getProject());
    Module[] modules = moduleManager.getModules();
    for (Module module : modules) {
      result.addAll(Arrays.asList(ModuleRootManager.getInstance(module).getSourceRoots()));
    }
    return result;
  }

  /**
   * Module exclude roots plus sources excluded through the workspace model, both as canonical
   * paths.
   */
  public List<String> getExcludeRootPaths() {
    final List<String> result = new ArrayList<>();

    final ModuleManager moduleManager = ModuleManager.getInstance(getProject());
    Module[] modules = moduleManager.getModules();
    for (Module module : modules) {
      for (String eachUrl : ModuleRootManager.getInstance(module).getExcludeRootUrls()) {
        result.add(FileUtil.toCanonicalPath(VfsUtilCore.urlToPath(eachUrl)));
      }
    }

    for (VirtualFileUrl each : OCWorkspaceModelRootsBuilder.excludedSourceUrls(getProject())) {
      result.add(FileUtil.toCanonicalPath(VirtualFileUrlManagerUtil.toPath(each).toString()));
    }

    return result;
  }

  /**
   * Same sets as getExcludeRootPaths, but excluded workspace URLs that do not resolve to a
   * VirtualFile are left out.
   */
  public List<VirtualFile> getExcludeRoots() {
    final List<VirtualFile> result = new ArrayList<>();

    final ModuleManager moduleManager = ModuleManager.getInstance(getProject());
    Module[] modules = moduleManager.getModules();
    for (Module module : modules) {
      result.addAll(Arrays.asList(ModuleRootManager.getInstance(module).getExcludeRoots()));
    }

    for (VirtualFileUrl each : OCWorkspaceModelRootsBuilder.excludedSourceUrls(getProject())) {
      final VirtualFile virtualFile = VirtualFileUrls.getVirtualFile(each);
      if (virtualFile != null) result.add(virtualFile);
    }

    return result;
  }

  /**
   * Only CLASSES roots of library order entries are collected; other root types and non-library
   * entries are ignored.
   */
  public List<String> getLibraryRootPaths() {
    final List<String> result = new ArrayList<>();
    final ModuleManager moduleManager = ModuleManager.getInstance(getProject());
    Module[] modules = moduleManager.getModules();
    for (Module module : modules) {
      for (OrderEntry each : ModuleRootManager.getInstance(module).getOrderEntries()) {
        if (each instanceof LibraryOrderEntry) {
          for (String eachUrl : ((LibraryOrderEntry)each).getRootUrls(OrderRootType.CLASSES)) {
            result.add(FileUtil.toCanonicalPath(VfsUtilCore.urlToPath(eachUrl)));
          }
        }
      }
    }
    return result;
  }

  public List<VirtualFile> getLibraryRoots() {
    final List<VirtualFile> result = new ArrayList<>();
    final ModuleManager moduleManager = ModuleManager.getInstance(getProject());
    Module[] modules = moduleManager.getModules();
    for (Module module : modules) {
      for (OrderEntry each : ModuleRootManager.getInstance(module).getOrderEntries()) {
        if (each instanceof LibraryOrderEntry) {
          result.addAll(Arrays.asList(((LibraryOrderEntry)each).getRootFiles(OrderRootType.CLASSES)));
        }
      }
    }
    return result;
  }

  public @NotNull OCWorkspace getWorkspace() {
    return OCWorkspace.getInstance(getProject());
  }

  /**
   * Guard for getProject and openProject, which need an initProject on this instance first.
   */
  private void checkInitProjectCalled() {
    if (!myInitProjectHasBeenCalled) {
      throw new RuntimeException("CidrProjectFixture.initProject has never been called for this test.");
    }
  }

  protected boolean isProjectInitialized() {
    return myInitProjectHasBeenCalled;
  }

  // Files tools

  public @NotNull String getProjectSubPath(@NotNull String relativePath) {
    // Canonical path of a path relative to the project dir; nothing is checked for existence.
    return FileUtil.toCanonicalPath(getProjectSubIOFile(relativePath).getPath());
  }

  /**
   * A null relative path means the project dir itself; this and the other IO variants never query
   * the VFS.
   */
  public @NotNull File getProjectSubIOFile(@Nullable String relativePath) {
    return relativePath == null ? new File(ourProjectDir.getPath()) : new File(ourProjectDir.getPath(), relativePath);
  }

  public @NotNull Path getProjectSubNIOPath(@Nullable String relativePath) {
    return relativePath == null ? getProjectIODir() : getProjectIODir().resolve(relativePath);
  }

  public @NotNull File findProjectSubIOFile(@Nullable String relativePath) {
    return getProjectSubIOFile(relativePath);
  }

  /**
   * VFS lookup relative to the project dir that returns null when missing, while a null input
   * returns the dir itself.
   */
  public @Nullable VirtualFile findProjectSubFile(@Nullable String relativePath) {
    return relativePath == null ? ourProjectDir : ourProjectDir.findFileByRelativePath(relativePath);
  }

  public @NotNull VirtualFile getProjectSubFile(@Nullable String relativePath) {
    final VirtualFile result = findProjectSubFile(relativePath);
    assertNotNull("File not found: " + relativePath, result);
    //noinspection ConstantConditions
    return result;
  }

  /**
   * PSI lookups run in a read action and give null when the file is missing or has no PSI.
   */
  public @Nullable PsiFile findProjectSubPsiFile(@Nullable String relativePath) {
    VirtualFile file = findProjectSubFile(relativePath);
    return file == null ? null : ReadAction.compute(()->PsiManager.getInstance(getProject()).findFile(file));
  }

  public @Nullable PsiDirectory findProjectSubPsiDirectory(@Nullable String relativePath) {
    VirtualFile file = findProjectSubFile(relativePath);
    return file == null ? null : ReadAction.compute(() -> PsiManager.getInstance(getProject()).findDirectory(file));
  }

  public @NotNull PsiFile getProjectSubPsiFile(@Nullable String relativePath) {
    final PsiFile result = findProjectSubPsiFile(relativePath);
    assertNotNull("File not found: " + relativePath, result);
    //noinspection ConstantConditions
    return result;
  }

  public @NotNull PsiDirectory getProjectSubPsiDirectory(@Nullable String relativePath) {
    final PsiDirectory result = findProjectSubPsiDirectory(relativePath);
    assertNotNull("Dir not found: " + relativePath, result);
    //noinspection ConstantConditions
    return result;
  }

  /**
   * Resolves the name relative to the project dir and asserts it exists before asking the file
   * index.
   */
  public @NotNull Module findModuleForFile(@NotNull String fileName) {
    VirtualFile file = findProjectSubFile(fileName);
    assertNotNull(file);
    return findModuleForFile(file);
  }

  public @NotNull Module findModuleForFile(@NotNull VirtualFile file) {
    // Asks the project file index in a read action; the assertion fails when the index finds no
    // module for the file.
    Module module = ReadAction.compute(() -> ProjectFileIndex.getInstance(getProject()).getModuleForFile(file, false));
    assertNotNull(module);
    //noinspection ConstantConditions
    return module;
  }

  /**
   * Compares project-relative paths with slash separators, ignoring order.
   */
  public void assertFiles(Collection<VirtualFile> files, String... expectedRelativePaths) {
    assertFiles(files, Arrays.asList(expectedRelativePaths));
  }

  public void assertFiles(Collection<VirtualFile> files, List<String> expectedRelativePaths) {
    assertIOFiles(collectIOFiles(files), expectedRelativePaths);
  }

  public void assertIOFiles(Collection<File> files, String... expectedRelativePaths) {
    assertIOFiles(files, Arrays.asList(expectedRelativePaths));
  }

  public void assertIOFiles(Collection<File> files, List<String> expectedRelativePaths) {
    UsefulTestCase.assertSameElements(collectIOFilesPaths(files), expectedRelativePaths);
  }

  public @NotNull List<VirtualFile> collectProjectFiles(String... relativePaths) {
    return collectProjectFiles(Arrays.asList(relativePaths));
  }

  public @NotNull @Unmodifiable List<String> collectProjectFilesPaths(List<String> relativePaths) {
    return ContainerUtil.map(relativePaths, this::getProjectSubPath);
  }

  public @NotNull List<String> collectProjectFilesPaths(String... relativePaths) {
    return collectProjectFilesPaths(Arrays.asList(relativePaths));
  }

  public @NotNull List<VirtualFile> collectProjectFiles(List<String> relativePaths) {
    return ContainerUtil.map(relativePaths, this::getProjectSubFile);
  }

  public @NotNull List<VirtualFile> collectFilesFromPaths(String... paths) {
    return collectFilesFromPaths(Arrays.asList(paths));
  }

  /**
   * Absolute local paths are looked up one by one; any path without a file fails the assertion.
   */
  public @NotNull @Unmodifiable List<VirtualFile> collectFilesFromPaths(final Collection<String> paths) {
    return ContainerUtil.map(paths, (NotNullFunction<String, VirtualFile>)path -> {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
      assertNotNull("file not found: " + path, file);
      //noinspection ConstantConditions
      return file;
    });
  }

  public @NotNull List<File> collectIOFiles(Collection<VirtualFile> files) {
    return VfsUtilCore.virtualToIoFiles(files);
  }

  public @NotNull List<String> collectFilesPaths(Collection<VirtualFile> files) {
    return collectIOFilesPaths(collectIOFiles(files));
  }

  public @NotNull @Unmodifiable List<String> collectFullFilesPaths(Collection<VirtualFile> files) {
    return ContainerUtil.map(files, VirtualFile::getCanonicalPath);
  }

  /**
   * Each file is made relative to the project dir and its separators turned into slashes. Example:
   * a file at projectDir/src/a.cpp becomes src/a.cpp.
   */
  public @NotNull @Unmodifiable List<String> collectIOFilesPaths(Collection<File> files) {
    final File base = getProjectIODir().toFile();
    return ContainerUtil.map(files, file -> FileUtil.toSystemIndependentName(FileUtil.getRelativePath(base, file)));
  }

  // Scopes tools

  public void assertScope(int mask, String... relativePaths) {
    assertScope(mask, collectProjectFiles(relativePaths));
  }

  public void assertScope(int mask, VirtualFile... filesToAnalyze) {
    assertScope(mask, Arrays.asList(filesToAnalyze));
  }

  /**
   * Checks every file against four scopes inside one read action and collects all mismatches
   * before a single failure. Example: mask 10 expects all, libraries and content but not project,
   * since 10 & 1 is 0; NOT_IN_SCOPE expects none.
   */
  public void assertScope(int mask, List<VirtualFile> filesToAnalyze) {
    ApplicationManager.getApplication().runReadAction(() -> {
      final StringBuilder m = new StringBuilder();

      // The all scope is expected whenever the content or the libraries bit is present.
      m.append(assertScope(ProjectScope.getAllScope(getProject()), "all",
                           (mask & IN_CONTENT) != 0 || (mask & IN_LIBRARIES) != 0,
                           filesToAnalyze));
      m.append(assertScope(ProjectScope.getProjectScope(getProject()), "project", (mask & IN_PROJECT) != 0, filesToAnalyze));
      m.append(assertScope(ProjectScope.getLibrariesScope(getProject()), "libraries", (mask & IN_LIBRARIES) != 0, filesToAnalyze));
      m.append(assertScope(ProjectScope.getContentScope(getProject()), "content", (mask & IN_CONTENT) != 0, filesToAnalyze));

      // Subclasses append extra mismatch text to the builder; an empty builder means every check
      // passed.
      assertScopeExt(m, mask, filesToAnalyze);

      if (!m.isEmpty()) {
        fail(m.toString());
      }
    });
  }

  protected void assertScopeExt(@NotNull final StringBuilder m, int mask, @NotNull List<VirtualFile> filesToAnalyze) {
  }

  /**
   * Returns an empty string when every file matches, else a message listing the offending paths
   * one per line; a null file fails at once.
   */
  protected static String assertScope(GlobalSearchScope scope, String scopeName, boolean inScope,
                                      List<VirtualFile> filesToAnalyze) {
    final List<VirtualFile> wrongFiles = new ArrayList<>();
    for (VirtualFile each : filesToAnalyze) {
      assertNotNull("Null file passed into the check", each);
      if (scope.contains(each) != inScope) wrongFiles.add(each);
    }
    if (!wrongFiles.isEmpty()) {
      return "Files should " +
             (inScope ? "be" : "NOT be") +
             " in " +
             scopeName +
             " scope: \n" +
             StringUtil.join(wrongFiles, file -> " " + file.getPath(), "\n") +
             "\n" +
             "\n";
    }

    return "";
  }

  // Config business

  public @Nullable OCResolveConfiguration findResolveConfiguration(String configAndVariantName) {
    // The argument is an Ant-style pattern matched against the name plus bracketed variant, and
    // the first match in workspace order wins. Example: configuration app with variant Debug
    // formats as app [Debug], which pattern app* matches.
    for (OCResolveConfiguration each : getWorkspace().getConfigurations()) {
      if (formatConfigName(each).matches(FileUtil.convertAntToRegexp(configAndVariantName))) {
        return each;
      }
    }
    return null;
  }

  /**
   * Example: name lib without a variant stays lib; with variant display name Release it becomes
   * lib [Release].
   */
  protected static @NotNull String formatConfigName(OCResolveConfiguration each) {
    String eachName = each.getName();
    OCVariant variant = each.getVariant();
    if (variant != null) eachName += " [" + variant.getDisplayName() + "]";
    return eachName;
  }

  /**
   * Exact match on the plain name with the variant ignored, so the first configuration of that
   * target in list order is returned.
   */
  public @Nullable OCResolveConfiguration findResolveConfigurationForTarget(String targetName) {
    for (OCResolveConfiguration each : getWorkspace().getConfigurations()) {
      if (each.getName().equals(targetName)) {
        return each;
      }
    }
    return null;
  }

  /**
   * Throws for a workspace without configurations, since it reads position 0.
   */
  public @NotNull OCResolveConfiguration getFirstResolveConfiguration() {
    return getWorkspace().getConfigurations().get(0);
  }

  /**
   * On failure the message lists every formatted configuration name to show what was available.
   */
  public @NotNull OCResolveConfiguration getResolveConfiguration(String configAndVariantName) {
    final OCResolveConfiguration result = findResolveConfiguration(configAndVariantName);
    assertNotNull("configuration not found:" +
                  configAndVariantName +
                  " among " +
                  ContainerUtil.map(getWorkspace().getConfigurations(), CidrProjectFixtureBase::formatConfigName), result);
    //noinspection ConstantConditions
    return result;
  }

  public @NotNull OCResolveConfiguration getResolveConfigurationForTarget(String targetName) {
    final OCResolveConfiguration result = findResolveConfigurationForTarget(targetName);
    assertNotNull("configuration not found:" +
                  targetName +
                  " among " +
                  ContainerUtil.map(getWorkspace().getConfigurations(), CidrProjectFixtureBase::formatConfigName), result);
    //noinspection ConstantConditions
    return result;
  }

  public void assertOrderedResolveConfigurations(String... expectedConfigNames) {
    assertOrderedResolveConfigurations(Arrays.asList(expectedConfigNames));
  }

  public void assertOrderedResolveConfigurations(@NotNull List<String> expectedConfigNames) {
    assertOrderedResolveConfigurations(getWorkspace().getConfigurations(), expectedConfigNames);
  }

  public void assertOrderedResolveConfigurations(@NotNull List<OCResolveConfiguration> configurations, String... expectedConfigNames) {
    assertOrderedResolveConfigurations(configurations, Arrays.asList(expectedConfigNames));
  }

  public void assertOrderedResolveConfigurations(@NotNull List<OCResolveConfiguration> configurations, List<String> expectedConfigNames) {
    UsefulTestCase.assertOrderedEquals(collectResolveConfigurationsNames(configurations), expectedConfigNames);
  }

  public @NotNull @Unmodifiable List<String> collectResolveConfigurationsNames(@NotNull List<OCResolveConfiguration> configurations) {
    return ContainerUtil.map(configurations, CidrProjectFixtureBase::formatConfigName);
  }

  /**
   * Uses the id as both id and name, lets the updater fill the new configuration, commits, then
   * reads the committed configuration back from the workspace by id.
   */
  public @NotNull OCResolveConfiguration addResolveConfiguration(@NotNull String id,
                                                                 Consumer<OCResolveConfiguration.ModifiableModel> updater) {
    updateWorkspace(model -> {
      OCResolveConfiguration.ModifiableModel config = model.addConfiguration(id, id);
      updater.consume(config);
    });
    return getWorkspace().getConfigurationById(id);
  }

  /**
   * The passed configuration is used only for its unique id, which is looked up in the fresh
   * modifiable model that is edited and committed.
   */
  public void removeResolveConfiguration(@NotNull OCResolveConfiguration config) {
    updateWorkspace(model -> {
      String id = config.getUniqueId();
      OCResolveConfiguration.ModifiableModel anotherConfig = model.getConfigurationById(id);
      assertNotNull("Configuration not found: " + id, anotherConfig);
      model.removeConfiguration(anotherConfig);
    });
  }

  public void updateFirstResolveConfiguration(Consumer<OCResolveConfiguration.ModifiableModel> updater) {
    updateResolveConfiguration(null, updater);
  }

  /**
   * A null configuration selects the first one in the model; otherwise the lookup by unique id
   * must succeed.
   */
  public void updateResolveConfiguration(@Nullable OCResolveConfiguration configOrNullForDefault,
                                         Consumer<OCResolveConfiguration.ModifiableModel> updater) {
    updateWorkspace(model -> {
      OCResolveConfiguration.ModifiableModel config;
      if (configOrNullForDefault == null) {
        config = model.getConfigurations().get(0);
      }
      else {
        String id = configOrNullForDefault.getUniqueId();
        config = model.getConfigurationById(id);
        assertNotNull("Configuration not found: " + id, config);
      }
      updater.consume(config);
    });
  }

  public void updateAllResolveConfigurations(Consumer<OCResolveConfiguration.ModifiableModel> updater) {
    updateWorkspace(model -> {
      for (OCResolveConfiguration.ModifiableModel each : model.getConfigurations()) {
        updater.consume(each);
      }
    });
  }

  /**
   * Runs the updater, preCommit and commit in one write action and disposes the model even if any
   * of them throws; index readiness is awaited after the write action ends.
   */
  public void updateWorkspace(Consumer<OCWorkspace.ModifiableModel> updater) {
    WriteAction.runAndWait(() -> {
      final OCWorkspace.ModifiableModel model = getWorkspaceModifiableModel();
      try {
        updater.consume(model);
        model.preCommit();
        model.commit();
      }
      finally {
        Disposer.dispose(model);
      }
    });
    IndexingTestUtil.waitUntilIndexesAreReady(getProject());
  }

  /**
   * Sets size_t, long and double to 8 bytes and long double to 16, as short values, on the default
   * settings and on each language kind, all sharing one map instance.
   */
  public static void setDefaultFeatures64Bit(@NotNull OCResolveConfiguration.ModifiableModel configuration) {
    Map<OCCompilerFeatures.Type<?>, Object> features = new HashMap<>();
    features.put(OCCompilerFeatures.TypeSize.SIZE_T, (short)8);
    features.put(OCCompilerFeatures.TypeSize.LONG, (short)8);
    features.put(OCCompilerFeatures.TypeSize.DOUBLE, (short)8);
    features.put(OCCompilerFeatures.TypeSize.LONG_DOUBLE, (short)16);
    configuration.getDefaultCompilerSettings().setCompilerFeatures(features);
    for (CLanguageKind lang : CLanguageKind.values()) {
      configuration.getLanguageCompilerSettings(lang).setCompilerFeatures(features);
    }
  }

  public @NotNull HeadersSearchPath createSearchPath(@NotNull File dir, boolean recursive, @NotNull HeadersSearchPath.Kind kind) {
    return new HeadersSearchPath(dir, recursive, kind);
  }

  public final @Nullable BUILD_CONFIGURATION_TYPE getBuildConfiguration(@NotNull CidrRunConfiguration runConfiguration) {
    return getBuildConfiguration(runConfiguration, null);
  }

  public abstract @Nullable BUILD_CONFIGURATION_TYPE getBuildConfiguration(@NotNull CidrRunConfiguration runConfiguration,
                                                                           @Nullable ExecutionTarget executionTarget);

  public String buildConfig(BUILD_CONFIGURATION_TYPE configuration) throws Exception {
    return doBuildOrCleanConfig(configuration, true, false, null);
  }

  public String buildConfig(BUILD_CONFIGURATION_TYPE configuration, boolean allowBuildToFail) throws Exception {
    return doBuildOrCleanConfig(configuration, true, allowBuildToFail, null);
  }

  public String buildConfig(BUILD_CONFIGURATION_TYPE configuration,
                            @Nullable ProcessListener buildDelegateListener) throws Exception {
    return doBuildOrCleanConfig(configuration, true, false, buildDelegateListener);
  }

  public String cleanConfig(BUILD_CONFIGURATION_TYPE configuration) throws Exception {
    return doBuildOrCleanConfig(configuration, false, false, null);
  }

  /**
   * Wraps the subclass build or clean in doExecuteConfig, which collects output and checks
   * success.
   */
  private String doBuildOrCleanConfig(final BUILD_CONFIGURATION_TYPE configuration,
                                      final boolean build,
                                      final boolean allowBuildToFail,
                                      @Nullable ProcessListener buildDelegateListener) throws Exception {
    return doExecuteConfig(allowBuildToFail, buildDelegateListener,
                           buildListener -> doBuildOrCleanConfig(configuration, build, buildListener));
  }

  /**
   * Starts the build through the executor with a listener that records all output text and
   * forwards every event to an optional delegate. It waits up to five minutes under the Build
   * timing step, closes the build log, and asserts success with the output as message unless
   * failure is allowed.
   */
  protected String doExecuteConfig(boolean allowToFail,
                                   @Nullable ProcessListener buildDelegateListener,
                                   Function<ProcessListener, ExecutionResult<CidrBuildResult>> executor) throws Exception {
    StringBuilder outputBuilder = new StringBuilder();
    ProcessListener buildListener = new ProcessListener() {
      @Override
      public void startNotified(@NotNull ProcessEvent event) {
        if (buildDelegateListener != null) {
          buildDelegateListener.startNotified(event);
        }
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        if (buildDelegateListener != null) {
          buildDelegateListener.processTerminated(event);
        }
      }

      @Override
      public void processWillTerminate(@NotNull ProcessEvent event, boolean willBeDestroyed) {
        if (buildDelegateListener != null) {
          buildDelegateListener.processWillTerminate(event, willBeDestroyed);
        }
      }

      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        outputBuilder.append(event.getText());
        if (buildDelegateListener != null) {
          buildDelegateListener.onTextAvailable(event, outputType);
        }
      }
    };
    // The listener is fully built before the executor starts, so it is in place for the first
    // event.
    ExecutionResult<CidrBuildResult> result = executor.fun(buildListener);

    try {
      // A one-slot array lets the lambda given to measureTiming pass the result out.
      Boolean[] success = new Boolean[1];
      measureTiming("Build", ()->{
        success[0] = result.get(5, TimeUnit.MINUTES).getSucceeded();
      });
      String output = outputBuilder.toString();
      disposeBuildToolWindow();
      if (!allowToFail) assertTrue(output, success[0]);
      return output;
    }
    catch (Exception e) {
      System.err.println(outputBuilder);
      if (e instanceof TimeoutException) {
        ThreadUtil.printThreadDump();
      }
      throw e;
    }
  }

  /**
   * Finds the build log tab in the Messages tool window, flushes its console and reads the text,
   * then gives the content to the per-test disposable so it is disposed at tearDown. Returns an
   * empty string when the window, tab or console is absent.
   */
  public String disposeBuildToolWindow() {
    Content content = UIUtil.invokeAndWaitIfNeeded(() -> {
      final ToolWindow toolWindow = ToolWindowManager.getInstance(getProject()).getToolWindow("Messages");
      if (toolWindow == null) return null;

      final ContentManager contentManager = toolWindow.getContentManager();

      return ContainerUtil.find(contentManager.getContents(),
                                c -> c.getDisplayName().equals(CidrRunnerBundle.message("build.logToolWindowName")));
    });
    String output = "";
    if (content != null) {
      JComponent console = content.getComponent();
      if (console instanceof ConsoleViewImpl consoleView) {
        // Pending invocation events are dispatched first, under a write-intent read action, so
        // queued prints reach the console before flushing.
        UIUtil.invokeAndWaitIfNeeded((Runnable)() -> {
          WriteIntentReadAction.run((Runnable)() -> {
            UIUtil.dispatchAllInvocationEvents();

            // Make sure everything is finished before returning.
            consoleView.flushDeferredText();
            consoleView.waitAllRequests();
          });
        });
        output = consoleView.getText();
      }
      Disposer.register(myProjectDisposable, content);
    }
    return output;
  }

  /**
   * Starts a build when build is true or a clean otherwise, reporting through the listener;
   * doExecuteConfig waits on the returned result.
   */
  protected abstract ExecutionResult<CidrBuildResult> doBuildOrCleanConfig(@NotNull final BUILD_CONFIGURATION_TYPE configuration,
                                                                           final boolean build,
                                                                           @Nullable ProcessListener buildListener);

  public @NotNull BUILD_CONFIGURATION_TYPE buildIfNeeded(@NotNull CidrRunConfiguration runConfiguration) throws Exception {
    return buildIfNeeded(runConfiguration, null);
  }

  /**
   * Fails with the available targets, or a hint that none exist, when no build configuration
   * matches the run configuration and target.
   */
  public @NotNull BUILD_CONFIGURATION_TYPE buildIfNeeded(@NotNull CidrRunConfiguration runConfiguration,
                                                         @Nullable ExecutionTarget executionTarget) throws Exception {
    BUILD_CONFIGURATION_TYPE buildConfiguration = getBuildConfiguration(runConfiguration, executionTarget);
    if (buildConfiguration == null) {
      List<?> targets = runConfiguration.getHelper().getTargets();
      String targetsString = targets.isEmpty() ? "NO TARGETS! Has the project configuration succeeded?" : "Available targets: " + targets;
      fail("Unable to get build configuration. " + targetsString +
           "\nRequested run configuration: " + runConfiguration.getTargetAndConfigurationData());
    }
    return buildIfNeeded(buildConfiguration);
  }

  /**
   * Builds only when the configuration's build id, computed in a read action, is not yet in the
   * project's built set, then records it, so repeated calls within one open project build once.
   */
  public @NotNull BUILD_CONFIGURATION_TYPE buildIfNeeded(final @NotNull BUILD_CONFIGURATION_TYPE buildConfiguration) throws Exception {
    Set<String> builtConfigurations = getBuiltConfigurations();
    String id = ReadAction.compute(() -> getConfigBuildId(buildConfiguration));
    if (!builtConfigurations.contains(id)) {
      buildConfig(buildConfiguration);
      builtConfigurations.add(id);
    }
    return buildConfiguration;
  }

  /**
   * Set.remove returns true only for an id recorded by buildIfNeeded, so only built configurations
   * are cleaned, after which they can be built again.
   */
  public @NotNull BUILD_CONFIGURATION_TYPE cleanIfNeeded(final @NotNull BUILD_CONFIGURATION_TYPE buildConfiguration) throws Exception {
    Set<String> builtConfigurations = getBuiltConfigurations();
    if (builtConfigurations.remove(getConfigBuildId(buildConfiguration))) {
      cleanConfig(buildConfiguration);
    }
    return buildConfiguration;
  }

  protected abstract String getConfigBuildId(@NotNull BUILD_CONFIGURATION_TYPE buildConfiguration);

  /**
   * Lazily creates the set in the project's user data; with no open project an empty set is
   * returned.
   */
  private Set<String> getBuiltConfigurations() {
    if (!isProjectOpened()) {
      return Collections.emptySet();
    }
    Set<String> builtConfigurations = getProject().getUserData(BUILT_CONFIGURATIONS);
    if (builtConfigurations == null) {
      builtConfigurations = new HashSet<>();
      getProject().putUserData(BUILT_CONFIGURATIONS, builtConfigurations);
    }
    return builtConfigurations;
  }

  /**
   * Chooses by host OS: MSVC on Windows, GCC on Linux, Clang on macOS, and the unknown kind
   * elsewhere.
   */
  public @NotNull OCCompilerKind getCompilerType() {
    if (SystemInfo.isWindows) return MSVCCompilerKind.INSTANCE;
    else if (SystemInfo.isLinux) return GCCCompilerKind.INSTANCE;
    else if (SystemInfo.isMac) return ClangCompilerKind.INSTANCE;
    return UnknownCompilerKind.INSTANCE;
  }

  /**
   * The executor gets the task manager and a callback that completes the future with true only for
   * a non-null result that was neither aborted nor had errors. Waiting is capped at one minute; a
   * timeout fails with timeout, otherwise the value and the build log text are returned.
   */
  public Pair<Boolean, String> executeProjectTask(@NotNull BiConsumer<ProjectTaskManager, java.util.function.Consumer<ProjectTaskManager.Result>> taskExecutor)
    throws Exception {
    final FutureResult<Boolean> success = new FutureResult<>();
    taskExecutor.accept(ProjectTaskManager.getInstance(getProject()),
                        taskResult -> success.set(taskResult != null && !taskResult.isAborted() && !taskResult.hasErrors()));

    Ref<Boolean> finished = new Ref<>(false);
    measureTiming("Build", () -> {
      try {
        success.get(1, TimeUnit.MINUTES);
        finished.set(true);
      } catch (TimeoutException e) {
        finished.set(false);
      }
    });

    assertTrue("timeout", finished.get());
    boolean result = success.get();
    String output = disposeBuildToolWindow();
    return new Pair<>(result, output);
  }

  public Pair<Boolean, String> executeProjectTasks(@NotNull List<ProjectTask> tasks) throws Exception {
    // A single task runs as is; several are wrapped in one ProjectTaskList.
    ProjectTask taskToRun = tasks.size() == 1 ? tasks.get(0) : new ProjectTaskList(tasks);
    return executeProjectTask((taskManager, callback) -> taskManager.run(taskToRun).onProcessed(callback));
  }

  public Pair<Boolean, String> executeProjectTasks(ProjectTask @NotNull ... tasks) throws Exception {
    return executeProjectTasks(Arrays.asList(tasks));
  }

  /**
   * Replaces any existing configuration of that name with a new one from the first factory of the
   * type, created in a write action, then configures and registers it.
   */
  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull String name,
                                                               @NotNull ConfigurationTypeBase type,
                                                               @Nullable BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                                                               boolean temporary,
                                                               boolean shared,
                                                               @Nullable Consumer<CidrRunConfiguration> configurationCustomizer)
    throws Exception {

    RunnerAndConfigurationSettings settings = WriteAction.computeAndWait(() -> {
      RunManager runManager = RunManager.getInstance(getProject());
      runManager.removeConfiguration(runManager.findConfigurationByName(name));
      return runManager.createConfiguration(name, type.getConfigurationFactories()[0]);
    });

    return createRunConfiguration(settings, buildTargetAndConfigurationData, temporary, shared,
                                  configurationCustomizer);
  }

  /**
   * Sets the temporary flag and target data, and derives executable data from the target for
   * configurations that hold one, null without a target. It then runs the customizer and adds,
   * stores and selects the settings between begin and end update events.
   */
  protected RunnerAndConfigurationSettings createRunConfiguration(@NotNull RunnerAndConfigurationSettings settings,
                                                                  @Nullable BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                                                                  boolean temporary,
                                                                  boolean shared,
                                                                  @Nullable Consumer<CidrRunConfiguration> configurationCustomizer) {
    settings.setTemporary(temporary);

    CidrRunConfiguration runConfiguration = (CidrRunConfiguration)settings.getConfiguration();

    runConfiguration.setTargetAndConfigurationData(buildTargetAndConfigurationData);
    if (runConfiguration instanceof CidrExecutableDataHolder) {
      ExecutableData data = buildTargetAndConfigurationData == null || buildTargetAndConfigurationData.target == null
                            ? null
                            : new ExecutableData(buildTargetAndConfigurationData.target);
      ((CidrExecutableDataHolder)runConfiguration).setExecutableData(data);
    }

    if (configurationCustomizer != null) {
      configurationCustomizer.consume(runConfiguration);
    }

    WriteAction.runAndWait(() -> {
      RunManagerImpl runManager = (RunManagerImpl)RunManager.getInstance(getProject());
      runManager.fireBeginUpdate();
      if (shared) {
        settings.storeInDotIdeaFolder();
      }
      else {
        settings.storeInLocalWorkspace();
      }
      runManager.addConfiguration(settings);
      runManager.setSelectedConfiguration(settings);
      runManager.fireEndUpdate();
    });

    return settings;
  }

  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull ConfigurationTypeBase type,
                                                               @Nullable BuildTargetAndConfigurationData buildTargetAndConfigurationData,
                                                               @Nullable Consumer<CidrRunConfiguration> configurationCustomizer)
    throws Exception {

    // Default test configuration: named __test__, temporary and stored in the .idea folder.
    return createRunConfiguration("__test__", type, buildTargetAndConfigurationData, true, true, configurationCustomizer);
  }

  public abstract @NotNull CidrWorkspace getCidrWorkspace();

  /**
   * Modifiable model without reading config; the caller must dispose it, as updateWorkspace does.
   */
  public final OCWorkspace.@NotNull ModifiableModel getWorkspaceModifiableModel() {
    return getWorkspaceModifiableModel(false);
  }

  public abstract OCWorkspace.@NotNull ModifiableModel getWorkspaceModifiableModel(boolean readConfig);

  /**
   * Switches the workspace content root in a write action; a null root is passed through as is.
   */
  public void changeContentRoot(@Nullable VirtualFile root) {
    WriteAction.runAndWait(() -> {
      getCidrWorkspace().changeContentRoot(root);
    });
  }

  public @NotNull String getProjectName() {
    //noinspection ConstantConditions
    return getProject().getName();
  }

  /**
   * Null before the first setUp and disposed at each tearDown.
   */
  public @NotNull Disposable getTestRootDisposable() {
    //noinspection ConstantConditions
    return myProjectDisposable;
  }

  // waiting for project model

  private void waitForProjectModel(final @NotNull Project project) {
    // Blocks until the flag is set by the updater handed to the helper, which is tied to the test
    // disposable; on timeout the message carries the workspace dump and the state-change log given
    // to the helper.
    final List<String> stateChangeLog = new ArrayList<>();
    final AtomicBoolean value = new AtomicBoolean(false);
    Function0<Unit> valueUpdater = () -> {
      value.set(true);
      return null;
    };
    new CidrProjectFixtureBaseClosure4(this, project, project, stateChangeLog).waitForInitialization(getTestRootDisposable(), valueUpdater);
    WaitUtilKt.waitForEvent(value::get, () -> generateProjectModelTimeoutErrorMessage(project, stateChangeLog));
  }

  /**
   * Overridable readiness check that reads the flag from the workspace manager.
   */
  protected boolean projectModelsAreReady(final @NotNull Project project) {
    return CidrWorkspaceManager.getInstance(project).getModelsAreReady();
  }

  private static @NotNull String generateProjectModelTimeoutErrorMessage(final @NotNull Project project, final @NotNull List<String> stateChangeLog) {
    final StringBuilder builder = new StringBuilder();
    builder.append("Waiting for project model for too long, Aborting.\n");

    builder.append("  ").append(project).append("\n");
    final CidrWorkspaceManager workspaceManager = CidrWorkspaceManager.getInstance(project);

    builder.append(workspaceManager.dumpWorkspaceState());

    builder.append("State change log:\n");
    // Reads the log while holding its monitor, so any writer that synchronizes on the same list
    // cannot change it during iteration.
    synchronized (stateChangeLog) {
      for (String s : stateChangeLog) {
        builder.append("  ").append(s).append("\n");
      }
    }
    builder.append("End\n");

    return builder.toString();
  }

  // Statics

  protected interface InitSymbolsHook {

    /**
     * Every method defaults to a no-op. initProject calls getDescription when logging,
     * shouldReinitialize in the reuse check, setShouldBuildTablesInTests on every call,
     * rebuildSymbolsIfNeeded when reusing an open project and beforeInitializing before a fresh
     * copy, and logStats runs from the JVM-wide cleanup.
     */
    default @NotNull String getDescription() {
      return "";
    }
    default void beforeInitializing() {}
    default boolean shouldReinitialize() {return false;}
    default void setShouldBuildTablesInTests() {}
    default void rebuildSymbolsIfNeeded(@NotNull Project project) {}
    default void logStats(@NotNull Logger logger) {}
  }

  /**
   * Hook used by default; every method keeps its no-op default.
   */
  private static class NoSymbolsHook implements InitSymbolsHook {}

  /**
   * Per-project timing record whose steps stay in first-seen order.
   */
  private static class ProjectTiming {
    private static class Step {
      /**
       * The value -1 marks a step that never ran; measureTiming replaces both first and total with
       * the first duration.
       */
      long first = -1;
      long total = -1;
      int performedTimes = 0;
    }
    private final Map<String, Step> steps = new LinkedHashMap<>();
  }

  /**
   * Identity of a copied project for reuse decisions: equality covers test data, cleanKey, fixture
   * class and symlink mode, but not the relative path strings that toString shows.
   */
  private static class ProjectInfo {
    String adjustedRelativeProjectPath;
    String adjustedRelativePathToCopy;
    ProjectTestData testData = new ProjectTestData();
    boolean isSymlinked;
    Class<? extends CidrTestDataFixture> testDataFixtureClass;
    Object cleanKey;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ProjectInfo info = (ProjectInfo)o;

      if (!Objects.equals(testData, info.testData)) return false;
      if (!Objects.equals(cleanKey, info.cleanKey)) return false;
      if (!Objects.equals(testDataFixtureClass, info.testDataFixtureClass)) return false;
      if (isSymlinked != info.isSymlinked) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = testData.hashCode();
      result = 31 * result + Objects.hashCode(cleanKey);
      result = 31 * result + Objects.hashCode(testDataFixtureClass);
      result = 31 * result + (isSymlinked ? 1 : 0);

      return result;
    }

    @Override
    public String toString() {
      return "ProjectInfo{" +
             "adjustedRelativeProjectPath='" + adjustedRelativeProjectPath + '\'' +
             ", adjustedRelativePathToCopy='" + adjustedRelativePathToCopy + '\'' +
             ", testData=" + testData +
             ", isSymlinked=" + isSymlinked +
             ", cleanKey=" + cleanKey +
             '}';
    }
  }

  /**
   * Key of the timing map and part of ProjectInfo; equality and hash both go through FileUtil path
   * handling over all three directories, so they stay consistent.
   */
  private static class ProjectTestData {
    File adjustedProjectDir;
    File projectDir;
    File dirToCopy;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ProjectTestData data = (ProjectTestData)o;

      if (!FileUtil.filesEqual(adjustedProjectDir, data.adjustedProjectDir)) return false;
      if (!FileUtil.filesEqual(dirToCopy, data.dirToCopy)) return false;
      if (!FileUtil.filesEqual(projectDir, data.projectDir)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = FileUtil.fileHashCode(adjustedProjectDir);
      result = 31 * result + FileUtil.fileHashCode(projectDir);
      result = 31 * result + FileUtil.fileHashCode(dirToCopy);
      return result;
    }

    @Override
    public String toString() {
      return "ProjectTestData{" +
             "adjustedProjectDir=" + adjustedProjectDir +
             ", projectDir=" + projectDir +
             ", dirToCopy=" + dirToCopy +
             '}';
    }
  }

}
