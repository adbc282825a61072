/*
 * Test fixture that opens CMake projects, waits for the CMake workspace and its watcher to
 * initialize and for reloads to finish, and then offers helpers for settings, model queries,
 * building, cleaning, compiling and asserting on CMake console messages. Profile and compiler
 * setup reaches the workspace through static test hooks on CMakeWorkspace: a settings configurator
 * and a skip-reload-on-open flag set before a project is opened, and a generation-parameters
 * configurator installed in setUp. That generation configurator adds a shared, JVM-wide cache of
 * CMake compiler-detection results, keyed by compilers, flags and generator, as a "-C" cache
 * script plus copied CMakeFiles. tearDown resets these static hooks, so setUp must run before any
 * initProject call.
 */
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.process.ProcessListener;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManagerEx;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.application.WriteIntentReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.task.ProjectTaskContext;
import com.intellij.testFramework.IndexingTestUtil;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.testFramework.StartupActivityTestUtil;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.util.Function;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrTestCase;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.CidrTestProjectDescription;
import com.jetbrains.cidr.CidrTestUtils;
import com.jetbrains.cidr.cpp.CPPLog;
import com.jetbrains.cidr.cpp.CPPProjectFixture;
import com.jetbrains.cidr.cpp.CPPTestUtil;
import com.jetbrains.cidr.cpp.cmake.model.CMakeCacheFile;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeData;
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters;
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorType;
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils;
import com.jetbrains.cidr.cpp.cmake.model.CMakeMessage;
import com.jetbrains.cidr.cpp.cmake.model.CMakeModel;
import com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.cmake.model.CMakeVariable;
import com.jetbrains.cidr.cpp.cmake.presets.ParseKt;
import com.jetbrains.cidr.cpp.cmake.presets.Preset;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration.BuildAndRunConfigurations;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfigurationType;
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper;
import com.jetbrains.cidr.cpp.execution.build.CMakeBuild;
import com.jetbrains.cidr.cpp.toolchains.MSVC;
import com.jetbrains.cidr.cpp.toolchains.Ninja;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.BuildTargetData;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import com.jetbrains.cidr.execution.ExecutableData;
import com.jetbrains.cidr.execution.ExecutionResult;
import com.jetbrains.cidr.execution.build.CidrBuildResult;
import com.jetbrains.cidr.lang.symbols.symtable.FileSymbolTablesCache;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;
import com.jetbrains.cidr.project.workspace.CidrWorkspaceListener;

import icons.CLionIcons;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

/**
 * The type argument BuildAndRunConfigurations is the unit that the inherited build, clean and run
 * helpers operate on and identify through getConfigBuildId.
 */
public class CMakeProjectFixture extends CPPProjectFixture<BuildAndRunConfigurations> {

  private static final Logger LOG = Logger.getInstance(CMakeProjectFixture.class);

  /**
   * Bounds waitForCMakeToInitialize on both the dispatch thread and background threads; when
   * exceeded, a thread dump is published and a RuntimeException is thrown.
   */
  private static final int CMAKE_WORKSPACE_INITIALIZATION_TIMEOUT_MS = 30000; // 30 sec
  /**
   * Passed to CMakeWorkspace.waitForReloadsToFinish on every waitForReloads call; a change through
   * setCMakeReloadTimeoutMs affects only waits that start afterwards.
   */
  private int myCMakeReloadTimeoutMs = 300000; // 5 min
  /**
   * Assigned on every doOpenProject from the opened directory's root, so it always refers to the
   * most recently opened project.
   */
  private VirtualFile myCMakeListsFile;
  /**
   * When false, doOpenProject returns right after the project opens and skips the initialization
   * wait, the initial reload and the reload wait; tearDown sets it back to true.
   */
  private boolean myReloadOnProjectInit = true;

  static {
    // Runs once when the class is loaded, registering CLion icons for the code insight fixture
    // before any instance exists.
    CidrCodeInsightFixture.addIconsClass(CLionIcons.class);
  }

  public CMakeProjectFixture(@NotNull CidrTestDataFixture testDataFixture) {
    super(testDataFixture);
  }

  public void setCMakeReloadTimeoutMs(int cmakeReloadTimeoutMs) {
    myCMakeReloadTimeoutMs = cmakeReloadTimeoutMs;
  }

  @Override
  public void collectAllowedRoots(@NotNull List<? super String> roots) {
    super.collectAllowedRoots(roots);
    // Added after the superclass roots so the application system directory, where the workspace
    // keeps its cache, is also permitted.
    roots.add(PathManagerEx.getAppSystemDir().toString());
  }

  @NotNull
  public static CMakeGeneratorParameters prepareCMakeProjectCache(@NotNull CMakeGeneratorParameters parameters) {
    // Works on a copy of the options; when an exact "-C" element is already present, no cache
    // script is created and the options pass through unchanged.
    List<String> options = new ArrayList<>(parameters.getAdditionalOptions());
    if (!options.contains("-C")) {
      File cacheScript = createAndCopyCMakeProjectCache(parameters);
      if (cacheScript != null) {
        options.add("-C");
        // The script path is converted into the test environment's path form, so the option also
        // works when CMake runs in a different environment than the JVM.
        options.add(CPPTestUtil.getTestCPPEnvironment().toEnvPath(cacheScript.getPath()));
      }
    }
    return parameters.withAdditionalOptions(options);
  }

  @Nullable
  private static File createAndCopyCMakeProjectCache(@NotNull CMakeGeneratorParameters parameters) {
    // The same name is used to write the script into the cached directory and to read it back in
    // the lookup phase below.
    String cacheFileName = "cache_script.txt";
    List<String> cmakeOptions = parameters.getAdditionalOptions();

    // Returns the first option starting with the name or with "-D" plus the name, stripped of a
    // leading "-D" and trimmed. For example "-DCMAKE_C_COMPILER=/usr/bin/cc" yields
    // "CMAKE_C_COMPILER=/usr/bin/cc", which is why "-D" is prefixed again when the cache
    // generation options are built.
    Function<String, String> getCMakeOption = option -> {
      String result = cmakeOptions.stream().filter(it -> it.startsWith(option) || it.startsWith("-D" + option)).findFirst().orElse(null);
      if (result != null) {
        return StringUtil.trimStart(result, "-D").trim();
      }
      return null;
    };

    String toolchainFile = getCMakeOption.fun("CMAKE_TOOLCHAIN_FILE");
    // The cache key does not include a toolchain file or a preset, so with either of them present
    // no cache is produced and null is returned.
    if (toolchainFile != null) {
      return null;
    }

    if (cmakeOptions.contains(Preset.presetOption)) {
      return null;
    }

    String cCompiler = getCMakeOption.fun("CMAKE_C_COMPILER");
    String cxxCompiler = getCMakeOption.fun("CMAKE_CXX_COMPILER");
    String cFlags = getCMakeOption.fun("CMAKE_C_FLAGS");
    String cxxFlags = getCMakeOption.fun("CMAKE_CXX_FLAGS");
    String generatorFlag = parameters.getGeneratorSpec().asCommandLineOption();

    // Missing options appear as the text "null"; with default compilers and no flags the key is
    // "null:null:null:null:" followed by the generator option, so every such run shares one entry.
    String cacheKey = cCompiler + ":" + cxxCompiler + ":" + cFlags + ":" + cxxFlags + ":" + generatorFlag;

    // Only logs; the action is "Preparing" when generating and "Using" when a cached directory is
    // applied.
    Consumer<String> printLog = action -> {
      if (cCompiler == null && cxxCompiler == null) {
        LOG.debug(action + " CMake project cache for default compilers");
      }
      else {
        LOG.debug(action + " CMake project cache for compilers:\n\t" +
                  StringUtil.notNullize(cCompiler, "CMAKE_C_COMPILER=<default>") + "\n\t" +
                  StringUtil.notNullize(cxxCompiler, "CMAKE_CXX_COMPILER=<default>"));
      }
    };

    var map = ourCMakeProjectCacheDirs;
    // computeIfAbsent gives exactly one FutureResult per key to all threads; locking on it lets
    // the first caller generate while others with the same key wait on the monitor and then find
    // it done. Different keys proceed in parallel.
    FutureResult<File> cachedDirResult = map.computeIfAbsent(cacheKey, ignore -> new FutureResult<>());
    //noinspection SynchronizationOnLocalVariableOrMethodParameter
    synchronized (cachedDirResult) {
      // Done also covers an earlier failure, where null was set, so a failed key is not generated
      // again and later callers get no cache script.
      if (!cachedDirResult.isDone()) {
        printLog.accept("Preparing");

        File tempDir = null;
        File cachedDir = null;
        try {
          // Canonical form avoids symlinked temp paths differing between the directory created
          // here and the paths CMake writes into its cache.
          File sysTempDir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
          tempDir = FileUtil.createTempDirectory(sysTempDir, "cmake_project_cache", "temp", true);
          // An empty CMakeLists.txt is enough for CMake to configure a project in tempDir; only
          // the detection results it leaves behind are harvested below.
          assertTrue(new File(tempDir, "CMakeLists.txt").createNewFile());
          List<String> cacheGenerationOption = new ArrayList<>();
          // Each value still starts with the variable name, as returned by the lookup, so
          // prefixing "-D" rebuilds a complete cache definition.
          if (cCompiler != null) cacheGenerationOption.add("-D" + cCompiler);
          if (cxxCompiler != null) cacheGenerationOption.add("-D" + cxxCompiler);
          if (cFlags != null) cacheGenerationOption.add("-D" + cFlags);
          if (cxxFlags != null) cacheGenerationOption.add("-D" + cxxFlags);

          // For Ninja generators the bundled Ninja is passed as the make program when the test
          // environment provides one; otherwise CMake searches on its own.
          if (CMakeGeneratorType.isNinja(parameters.getGeneratorSpec().getGenerator())) {
            Path ninja = Ninja.getBundledNinja(CPPTestUtil.getTestCPPEnvironment());
            if (ninja != null) {
              cacheGenerationOption.add("-DCMAKE_MAKE_PROGRAM=" + FileUtil.toSystemIndependentName(ninja.toString()));
            }
          }

          CMakeRunner.CMakeOutput output;
          // A test may be emulating CMake failures; the flag is switched off for this one run and
          // restored in finally, so cache generation runs CMake for real and the test's setting
          // survives.
          boolean errorInTests = CMakeRunner.getEmulateCMakeExecutionErrorInTests();
          try {
            CMakeRunner.setEmulateCMakeExecutionErrorInTests(false);
            output = CMakeGeneratorUtils.runCMakeGenerator(CPPTestUtil.getTestCPPEnvironment(),
                                                           tempDir.toPath(), tempDir.toPath(),
                                                           cacheGenerationOption, generatorFlag);
          }
          finally {
            CMakeRunner.setEmulateCMakeExecutionErrorInTests(errorInTests);
          }

          // A non-zero exit raises an assertion error, which the catch below turns into a null
          // cached result and a RuntimeException.
          assertEquals("Non-zero exit code:\n" + output.getOutput(), 0, output.getExitCode());
          cachedDir = FileUtil.createTempDirectory(sysTempDir, "cmake_project_cache", null, true);
          // CMake keeps detection results in a version-named directory such as "3.28.1", matched
          // by digits, a dot, digits; the first match is used and only its ".cmake" files are
          // copied.
          File[] files = new File(tempDir, "CMakeFiles").listFiles(it -> it.isDirectory() && it.getName().matches("\\d+\\.\\d+.*"));
          assertTrue("CMake checks dir not found in " + tempDir, files != null && files.length > 0);
          File checksDir = files[0];
          FileUtil.copyDir(checksDir, new File(cachedDir, "CMakeFiles/" + checksDir.getName()), each -> each.getName().endsWith(".cmake"));
          // CMakeCache.txt is read as UTF-8; its variables become the contents of the cache
          // script.
          CMakeCacheFile cacheFile = new CMakeCacheFile(new File(tempDir, "CMakeCache.txt"), "UTF-8");

          StringBuilder cacheScriptText = new StringBuilder();
          for (CMakeVariable eachVar : cacheFile.getVariables()) {
            // Skipped entries are UNINITIALIZED and STATIC variables, CMAKE_HOME_DIRECTORY, which
            // would point at the temporary project, and the "-ADVANCED" markers, which become
            // mark_as_advanced lines instead.
            if (eachVar.getType() != CMakeVariable.Type.UNINITIALIZED &&
                eachVar.getType() != CMakeVariable.Type.STATIC &&
                !eachVar.getName().equals("CMAKE_HOME_DIRECTORY") &&
                !eachVar.getName().endsWith("-ADVANCED")) {
              // Values go inside a [==[ ]==] bracket argument so quotes, semicolons and
              // backslashes stay literal. A FILEPATH variable CMAKE_C_COMPILER with value
              // /usr/bin/cc becomes set(CMAKE_C_COMPILER [==[/usr/bin/cc]==] CACHE FILEPATH
              // "description").
              cacheScriptText.append(
                "set(" + eachVar.getName() + " [==[" + StringUtil.notNullize(eachVar.getValue()) + "]==] " +
                "CACHE " + eachVar.getType() + " \"" + StringUtil.notNullize(eachVar.getDescription()) + "\")" +
                "\n");
              CMakeVariable advMarker = cacheFile.getVariable(eachVar.getName() + "-ADVANCED");
              // Only a marker whose value is exactly "1" marks the variable as advanced in the
              // script.
              if (advMarker != null && advMarker.getValue() != null && advMarker.getValue().equals("1")) {
                cacheScriptText.append("mark_as_advanced(" + eachVar.getName() + ")\n");
              }
            }
          }

          FileUtil.writeToFile(new File(cachedDir, cacheFileName), cacheScriptText.toString());

          // Publishing the directory completes the future, so threads waiting on this key continue
          // straight to the lookup below.
          cachedDirResult.set(cachedDir);
        }
        catch (Throwable e) {
          // Completing with null before rethrowing keeps other callers from blocking forever and
          // makes them skip the cache; a partially written cachedDir is removed.
          cachedDirResult.set(null);
          if (cachedDir != null) {
            FileUtil.delete(cachedDir);
          }
          throw new RuntimeException("Cannot generate a CMake cache project. ", e);
        }
        finally {
          // The temporary project is removed on success and on failure; only cachedDir outlives
          // this call.
          if (tempDir != null) {
            FileUtil.delete(tempDir);
          }
        }
      }
    }

    try {
      // After the synchronized block the future for this key has been completed, by this thread or
      // an earlier one, so the 1 ms timeout only retrieves the stored value.
      File cachedDir = cachedDirResult.get(1, TimeUnit.MILLISECONDS);
      if (cachedDir == null) return null;
      printLog.accept("Using");
      // Each use copies the cached CMakeFiles tree into the generation directory of the project
      // being configured, alongside returning the script path for "-C".
      FileUtil.copyDir(new File(cachedDir, "CMakeFiles"), new File(parameters.getGenerationDir(), "CMakeFiles"));
      File cacheScriptFile = new File(cachedDir, cacheFileName);
      UsefulTestCase.assertExists(cacheScriptFile);
      return cacheScriptFile;
    }
    catch (Throwable e) {
      // Failures while reading the result or copying files are wrapped with a message that
      // separates them from generation failures.
      throw new RuntimeException("Cannot copy the CMake cache project. ", e);
    }
  }

  public void initProject(@NotNull String relativeProjectPath, List<String> configsToGenerate) throws Exception {
    // Each name becomes one default profile, replacing all existing profiles when the project is
    // opened.
    initProject(relativeProjectPath, getSettingsConfigurator(configsToGenerate));
  }

  @NotNull
  public Consumer<CMakeSettings> getSettingsConfigurator(List<String> configsToGenerate) {
    // Runs inside a write action, replacing every profile with one new profile per name; an empty
    // list leaves the settings without profiles.
    return settings -> WriteAction.runAndWait(
      () -> settings.setProfiles(ContainerUtil.map(configsToGenerate, each -> new CMakeSettings.Profile(each))));
  }

  public void initProject(@NotNull String relativeProjectPath, CMakeSettings.Profile profile) throws Exception {
    initProject(relativeProjectPath, settings -> settings.setProfiles(Collections.singletonList(profile)));
  }

  public void initProject(@NotNull String relativeProjectPath, @NotNull String compiler) throws Exception {
    // The same compiler path is used for C and C++ through the two-argument
    // updateCMakeSettingsConfig.
    initProject(relativeProjectPath, settings -> updateCMakeSettingsConfig(settings, compiler));
  }

  public void initOrUpdateProjectWithCompiler(@NotNull String relativeProjectPath, @NotNull String compiler) throws Exception {
    initOrUpdateProjectWithCompilerAndProfiles(relativeProjectPath, compiler, null);
  }

  public void initOrUpdateProjectWithCompilerAndProfiles(@NotNull String relativeProjectPath,
                                                         @NotNull String compiler,
                                                         @Nullable List<String> profiles) throws Exception {
    // Profiles are replaced before compiler options are applied, so the options land on the new
    // profiles. Inside this write action updateCMakeSettingsConfig skips its own reload wait
    // because read access is held.
    var configurator = (Consumer<CMakeSettings>)settings ->
      WriteAction.runAndWait(() -> {
        if (profiles != null) {
          getSettingsConfigurator(profiles).accept(settings);
        }
        updateCMakeSettingsConfig(settings, compiler);
      });
    // An opened project has its live settings changed and then waits for the reload here;
    // otherwise the configurator is applied when the project opens.
    if (isProjectInitialized()) {
      configurator.accept(getCMakeSettings());
      waitForReloads();
    }
    else {
      initProject(relativeProjectPath, configurator);
    }

    // Runs in both branches, so callers can query indexes as soon as this returns.
    IndexingTestUtil.waitUntilIndexesAreReady(getProject());
  }

  public void initProject(@NotNull String relativeProjectPath,
                          List<String> configsToGenerate, FileSymbolTablesCache.SymbolsProperties.SymbolsKind buildSymbolTables) throws Exception {
    // The configurator is stored statically before opening because the workspace reads it during
    // project open, and projectChangedSomehow reads it again to decide whether a project can be
    // reused.
    CMakeWorkspace.setSettingsConfiguratorInTests(getSettingsConfigurator(configsToGenerate));
    super.initProject(new CidrTestProjectDescription(relativeProjectPath), buildSymbolTables);
  }

  public void initProject(@NotNull String relativeProjectPath, @Nullable Consumer<CMakeSettings> configurator) throws Exception {
    // A null configurator clears any earlier one, so the project opens with default settings.
    CMakeWorkspace.setSettingsConfiguratorInTests(configurator);
    super.initProject(relativeProjectPath);
  }

  @Override
  protected boolean projectChangedSomehow(@NotNull Project project) {
    // The project counts as changed when the expected settings location differs from the current one
    final Consumer<CMakeSettings> configurator = CMakeWorkspace.getSettingsConfiguratorInTests();
    // A fresh CMakeSettings with the configurator applied stands for what a newly opened project
    // would get; only locations are compared, and otherwise the superclass decides.
    final CMakeSettings.State expectedSettingsState;
    if (configurator != null) {
      CMakeSettings settings = new CMakeSettings(project);
      configurator.accept(settings);
      expectedSettingsState = settings.getCMakeState();
    }
    else {
      expectedSettingsState = new CMakeSettings(project).getCMakeState();
    }
    final CMakeSettings.State currentSettingsState = CMakeSettings.getInstance(project).getCMakeState();
    if (!expectedSettingsState.equalsLocation(currentSettingsState))
      return true;

    return super.projectChangedSomehow(project);
  }

  @Override
  public void setUp(@NotNull String testClassFQN, @NotNull String testName) throws Exception {
    super.setUp(testClassFQN, testName);
    // Runs after the superclass setup, so every test generates with the shared compiler-detection
    // cache unless it calls useCMakeProjectsCache(false).
    useCMakeProjectsCache(true);
  }

  public void useCMakeProjectsCache(boolean use) {
    if (use) {
      // Every later CMake generation passes its parameters through prepareCMakeProjectCache, which
      // may add a "-C" script; null removes that step.
      CMakeWorkspace.setGenerationParametersConfigurator(parameters -> prepareCMakeProjectCache(parameters));
    }
    else {
      CMakeWorkspace.setGenerationParametersConfigurator(null);
    }
  }

  @Override
  public void tearDown() throws Exception {
    // The reset runs inside try so the superclass teardown still runs when clearing the static
    // workspace test settings throws.
    try {
      myReloadOnProjectInit = true;
      CMakeWorkspace.clearTestSettings();
    }
    finally {
      super.tearDown();
    }
  }

  public void setDontReloadOnProjectInit() {
    myReloadOnProjectInit = false;
  }

  public void setReloadOnProjectInit() {
    myReloadOnProjectInit = true;
  }

  @Override
  @NotNull
  protected Project doOpenProject(final @NotNull VirtualFile projectDir, boolean isInitProject) {
    boolean isSkipReloadOnProjectOpenInTests = CMakeWorkspace.getSkipReloadOnProjectOpenInTests();
    LOG.debug("Opening CMake project " + projectDir.getName() + ", isInit = " + isInitProject + ", current thread = " + Thread.currentThread());

    if (isInitProject) {
      CMakeWorkspace.setSkipReloadOnProjectOpenInTests(true);
    }

    Project project;
    try {
      project = ProjectUtil.openOrImport(projectDir.toNioPath(), openProjectOptions);
      assertNotNull("Project was not opened for " + projectDir, project);
      // Startup activities must finish before the workspace is queried; otherwise initialization
      // might still be pending.
      StartupActivityTestUtil.waitForProjectActivitiesToComplete(project);
    }
    finally {
      if (isInitProject) {
        CMakeWorkspace.setSkipReloadOnProjectOpenInTests(isSkipReloadOnProjectOpenInTests);
      }
    }

    // Null when the opened directory has no CMakeLists.txt at its root.
    myCMakeListsFile = projectDir.findFileByRelativePath("CMakeLists.txt");

    if (!myReloadOnProjectInit) return project;

    // Waits for CMakeWorkspace and its watcher before any reload is scheduled, because reload and
    // waitForReloads use the workspace.
    waitForCMakeToInitialize(project);

    if (isInitProject && !isSkipReloadOnProjectOpenInTests) {
      LOG.debug("Initial reload");
      reload(project);
    }

    if (!isSkipReloadOnProjectOpenInTests) {
      try {
        waitForReloads(project);
      }
      catch (TimeoutException e) {
        // Timeout is turned into an AssertionError so the test fails directly instead of
        // propagating a checked exception from doOpenProject.
        throw new AssertionError("CMake project reload timed-out", e);
      }
    }

    return project;
  }

  public void openProjectWithoutReloadingCMake() throws Exception {
    // Afterwards the flag is set to false, not to the value it had before this call.
    CMakeWorkspace.setSkipReloadOnProjectOpenInTests(true);
    try {
      openProject();
    }
    finally {
      CMakeWorkspace.setSkipReloadOnProjectOpenInTests(false);
    }
  }

  @Override
  protected void checkCPPProjectOpenedCorrectly() {
    // With no matchers, every console tab must contain zero error messages, since the count of
    // errors per tab has to equal the number of matchers.
    assertErrors();
  }

  @Override
  protected void addProjectCleanUpRunnables(List<ThrowableRunnable<Throwable>> list) {
    // Added before the superclass clean-up runnables, so the watcher is shut down first
    list.add(() -> {
      CPPLog.LOG.debug("Cleaning test project. Shutting down CMakeWorkspaceWatcher");
      getCMakeWorkspace().shutdownWatcher();
    });

    super.addProjectCleanUpRunnables(list);

    // Runs after the superclass clean-ups; deletion failure only logs a warning, and the refresh
    // lets the virtual file system notice the removed directory. Nothing happens when no project
    // was opened.
    list.add(() -> {
      Project project = getProjectUnchecked();
      if (project != null) {
        File dir = CMakeWorkspace.getProjectCacheDir(project).toFile();
        if (!FileUtil.delete(dir)) {
          CPPLog.LOG.warn("Cannot delete CMake cache directory: " + dir);
        }
        LocalFileSystem.getInstance().refreshIoFiles(Collections.singletonList(dir));
      }
    });
  }

  @Override
  @NotNull
  public CMakeWorkspace getCidrWorkspace() {
    return getCMakeWorkspace();
  }

  @Override
  public OCWorkspace.@NotNull ModifiableModel getWorkspaceModifiableModel(boolean clear) {
    // "CMake" selects the workspace's CMake model; clear is passed through unchanged.
    return getWorkspace().getModifiableModel("CMake", clear);
  }

  @NotNull
  public CMakeWorkspace getCMakeWorkspace() {
    return getCMakeWorkspace(getProject());
  }

  @NotNull
  public CMakeWorkspace getCMakeWorkspace(@NotNull Project project) {
    return CMakeWorkspace.getInstance(project);
  }

  public CMakeSettings getCMakeSettings() {
    return getCMakeWorkspace().getSettings();
  }

  public void updateCMakeSettingsConfig(Function<CMakeSettings.Profile, CMakeSettings.Profile> converter) {
    updateCMakeSettingsConfig(getCMakeSettings(), converter);
  }

  /**
   * The converter maps every profile inside a write action. The reload wait is skipped when the
   * project is not yet initialized or opened, and when the caller holds read access, as in the
   * write action of initOrUpdateProjectWithCompilerAndProfiles.
   */
  public void updateCMakeSettingsConfig(CMakeSettings settings, Function<CMakeSettings.Profile, CMakeSettings.Profile> converter) {
    WriteAction.runAndWait(() -> settings.setProfiles(ContainerUtil.map(settings.getProfiles(), converter)));
    try {
      if (isProjectInitialized() && isProjectOpened() && !ApplicationManager.getApplication().isReadAccessAllowed()) {
        waitForReloads();
      }
    }
    catch (TimeoutException e) {
      throw new RuntimeException(e);
    }
  }

  public void updateCMakeSettingsConfig(CMakeSettings settings, @NotNull String compilerPath) {
    updateCMakeSettingsConfig(settings, compilerPath, compilerPath);
  }

  public void updateCMakeSettingsConfig(CMakeSettings settings, @Nullable String cCompilerPath, @Nullable String cppCompilerPath) {
    // Canonical paths keep the generated options stable; a null input stays null and contributes
    // no compiler option.
    String canonicalC = FileUtil.toCanonicalPath(cCompilerPath);
    String canonicalCpp = FileUtil.toCanonicalPath(cppCompilerPath);

    String cFlags = null;
    String cxxFlags = null;
    // For clang-cl the toolchain's MSVC architecture selects a bitness flag, added to both C and
    // C++ flags; when no flag exists for the architecture, none is added.
    if (canonicalCpp != null && (canonicalCpp.endsWith("clang-cl.exe") || canonicalCpp.endsWith("clang-cl"))) {
      var options = MSVC.getOptions(CPPTestUtil.getTestCPPEnvironment().getToolchain().getToolSetOptions());
      MSVC.Arch arch = options.component1();
      String bitnessFlag = MSVC.getClangClBitnessFlag(arch);
      if (bitnessFlag != null) {
        cFlags = "-DCMAKE_C_FLAGS=" + bitnessFlag;
        cxxFlags = "-DCMAKE_CXX_FLAGS=" + bitnessFlag;
      }
    }

    // Effectively final copies for use in the lambda below.
    String finalCFlags = cFlags;
    String finalCxxFlags = cxxFlags;
    // Every profile's generation options are replaced by this string. With g++ and gcc and no
    // flags the result is -DCMAKE_CXX_COMPILER="..." -DCMAKE_C_COMPILER="..." followed by two
    // spaces; these options are what createAndCopyCMakeProjectCache later reads to build its cache
    // key.
    updateCMakeSettingsConfig(settings, c -> c.withGenerationOptions(
      ((canonicalCpp == null) ? "" : "-DCMAKE_CXX_COMPILER=\"" + CPPTestUtil.getTestCPPEnvironment().toEnvPath(canonicalCpp) + "\"") + " " +
      ((canonicalC == null) ? "" : "-DCMAKE_C_COMPILER=\"" + CPPTestUtil.getTestCPPEnvironment().toEnvPath(canonicalC) + "\"") + " " +
      (finalCFlags == null ? "" : finalCFlags) + " " +
      (finalCxxFlags == null ? "" : finalCxxFlags)));
  }

  @Nullable
  public CMakeModel getModel() {
    return getCMakeWorkspace().getModel();
  }

  public void reload(@NotNull Project project) {
    // Initialization comes first so the scheduled reload goes to a ready workspace; the wait's
    // timeout becomes a RuntimeException.
    waitForCMakeToInitialize(project);
    getCMakeWorkspace(project).scheduleReload(true);
    try {
      waitForReloads(project);
    }
    catch (TimeoutException e) {
      throw new RuntimeException(e);
    }
  }

  public void reload() {
    reload(getProject());
  }

  public void waitForReloads() throws TimeoutException {
    waitForReloads(getProject());
  }

  public void waitForReloads(@NotNull Project project) throws TimeoutException {
    // Pending events are dispatched on the event thread first, so reloads that those events would
    // schedule are queued before waiting starts.
    UIUtil.invokeAndWaitIfNeeded((Runnable)PlatformTestUtil::dispatchAllEventsInIdeEventQueue);

    getCMakeWorkspace(project).waitForReloadsToFinish(myCMakeReloadTimeoutMs);

    // After reloads, waits for the file refresh that follows them, but only when a project is
    // open.
    waitForVfsRefresh();
  }

  public void waitForCMakeToInitialize() {
    waitForCMakeToInitialize(getProject());
  }

  public void runAndWaitForReloadScheduled(@NotNull Runnable runnable) {
    // The listener is subscribed before the runnable runs, so a reload scheduled synchronously by
    // it is still counted; the connection is released with the test root disposable.
    final Semaphore reloadScheduledSemaphore = new Semaphore(0);
    getProject().getMessageBus().connect(getTestRootDisposable()).subscribe(CMakeWorkspaceListener.TOPIC, new CMakeWorkspaceListener() {
      @Override
      public void reloadingScheduled() {
        reloadScheduledSemaphore.release();
      }
    });

    runnable.run();

    try {
      // Fails with "timeout" when no reload is scheduled within one minute of the runnable
      // finishing.
      assertTrue("timeout", reloadScheduledSemaphore.tryAcquire(1L, TimeUnit.MINUTES));
    }
    catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  public void waitForCMakeToInitialize(@NotNull Project project) {
    LOG.debug("Waiting for CMakeWorkspace and CMakeWorkspaceWatcher to initialize");

    CompletableFuture<Boolean> initialized = new CompletableFuture<>();
    // Subscribing before checking the current state means an initialization event fired in between
    // is not missed; completing an already completed future has no effect.
    project.getMessageBus().connect(getTestRootDisposable()).subscribe(CidrWorkspaceListener.TOPIC, new CidrWorkspaceListener() {
      @Override
      public void initialized(@NotNull CidrWorkspace workspace) {
        UsefulTestCase.assertInstanceOf(workspace, CMakeWorkspace.class);
        // The event must come from a CMake workspace whose watcher is already initialized;
        // otherwise the listener fails the assertion.
        Assert.assertTrue("CMakeWorkspaceWatcher is not initialized, but CMakeWorkspace is", ((CMakeWorkspace)workspace).isWatcherInitialized());
        initialized.complete(true);
      }
    });

    CMakeWorkspace workspace = getCMakeWorkspace(project);
    if (workspace.isInitialized() && workspace.isWatcherInitialized()) {
      initialized.complete(true);
    }

    try {
      // On the dispatch thread the wait keeps dispatching events, since initialization may need
      // that thread; other threads block on the future.
      if (ApplicationManager.getApplication().isDispatchThread()) {
        CidrTestCase.waitAndDispatchEvents(initialized, CMAKE_WORKSPACE_INITIALIZATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
      }
      else {
        initialized.get(CMAKE_WORKSPACE_INITIALIZATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
      }
    }
    catch (ExecutionException | InterruptedException | TimeoutException e) {
      // Any failure or timeout publishes a thread dump for the current test and reports its path
      // in the exception.
      Path dumpPath = CidrTestUtils.publishThreadDump(myCurrentTestName);
      throw new RuntimeException("CMakeWorkspace wasn't initialized in time. See thread dump at " + dumpPath, e);
    }
  }

  private void waitForVfsRefresh() {
    if (!isProjectOpened()) return;
    CMakeTestVfsRefreshService.getInstance(getProject()).waitForVfsRefresh();
  }

  @NotNull
  public VirtualFile getCMakeListsFile() {
    return myCMakeListsFile;
  }

  @NotNull
  public static String[] getMissingFilesInTargetCMakeErrors(String missingFileName) {
    // The expected error texts depend on the CMake version in use: 3.11 and later report missing
    // sources, older versions report that the link language cannot be determined.
    if (CPPTestUtil.getTestCMakeParsedVersion().isOrGreaterThan(3, 11)) {
      return new String[]{missingFileName, "No SOURCES given to target"};
    }
    return new String[]{missingFileName, "CMake can not determine linker language for target", "Cannot determine link language for target"};
  }

  public void assertErrors(final String... matches) {
    // Only error-level messages are compared, in every tab; each tab must hold exactly as many
    // errors as matchers.
    doAssertHasMessages(null /* any tab */, Arrays.asList(matches), false, it -> it.getLevel().isError());
  }

  public void assertErrorsInConfiguration(String config, final String... matches) {
    doAssertHasMessages(config, Arrays.asList(matches), false, it -> it.getLevel().isError());
  }

  public void assertMessages(final String... matches) {
    doAssertHasMessages(null /* any tab */, Arrays.asList(matches), false, Conditions.alwaysTrue());
  }

  public void assertMessagesRegexp(final String... matches) {
    doAssertHasMessages(null /* any tab */, Arrays.asList(matches), true, Conditions.alwaysTrue());
  }

  public void assertMessagesRegexpInConfiguration(String config, final String... matches) {
    doAssertHasMessages(config, Arrays.asList(matches), true, Conditions.alwaysTrue());
  }

  public void assertWarnings(final String... matches) {
    doAssertHasMessages(null /* any tab */, Arrays.asList(matches), false, it -> it.getLevel().isWarning());
  }

  /**
   * Returns without checking when the workspace is not initialized or the toolset runs in Docker.
   * For each checked tab the message count must equal the matcher count, and the message at each
   * index must contain the matcher at that index or, in regexp mode, match it with DOTALL so "."
   * crosses the joined lines. For example, assertErrors("foo") passes for a single error "error:
   * foo bar" and fails when the tab holds two errors.
   */
  private <V> void doAssertHasMessages(String configNameOrNull,
                                       List<String> allMatchers,
                                       boolean regexp,
                                       Condition<CMakeMessage> filter) {
    if (!getCMakeWorkspace().isInitialized()) return;

    if (CPPTestUtil.getTestToolSet().isDocker()) {
      LOG.warn("messages are not asserted for docker toolchain as cmake output parser does not work with async stdout/stderr");
      return;
    }

    final LinkedHashMap<String /* tab name */, List<String /* errors */>> tabsWithErrors = new LinkedHashMap<>();

    doWithCMakeConsole(() -> collectErrors(getCMakeWorkspace().getConsole().getMessages(), tabsWithErrors, filter));

    // Tabs with no matching messages still appear with empty lists, so this fails only when the
    // console has no tabs at all.
    assertFalse("No output tabs", tabsWithErrors.isEmpty());

    for (String tabName : configNameOrNull == null
                          ? tabsWithErrors.keySet()
                          : Collections.singleton(configNameOrNull)) {
      List<String> errors = tabsWithErrors.get(tabName);
      String formattedErrors = UsefulTestCase.toString(errors);
      assertEquals(formattedErrors, allMatchers.size(), errors.size());

      final String formattedMatchers = UsefulTestCase.toString(allMatchers);
      for (int i = 0; i < allMatchers.size(); i++) {
        String eachMatcher = allMatchers.get(i);
        String eachError = errors.get(i);
        if (regexp) {
          assertTrue("Expected messages in tab " + tabName + ": \n" + formattedMatchers + "\n\nActual:\n" + formattedErrors,
                     Pattern.compile(eachMatcher, Pattern.DOTALL).matcher(eachError).find());
        }
        else {
          assertTrue("Expected messages in tab " + tabName + ": \n" + formattedMatchers + "\n\nActual:\n" + formattedErrors,
                     eachError.contains(eachMatcher));
        }
      }
    }
  }

  private static void collectErrors(CMakeData<List<CMakeMessage>> messages,
                                    LinkedHashMap<String, List<String /* errors */>> tabsWithErrorsResult,
                                    Condition<CMakeMessage> filter) {
    for (Map.Entry<String, List<CMakeMessage>> eachTab : messages.getAll().entrySet()) {
      List<String> filteredMessages = new ArrayList<>();
      for (CMakeMessage eachMessage : eachTab.getValue()) {
        // A multi-line message becomes one string joined by "\n", which is why regex matching uses
        // DOTALL.
        if (filter.value(eachMessage)) filteredMessages.add(StringUtil.join(eachMessage.getText(), "\n"));
      }
      tabsWithErrorsResult.put(eachTab.getKey(), filteredMessages);
    }
  }

  public void doWithCMakeConsole(Runnable r) {
    // Runs on the event thread and waits, inside a write-intent read action, after dispatching
    // pending events so console updates already queued are visible to r.
    UIUtil.invokeAndWaitIfNeeded((Runnable)() -> {
      WriteIntentReadAction.run((Runnable)() -> {
        PlatformTestUtil.dispatchAllEventsInIdeEventQueue();

        r.run();
      });
    });
  }

  @Nullable
  public CMakeTarget findModelTarget(@NotNull String name) {
    for (CMakeTarget each : getModelTargets()) {
      if (each.getName().equals(name)) return each;
    }
    return null;
  }

  @NotNull
  public List<CMakeTarget> getModelTargets() {
    return getCMakeWorkspace().getModelTargets();
  }

  public void assertModelTargets(String... expectedNames) {
    assertModelTargets(Arrays.asList(expectedNames));
  }

  public void assertModelTargets(List<String> expectedNames) {
    // Compares target names without regard to order.
    UsefulTestCase.assertSameElements(ContainerUtil.map(getModelTargets(), target -> target.getName()), expectedNames);
  }

  @NotNull
  public File getModelGenerationDir(@NotNull String configName) {
    return getModelConfigurationData(configName).getGenerationDir();
  }

  @NotNull
  public CMakeModelConfigurationData getModelConfigurationData(@NotNull String configName) {
    // Throws NoSuchElementException when no model configuration has the given name.
    return getCMakeWorkspace().getModelConfigurationData().stream().filter(it -> it.getConfigName().equals(configName)).findFirst().get();
  }

  @Nullable
  public File findProductFile(String targetName) {
    // Uses the "Debug" configuration.
    return findProductFile(targetName, "Debug");
  }

  @NotNull
  public File getProductFile(String targetName, String configurationName) {
    File productFile = findProductFile(targetName, configurationName);
    assertNotNull("Null product file for name: " + targetName, productFile);
    return productFile;
  }

  @NotNull
  public File getProductFile(String targetName) {
    return getProductFile(targetName, "Debug");
  }

  @Nullable
  public File findProductFile(String targetName, String configurationName) {
    CMakeConfiguration configuration = getBuildConfiguration(targetName, configurationName).buildConfiguration;
    assertNotNull(configuration);
    return configuration.getProductFile();
  }

  @NotNull
  public BuildAndRunConfigurations getBuildConfiguration(String targetName, String configurationName) {
    CMakeBuildConfigurationHelper myBuildConfigurationHelper = new CMakeBuildConfigurationHelper(getProject());
    CMakeTarget target = myBuildConfigurationHelper.findFirstSuitableTarget(targetName);
    CMakeConfiguration configuration = myBuildConfigurationHelper.findConfiguration(target, configurationName);
    assertNotNull(configuration);
    return new BuildAndRunConfigurations(configuration);
  }

  public String buildConfiguration(String targetName) throws Exception {
    return buildConfiguration(targetName, "Debug");
  }

  public String buildConfiguration(String targetName, String configurationName) throws Exception {
    return buildConfiguration(getBuildConfiguration(targetName, configurationName));
  }

  public String buildConfiguration(BuildAndRunConfigurations configurations) throws Exception {
    return buildConfiguration(configurations, false);
  }

  public String buildConfiguration(BuildAndRunConfigurations configurations, boolean allowBuildToFail) throws Exception {
    // Every buildable element of the configurations is built in one call; the result pair carries
    // success first and the build output second.
    List<CidrBuildConfiguration> buildableElements = CMakeBuild.getBuildableElements(configurations);
    Pair<Boolean, String> result = buildConfiguration(buildableElements.toArray(new CidrBuildConfiguration[0]));
    if (!allowBuildToFail) {
      // Unless failure is allowed, a failed build fails the test with the build output as message;
      // the output is returned either way.
      assertTrue(result.second, result.first);
    }
    return result.second;
  }

  public void cleanConfiguration(String targetName) throws Exception {
    cleanConfiguration(getBuildConfiguration(targetName, "Debug"));
  }

  public void cleanConfiguration(String targetName, String configurationName) throws Exception {
    cleanConfiguration(getBuildConfiguration(targetName, configurationName));
  }

  public void cleanConfiguration(BuildAndRunConfigurations configurations) throws Exception {
    // Only the build configuration is cleaned; a failed clean fails the test with the clean output
    // as message.
    Pair<Boolean, String> result = cleanConfiguration(configurations.buildConfiguration);
    assertTrue(result.second, result.first);
  }

  public Pair<Boolean, String> installConfiguration(String targetName, String configurationName) throws Exception {
    BuildAndRunConfigurations configurations = getBuildConfiguration(targetName, configurationName);
    return installConfiguration(configurations.buildConfiguration);
  }

  public void compileFile(String targetName, String configurationName, String makeTargetName, boolean allowToFail) throws Exception {
    BuildAndRunConfigurations configurations = getBuildConfiguration(targetName, configurationName);
    // The build runs through CoroutineHelperKt.wrap, which hands back an ExecutionResult; with
    // allowToFail a failing compile does not fail the test.
    doExecuteConfig(allowToFail, null,
                    listener -> CoroutineHelperKt.wrap(
                      () -> CMakeBuild.compileFile(getProject(), configurations, makeTargetName, null, null, listener)));
  }

  public void compileFile(String targetName, String configurationName, VirtualFile file, boolean allowToFail) throws Exception {
    BuildAndRunConfigurations configurations = getBuildConfiguration(targetName, configurationName);
    // The same file is passed as both file arguments and the label names it.
    doExecuteConfig(allowToFail, null,
                    listener -> CoroutineHelperKt.compileSingleFile(getProject(),
                                                                    file, file,
                                                                    configurations,
                                                                    "compile " + file.getName(),
                                                                    listener, new ProjectTaskContext()));
  }

  @Override
  protected ExecutionResult<CidrBuildResult> doBuildOrCleanConfig(@NotNull BuildAndRunConfigurations config,
                                                                  boolean build,
                                                                  @Nullable ProcessListener listener) {
    // One override serves both build and clean; the flag selects which CMakeBuild call is wrapped.
    return build
           ? CoroutineHelperKt.wrap(() -> CMakeBuild.build(getProject(), config, listener))
           : CoroutineHelperKt.wrap(() -> CMakeBuild.clean(getProject(), config, listener));
  }

  @Override
  public BuildAndRunConfigurations getBuildConfiguration(@NotNull CidrRunConfiguration runConfiguration,
                                                         @Nullable ExecutionTarget target) {
    // Only CMake application run configurations are supported; the profile comes from the
    // configuration name recorded when the run configuration was created.
    assertTrue(runConfiguration instanceof CMakeAppRunConfiguration);

    String profileName = getTestProfileNameFor(runConfiguration);
    return ((CMakeAppRunConfiguration)runConfiguration).getBuildAndRunConfigurations(profileName);
  }


  @NotNull
  public static String getTestProfileNameFor(@NotNull CidrRunConfiguration runConfiguration) {
    // The configuration name stored with the run configuration is the profile name; a run
    // configuration created without one fails here.
    String profileName = runConfiguration.getTargetAndConfigurationData().configurationName;
    assertNotNull("Profile name was not specified when run configuration was created for the test", profileName);
    return profileName;
  }

  public BuildAndRunConfigurations createBuildConfiguration(@Nullable String target,
                                                            @Nullable String configurationName) throws Exception {

    return getBuildConfiguration((CidrRunConfiguration)createRunConfiguration(target, configurationName));
  }

  public CMakeAppRunConfiguration createRunConfiguration(@Nullable String target,
                                                         @Nullable String configurationName) throws Exception {
    // The fixture's project name, which is the model's when loaded, is used together with the
    // target and configuration.
    BuildTargetAndConfigurationData data = new BuildTargetAndConfigurationData(getProjectName(), target, configurationName);

    var configuration = (CMakeAppRunConfiguration)createRunConfiguration(CMakeAppRunConfigurationType.getInstance(), data, null).getConfiguration();
    // With a target name, the executable is set to that same target; with null the configuration
    // is left as created.
    if (data.target != null) {
      configuration.setExecutableData(new ExecutableData(data.target));
    }
    return configuration;
  }

  public static void convertFileToDefaultCharset(File file) throws IOException {
    // Text is read as UTF-8 and written back in the JVM default charset; when the default is UTF-8
    // the bytes stay the same.
    String text = FileUtil.loadFile(file, StandardCharsets.UTF_8);
    FileUtil.writeToFile(file, text.getBytes(Charset.defaultCharset()));
  }

  @Override
  protected String getConfigBuildId(@NotNull BuildAndRunConfigurations config) {
    // Each configuration contributes name|product file|target name|project name. The run
    // configuration's part follows the build part with no separator, and a run executable is
    // appended after "|". For example, a Debug build of "app" with no run configuration or
    // executable gives "Debug|<product file>|app|<project name>".
    Function<CMakeConfiguration,String> configurationId = (configuration) ->
      configuration.getName() +
      "|" +
      configuration.getProductFile() +
      "|" +
      configuration.getTarget().getName() +
      "|" +
      configuration.getTarget().getProjectName();
    StringBuilder id = new StringBuilder();
    id.append(configurationId.fun(config.buildConfiguration));
    if (config.runConfiguration != null) {
      id.append(configurationId.fun(config.runConfiguration));
    }
    if (config.runExecutable != null) {
      id.append("|").append(config.runExecutable);
    }
    return id.toString();
  }

  @Override
  @NotNull
  public String getProjectName() {
    CMakeModel model = getModel();
    // The model's project name is used once a model exists; before that the superclass name is
    // returned.
    return model != null ? model.getProjectName() : super.getProjectName();
  }

  public void setExecutableTarget(CMakeAppRunConfiguration runConfiguration, String targetName, String configurationName) {
    CMakeConfiguration execConf = getBuildConfiguration(targetName, configurationName).buildConfiguration;
    assertNotNull(execConf);
    // The run configuration's executable becomes the target of the build configuration found for
    // the given names.
    runConfiguration.setExecutableData(new ExecutableData(new BuildTargetData(execConf.getTarget())));
  }

  public void assertCMakeDependencyFiles(String... expectedRelativePaths) {
    // Preset files are removed from the model's dependency files before comparing them with the
    // expected relative paths.
    assertIOFiles(ContainerUtil.filter(getModel().getCMakeDependencyFiles(), file -> !ParseKt.isPresetFile(file)), expectedRelativePaths);
  }

  /**
   * Static and shared by every fixture in the JVM, so generated caches survive across tests;
   * entries are added only in createAndCopyCMakeProjectCache and are never removed here, so a
   * failed (null) result for a key persists.
   */
  private static final Map<String/*key*/, FutureResult<File>> ourCMakeProjectCacheDirs = new ConcurrentHashMap<>();
}
