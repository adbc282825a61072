package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.jetbrains.cidr.cpp.CPPLog;
import com.jetbrains.cidr.cpp.cmake.CMakeSettings;
import com.jetbrains.cidr.cpp.cmake.CMakeSettingsListener;
import com.jetbrains.cidr.cpp.cmake.console.CMakeConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService;
import com.jetbrains.cidr.cpp.cmake.presets.CMakePresetLoader;
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters;
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils;
import com.jetbrains.cidr.cpp.cmake.model.CMakeData;
import com.jetbrains.cidr.cpp.cmake.model.CMakeListener;
import com.jetbrains.cidr.cpp.cmake.model.CMakeMessage;
import com.jetbrains.cidr.cpp.cmake.model.CMakeModel;
import com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.jetbrains.cidr.toolchains.EnvironmentProblems;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager;
import com.intellij.openapi.progress.CancellableKt;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer;
import com.jetbrains.cidr.project.CidrRootConfiguration;
import com.jetbrains.cmake.psi.CMakeFile;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.LinkedHashMap;

/**
 * The CMake project of an IDE project: where its CMakeLists.txt lives and which settings load it.
 */
@Service(Service.Level.PROJECT)
public final class CMakeWorkspace extends CidrWorkspace implements com.intellij.openapi.Disposable {
  private volatile boolean myIgnoreProfilesChangedEvent;
  private volatile boolean myUnloaded;
  private volatile CMakeModel myModel;
  private volatile List<CMakeProfileInfo> myProfileInfos = Collections.emptyList();
  private final List<CMakeMessage> myMessages = Collections.synchronizedList(new ArrayList<>());
  /** The messages of the last load by profile: the tabs of the CMake console. */
  private final Map<String, List<CMakeMessage>> myProfileMessages = Collections.synchronizedMap(new LinkedHashMap<>());
  private final Map<String, CMakeConsoleViewImpl> myConsoles = new ConcurrentHashMap<>();
  private volatile ProgressIndicator myActiveReload;
  private final CMakeWorkspaceWatcher myWatcher = new CMakeWorkspaceWatcher(this);
  private volatile Map<File, FileStamp> myFileStamps = Collections.emptyMap();
  private final ExecutorService myReloadQueue = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "CMake reload");
    t.setDaemon(true);
    return t;
  });

  /** Tests may ask for the generation dirs under the project folder instead of the cache dir. */
  public static boolean forceUseStandardDirForGenerationInTests = true;

  /** Creates the environment of a profile instead of the toolchains; set by embedders, null by default. */
  private static Function4<Project, CMakeSettings.Profile, EnvironmentProblems, Boolean, CPPEnvironment> ourEnvironmentFactory;

  /** Tests: sets up the CMake settings of a project being opened (null: the stored ones). */
  private static volatile @Nullable Consumer<CMakeSettings> ourSettingsConfiguratorInTests;
  /** Tests: changes each profile's generation parameters before cmake runs. */
  private static volatile @Nullable Function<CMakeGeneratorParameters, CMakeGeneratorParameters> ourGenerationParametersConfigurator;
  /** Tests: opening a project does not load it; the test loads it itself. */
  private static volatile boolean ourSkipReloadOnProjectOpenInTests;

  public CMakeWorkspace(@NotNull Project project) {
    super(project);
    // A changed profile loads the watched project again, but not the change that a load makes itself (its presets' profiles).
    project.getMessageBus().connect(this).subscribe(CMakeSettingsListener.TOPIC, new CMakeSettingsListener() {
      @Override
      public void profilesChanged(@NotNull List<CMakeSettings.Profile> old, @NotNull List<CMakeSettings.Profile> current) {
        if (!myIgnoreProfilesChangedEvent && isWatcherInitialized() && isInitialized()) scheduleReload(CMakeWorkspaceReloadTask.force());
      }
    });
  }

  public static @NotNull CMakeWorkspace getInstance(@NotNull Project project) {
    return project.getService(CMakeWorkspace.class);
  }

  public @NotNull CMakeSettings getSettings() {
    return CMakeSettings.getInstance(project);
  }

  /** The folder of the top CMakeLists.txt: the one linked, else the project folder. */
  @Override
  public @NotNull Path getProjectPath() {
    File explicit = getContentRoot();
    if (explicit != null) return explicit.toPath();
    String base = project.getBasePath();
    if (base == null) throw new NullFallbackProjectPathException();
    return Paths.get(base);
  }

  /** A CMake project is loaded in this IDE project (its folder has a CMakeLists.txt or one was linked) and not unloaded. */
  @Override
  public boolean isInitialized() {
    if (myUnloaded) return false;
    // a project with no folder (the default project) has no CMake project
    if (getContentRoot() == null && project.getBasePath() == null) return false;
    Path path = getProjectPath();
    return getContentRoot() != null || path != null && path.resolve("CMakeLists.txt").toFile().isFile();
  }

  /**
   * Makes the folder the CMake project of this IDE project and loads it; its load dependencies run as on open without a
   * display (nothing waits for them: the reload they ask for follows).
   */
  public void linkCMakeProject(@NotNull File cmakeListsDir) {
    myUnloaded = false;
    changeContentRoot(cmakeListsDir);
    initialize();
    List<CompletableFuture<ReloadFlag>> dependencies = CMakeWorkspaceStartup.startLoadDependencies(project);
    scheduleReload(CMakeWorkspaceReloadTask.force());
    CMakeWorkspaceStartup.reloadWhenDone(this, dependencies);
  }

  public @NotNull Path getProjectDir(@Nullable Path projectPath) {
    if (projectPath != null) return projectPath;
    String base = project.getBasePath();
    return Paths.get(base == null ? "." : base);
  }

  /** A relative path is taken from the CMake project folder. */
  public @NotNull Path getProjectSubDir(@NotNull Path path) {
    return path.isAbsolute() ? path : getProjectDir(getProjectPath()).resolve(path).normalize();
  }

  /** A disposable that lives as long as the workspace. */
  public @NotNull com.intellij.openapi.Disposable createDisposable() {
    return com.intellij.openapi.util.Disposer.newDisposable(this, "CMakeWorkspace child");
  }

  /** The project's CMake profiles were never set up (no stored settings, or none enabled): the open wizard asks first. */
  public boolean isRequiresInitialConfiguration() {
    return getSettings().needsCMakeConfiguration();
  }

  public void ignoreNextProfilesChangedEvent(boolean ignore) {
    myIgnoreProfilesChangedEvent = ignore;
  }

  private final kotlinx.coroutines.CoroutineScope myCoroutineScope =
    kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getDefault()));

  /** The scope of the workspace's background work. */
  public @NotNull kotlinx.coroutines.CoroutineScope getCoroutineScope() {
    return myCoroutineScope;
  }

  /** Starts watching the CMake files and hands the content roots on to the roots of the project. */
  public void initialize() {
    myWatcher.initialize();
    BuildersKt.launch(myCoroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CMakeWorkspaceInitializeClosure2x1x1(this));
  }

  public void updateContentRoots() {
    OCRootsSynchronizer.getInstance(project).updateRoots(this);
  }

  /** Whether a CMake script of the last load turns on the standard library module (CMAKE_CXX_MODULE_STD, CXX_MODULE_STD). */
  public boolean isAutoModuleSearchEnabled() {
    List<CMakeFile> files = new ArrayList<>();
    for (File each : getCMakeDependencyFiles()) {
      VirtualFile vf = LocalFileSystem.getInstance().findFileByIoFile(each);
      CMakeFile file = vf == null ? null : CancellableKt.runBlockingCancellable(new CMakeWorkspaceIsAutoModuleSearchEnabledCmakeDependencyFilesClosure1x1(this, vf));
      if (file != null) files.add(file);
    }
    return CMakeWorkspaceUtilKt.isAutoSTDModuleSearchPathsEnabled(CollectionsKt.asSequence(files));
  }

  /** The stamps of the files; a stamp found in [alreadyCalculatedStamps] is taken as it is. */
  public @NotNull Map<File, FileStamp> calculateFileStamps(@NotNull Collection<File> files, @NotNull Map<File, FileStamp> alreadyCalculatedStamps) {
    Map<File, FileStamp> result = new HashMap<>();
    for (File each : files) result.put(each, FileStamp.create(project, new CMakeWorkspaceCalculateFileStampsFunctionClosure(alreadyCalculatedStamps, each)));
    return result;
  }

  /** The stamps of the dependency files as the last load read them. */
  public @NotNull Map<File, FileStamp> getFileStamps() {
    return myFileStamps;
  }

  /** The model of the last load; null before the first one and after unloading. */
  public @Nullable CMakeModel getModel() {
    return myModel;
  }

  public @NotNull List<CMakeTarget> getModelTargets() {
    CMakeModel model = myModel;
    return model == null ? Collections.emptyList() : model.getTargets();
  }

  public @NotNull List<CMakeModelConfigurationData> getModelConfigurationData() {
    CMakeModel model = myModel;
    return model == null ? Collections.emptyList() : model.getConfigurationData();
  }

  /** The CMake scripts the last load read (CMakeLists.txt files and included .cmake files). */
  public @NotNull Set<File> getCMakeDependencyFiles() {
    CMakeModel model = myModel;
    return model == null ? Collections.emptySet() : model.getCMakeDependencyFiles();
  }

  public @NotNull List<CMakeProfileInfo> getProfileInfos() {
    return myProfileInfos;
  }

  /** The profile info of the last load that the configuration was generated with. */
  public @Nullable CMakeProfileInfo getProfileInfoFor(@NotNull com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration configuration) {
    for (CMakeProfileInfo info : myProfileInfos) {
      if (info.getProfile().getName().equals(configuration.getProfileName())) return info;
    }
    return null;
  }

  /** The profile info of the last load for the profile of that name. */
  public @Nullable CMakeProfileInfo getCMakeProfileInfoByName(@NotNull String profileName) {
    for (CMakeProfileInfo info : myProfileInfos) {
      if (info.getProfile().getName().equals(profileName)) return info;
    }
    return null;
  }

  /**
   * The resolve configuration the language engine gets for a configuration: per language, its compiler, common flags and
   * defines, run in the configuration's build directory; its sources with their languages.
   */
  public @Nullable OCResolveConfiguration getResolveConfigurationFor(@Nullable com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration configuration) {
    if (configuration == null) return null;
    return addResolveConfiguration(OCWorkspace.getInstance(getProject()).getModifiableModel(OC_CLIENT_KEY, true), configuration);
  }

  /** Commits the resolve configurations of every configuration of the model, in place of those of the last load. */
  private void commitResolveConfigurations(@Nullable CMakeModel model) {
    OCWorkspace.ModifiableModel workspaceModel = OCWorkspace.getInstance(getProject()).getModifiableModel(OC_CLIENT_KEY, true);
    for (CMakeTarget target : model == null ? List.<CMakeTarget>of() : model.getTargets()) {
      for (com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration each : target.getBuildConfigurations()) addResolveConfiguration(workspaceModel, each);
    }
    workspaceModel.commit();
  }

  private @NotNull OCResolveConfiguration addResolveConfiguration(@NotNull OCWorkspace.ModifiableModel workspaceModel,
                                                                 @NotNull com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration configuration) {
    OCWorkspace.ModifiableModel.Configuration result = workspaceModel
      .addConfiguration(configuration.getTarget().getName() + "-" + configuration.getProfileName(), configuration.toString());
    CMakeProfileInfo profileInfo = getCMakeProfileInfoByName(configuration.getProfileName());
    CPPEnvironment environment = profileInfo == null ? null : profileInfo.getEnvironment();
    configuration.getPerLanguageSettingsMap().forEach((kind, settings) -> {
      if (!(kind instanceof CLanguageKind language)) return;
      OCWorkspace.ModifiableModel.CompilerSettings compilerSettings = result.getLanguageCompilerSettings(language);
      compilerSettings.setCompiler(settings.getCompiler().getCompilerKind(), settings.getCompilerExecutable(), configuration.getBuildWorkingDir());
      // the compiler runs on the toolchain's machine
      if (environment != null) compilerSettings.setHostMachine(environment.getHostMachine());
      List<String> switches = new ArrayList<>(settings.getFlags());
      switches.addAll(settings.getDefines());
      compilerSettings.setCompilerSwitches(new CidrCompilerSwitches(switches));
    });
    configuration.getSourcesMap().forEach((file, settings) -> {
      if (settings.getLanguageKind() instanceof CLanguageKind language) result.addSource(VfsUtilCore.fileToUrl(file), language);
    });
    return result;
  }

  /** The configuration of the model that a resolve configuration of this workspace was made for, or null. */
  public @Nullable com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration getCMakeConfigurationFor(@NotNull OCResolveConfiguration configuration) {
    for (CMakeTarget target : getModelTargets()) {
      for (com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration each : target.getBuildConfigurations()) {
        if (configuration.getUniqueId().equals(each.getTarget().getName() + "-" + each.getProfileName())) return each;
      }
    }
    return null;
  }

  private static final String OC_CLIENT_KEY = "CMake";

  public static @Nullable ToolWindow getToolWindow(@NotNull Project project) {
    return ToolWindowManager.getInstance(project).getToolWindow(CMakeToolWindowFactory.TOOLWINDOW_ID);
  }

  /** The messages of the last load (cmake's errors and warnings, failed reads). */
  public @NotNull List<CMakeMessage> getLastMessages() {
    synchronized (myMessages) {
      return new ArrayList<>(myMessages);
    }
  }

  public boolean isReloading() {
    return myActiveReload != null;
  }

  /** Waits until the reloads scheduled so far and a load running now have ended. */
  public void waitForReloadsToFinish(long timeoutMs) throws TimeoutException {
    try {
      myReloadQueue.submit(() -> { synchronized (this) { return null; } }).get(timeoutMs, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException | ExecutionException e) {
      throw new RuntimeException(e);
    }
  }

  public boolean isWatcherInitialized() {
    return myWatcher.myInitialized.get();
  }

  /** Stops watching the CMake files. */
  public void shutdownWatcher() {
    myWatcher.shutdown();
  }

  /**
   * Queues a reload, which the watcher runs when the task forces it or a CMake file changed since the last load; the
   * future ends with the model (null when a reload was cancelled).
   */
  public @NotNull CompletableFuture<CMakeModel> scheduleReload(@NotNull CMakeWorkspaceReloadTask task) {
    Throwable scheduledAt = new Throwable("CMake reload scheduled");
    project.getMessageBus().syncPublisher(CMakeWorkspaceListener.TOPIC).reloadingScheduled();
    CompletableFuture<CMakeModel> result = new CompletableFuture<>();
    myReloadQueue.execute(() -> {
      myWatcher.doScheduleReload(task, (indicator, effectiveTask) -> {
        result.complete(load(effectiveTask, indicator));
        return Unit.INSTANCE;
      }, scheduledAt);
      result.complete(myModel);
    });
    return result;
  }

  public @NotNull CompletableFuture<CMakeModel> scheduleReload() {
    return scheduleReload(new CMakeWorkspaceReloadTask());
  }

  public @NotNull CompletableFuture<CMakeModel> scheduleReload(boolean clearCache) {
    return scheduleReload(clearCache ? CMakeWorkspaceReloadTask.clearCache() : CMakeWorkspaceReloadTask.force());
  }

  public @Nullable CMakeModel load(boolean clearCache) {
    return load(clearCache ? CMakeWorkspaceReloadTask.clearCache() : CMakeWorkspaceReloadTask.force());
  }

  public void cancelActiveReload() {
    ProgressIndicator indicator = myActiveReload;
    if (indicator != null) indicator.cancel();
  }

  /** Forgets the loaded model: the project stays open without CMake targets until the CMake project is loaded again. */
  public void unloadWorkspace() {
    cancelActiveReload();
    myModel = null;
    commitResolveConfigurations(null);
    myFileStamps = Collections.emptyMap();
    myProfileInfos = Collections.emptyList();
    myMessages.clear();
    myUnloaded = true;
    CidrWorkspaceManager.getInstance(project).markShutdown(this);
    CPPLog.LOG.info("CMake project unloaded: " + project.getName());
  }

  /** Unloading keeps no caches, so the flag changes nothing here. */
  public void unload(boolean clearCache) {
    unloadWorkspace();
  }

  /**
   * Loads the CMake project: runs cmake for every enabled profile (through the project's flavor) and reads the
   * result into the model.
   */
  public @Nullable CMakeModel load(@NotNull CMakeWorkspaceReloadTask task) {
    return load(task, new EmptyProgressIndicator());
  }

  /** One load at a time: a reload asked for while one runs (the open's own, a queued one) follows it. */
  private synchronized @Nullable CMakeModel load(@NotNull CMakeWorkspaceReloadTask task, @NotNull ProgressIndicator indicator) {
    CMakeWorkspaceListener publisher = project.getMessageBus().syncPublisher(CMakeWorkspaceListener.TOPIC);
    myUnloaded = false;
    myActiveReload = indicator;
    myMessages.clear();
    myProfileMessages.clear();
    CidrWorkspaceManager manager = CidrWorkspaceManager.getInstance(project);
    if (!manager.getState(this).getPassedInitializationState()) manager.markInitialized(this);
    publisher.reloadingStarted();
    boolean canceled = false;
    try {
      // The profiles of the project's CMake presets are brought up to date first; the change they make reloads nothing.
      project.getService(CMakePresetLoader.class).load(true);
      List<CMakeSettings.Profile> profiles = getSettings().getActiveProfiles();
      CMakeStatisticsCollector.RELOAD_PROFILES.log(project, profiles.size());
      List<CMakeProfileInfo> infos = CMakeProfileInfo.collect(project, profiles, false, this);
      myProfileInfos = infos;
      // the build folders are no project content (cmake's writes there change no project model)
      for (CMakeProfileInfo info : infos) CidrRootConfiguration.getInstance(project).addExcludeRoot(info.getGenerationDir());
      if (task.getClearCache()) {
        for (CMakeProfileInfo info : infos) {
          try {
            CMakeGeneratorUtils.cleanGeneratedCMakeFiles(project, info.getGenerationDir().toPath());
            publisher.generationDirCleared(info.getGenerationDir().toPath());
          }
          catch (IOException e) {
            CPPLog.LOG.warn("Cannot clear " + info.getGenerationDir(), e);
          }
        }
      }
      List<CMakeGeneratorParameters> parameters = new ArrayList<>();
      for (int i = 0; i < infos.size(); i++) {
        CMakeProfileInfo info = infos.get(i);
        if (info.getEnvironmentAndCMakeProblems().hasProblems()) {
          CMakeMessage problems = new CMakeMessage(CMakeMessage.MessageLevel.ERROR, null, null,
                                                   info.getProfile().getName() + ": " + info.getEnvironmentAndCMakeProblems());
          myMessages.add(problems);
          myProfileMessages.computeIfAbsent(info.getProfile().getName(), name -> new ArrayList<>()).add(problems);
          continue;
        }
        CMakeGeneratorParameters each = CMakeGeneratorParameters.calculateFromProfileInfo(project, info, i, profileListener(info));
        Function<CMakeGeneratorParameters, CMakeGeneratorParameters> configurator = ourGenerationParametersConfigurator;
        if (each != null) parameters.add(configurator == null ? each : configurator.apply(each));
      }
      publisher.generationStarted();
      File projectDir = getProjectDir(getProjectPath()).toFile();
      CMakeModel model = ProgressManager.getInstance().runProcess(
        () -> CMakeProjectFlavorService.getInstance(project).getFlavor()
          .createGenerator(project, projectDir, parameters, null, StandardCharsets.UTF_8)
          .generate(myModel, indicator), indicator);
      myModel = model;
      myFileStamps = calculateFileStamps(model.getCMakeDependencyFiles(), myWatcher.takeCheckedStamps());
      myWatcher.watchFiles(myFileStamps.keySet());
      CMakeReloadStatusService status = CMakeReloadStatusService.getInstance(project);
      if (status.isReloadNeeded()) status.setReloadNeeded(false);
      commitResolveConfigurations(model);
      CidrWorkspaceManager.getInstance(project).markLoaded(this);
      return model;
    }
    catch (ProcessCanceledException e) {
      canceled = true;
      return null;
    }
    finally {
      myActiveReload = null;
      publisher.reloadingFinished(canceled);
    }
  }

  /** The CMake console: a tab for each profile of the last load. */
  public @NotNull CMakeOutputConsole getConsole() {
    return new CMakeOutputConsole(this);
  }

  /** The messages of the last load, by profile. */
  @NotNull CMakeData<List<CMakeMessage>> getProfileMessages() {
    synchronized (myProfileMessages) {
      Map<String, List<CMakeMessage>> result = new LinkedHashMap<>();
      myProfileMessages.forEach((name, messages) -> result.put(name, new ArrayList<>(messages)));
      return new CMakeData<>(result);
    }
  }

  /** The console of a profile's cmake runs, created on its first run; one a load makes once the workspace is disposed goes at once. */
  public @NotNull CMakeConsoleViewImpl getConsole(@NotNull String profileName) {
    CMakeConsoleViewImpl console = myConsoles.computeIfAbsent(profileName, name -> new CMakeConsoleViewImpl(getProject(), name));
    if (com.intellij.openapi.util.Disposer.isDisposed(this)) com.intellij.openapi.util.Disposer.dispose(console);
    return console;
  }

  private @NotNull CMakeListener profileListener(@NotNull CMakeProfileInfo info) {
    CMakeConsoleViewImpl console = getConsole(info.getProfile().getName());
    console.setProfileInfo(info);
    List<CMakeMessage> tab = myProfileMessages.computeIfAbsent(info.getProfile().getName(), name -> Collections.synchronizedList(new ArrayList<>()));
    return new CMakeListener() {
      @Override
      public void message(@NotNull CMakeMessage message) {
        myMessages.add(message);
        tab.add(message);
        console.print(message + "\n", message.isError() ? ConsoleViewContentType.ERROR_OUTPUT : ConsoleViewContentType.NORMAL_OUTPUT);
      }
    };
  }

  @Override
  public void dispose() {
    cancelActiveReload();
    myReloadQueue.shutdownNow();
    kotlinx.coroutines.CoroutineScopeKt.cancel(myCoroutineScope, null);
    myConsoles.values().forEach(com.intellij.openapi.util.Disposer::dispose);
  }

  public static @Nullable Function4<Project, CMakeSettings.Profile, EnvironmentProblems, Boolean, CPPEnvironment> getEnvironmentFactory() {
    return ourEnvironmentFactory;
  }

  public static void setEnvironmentFactory(@Nullable Function4<Project, CMakeSettings.Profile, EnvironmentProblems, Boolean, CPPEnvironment> factory) {
    ourEnvironmentFactory = factory;
  }

  public static @Nullable Consumer<CMakeSettings> getSettingsConfiguratorInTests() {
    return ourSettingsConfiguratorInTests;
  }

  public static void setSettingsConfiguratorInTests(@Nullable Consumer<CMakeSettings> configurator) {
    ourSettingsConfiguratorInTests = configurator;
  }

  public static void setGenerationParametersConfigurator(@Nullable Function<CMakeGeneratorParameters, CMakeGeneratorParameters> configurator) {
    ourGenerationParametersConfigurator = configurator;
  }

  public static boolean getSkipReloadOnProjectOpenInTests() {
    return ourSkipReloadOnProjectOpenInTests;
  }

  public static void setSkipReloadOnProjectOpenInTests(boolean skip) {
    ourSkipReloadOnProjectOpenInTests = skip;
  }

  /** Forgets what tests set. */
  public static void clearTestSettings() {
    ourSettingsConfiguratorInTests = null;
    ourGenerationParametersConfigurator = null;
    ourSkipReloadOnProjectOpenInTests = false;
  }

  public static @NotNull Path getProjectCacheDir(@NotNull Project project) {
    return Paths.get(System.getProperty("java.io.tmpdir"), "cmake-cache", project.getLocationHash());
  }

  public static <T> T runReadActionCanceling(@NotNull Project project, @NotNull Function0<? extends T> action) {
    return ApplicationManager.getApplication().runReadAction((com.intellij.openapi.util.Computable<T>)action::invoke);
  }
}
