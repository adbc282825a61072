/*
 * Helper for CMake model tests. It copies a test project into a temporary directory and rewrites
 * the cmake_minimum_required line of its main CMakeLists.txt. It then builds generator parameters
 * for named profiles, runs CMakePlainGenerator on them, and wraps the resulting model and the
 * collected messages in a GenerateInfo. The usual order is prepareTestData, then one of the
 * config/debug variants for each profile, then generateProject, then the find, get and assert
 * helpers, which walk the model's targets and their build configurations. All parameter builders
 * end in the five-argument config method, which reads and increments the shared configCounter
 * field, so each parameter set built by one fixture gets its own index.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.system.CpuArch;
import com.jetbrains.cidr.CidrTestCaseBase;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.cpp.CPPTestUtil;
import com.jetbrains.cidr.cpp.cmake.CMakeProjectFixture;
import com.jetbrains.cidr.cpp.cmake.CMakeSettings;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeMessagesCollector;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeMessagesContainer;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeOutputConsole;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.lang.OCLanguageKind;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the test data fixture that supplies source projects and temporary directories, plus the
 * optional minimum CMake version written into copied projects.
 */
public class CMakeModelFixture {

  /**
   * When null, prepareTestData writes the version reported by CPPTestUtil.getTestCMakeVersion()
   * into cmake_minimum_required; otherwise it writes this string verbatim.
   */
  @Nullable
  private final String myMinimumCmakeVersionOrNullForDefault;
  @NotNull
  private final CidrTestDataFixture myTestDataFixture;

  public CMakeModelFixture(CidrTestDataFixture testDataFixture,
                           @Nullable String minimumCmakeVersionOrNullForDefault) {
    myTestDataFixture = testDataFixture;
    myMinimumCmakeVersionOrNullForDefault = minimumCmakeVersionOrNullForDefault;
  }

  /**
   * True only when the fixture was built with exactly "2.8" as its minimum version and the parsed
   * test CMake version is 4 or greater; a null minimum version short-circuits to false before the
   * version is queried.
   */
  public boolean is28WithCMakeIsOrGreaterThan4() {
    return myMinimumCmakeVersionOrNullForDefault != null && CPPTestUtil.getTestCMakeParsedVersion().isOrGreaterThan(4) &&
           myMinimumCmakeVersionOrNullForDefault.equals("2.8");
  }

  @NotNull
  public File prepareTestData(@NotNull final String relativeTestProject) {
    // Each call copies into a fresh temporary directory from the data fixture, so repeated calls
    // never share a project copy.
    return prepareTestData(relativeTestProject, myTestDataFixture.createTempIODir());
  }

  @NotNull
  public File prepareTestData(@NotNull final String relativeTestProject, @NotNull File copyInto) {
    final File testData = myTestDataFixture.getTestDataProjectsFile(relativeTestProject);
    final File projectFile = myTestDataFixture.copyTestData(testData, copyInto);
    // The processor returns true to keep walking and false to stop, following the IntelliJ
    // Processor convention, so only the first qualifying CMakeLists.txt in traversal order is
    // rewritten.
    FileUtil.processFilesRecursively(projectFile, file -> {
      try {
        // Files are skipped when their name is not CMakeLists.txt (compared case-insensitively) or
        // when their text has no "project(" call, so included fragments keep their own content.
        if (!file.getName().equalsIgnoreCase("CMakeLists.txt") ||
            //skip fragments
            !FileUtil.loadFile(file).contains("project(")) return true;
        // With a minimum version of "2.8" this yields "cmake_minimum_required(VERSION 2.8)"; with
        // a null minimum version, the current test CMake version is used instead.
        String cmakeMinimumRequired = "cmake_minimum_required(VERSION " +
                                      (myMinimumCmakeVersionOrNullForDefault == null ?
                                       getCurrentCMakeVersion() :
                                       myMinimumCmakeVersionOrNullForDefault) +
                                      ")";
        // The lazy ".*?" stops at the first closing parenthesis after VERSION, and groups $1 and
        // $2 put back the text around the call. quoteReplacement escapes any "$" or "\" in the new
        // text, so the replacement string does not read it as group references.
        myTestDataFixture.updateIOFileRegexpText(file,
                                                 "(.*)cmake_minimum_required\\(VERSION .*?\\)(.*)",
                                                 "$1" + Matcher.quoteReplacement(cmakeMinimumRequired) + "$2");
        return false;
      }
      catch (IOException e) {
        // Reading or rewriting the file can throw IOException; it is rethrown unchecked so the
        // lambda fits the processor signature and the test fails at once.
        throw new RuntimeException("Main CMakeLists.txt should contain cmake_minimum_required() line ", e);
      }
    });
    return projectFile;
  }

  @NotNull
  private static String getCurrentCMakeVersion() {
    return CPPTestUtil.getTestCMakeVersion();
  }

  /**
   * Generates a new project with no existing model; each profile gets its own temporary generation
   * directory.
   */
  @NotNull
  public GenerateInfo generateProjectFromScratch(@NotNull final String relativeTestProject, String... configNames) {
    final File projectDir = prepareTestData(relativeTestProject);
    // Calling with no config names falls back to a single "Debug" profile.
    if (configNames.length == 0) {
      configNames = new String[]{"Debug"};
    }

    return generateProject(
      projectDir,
      null,
      ContainerUtil.map(configNames, (name) -> config(name, myTestDataFixture.createTempIODir())));
  }

  @NotNull
  public CMakeGeneratorParameters config(@NotNull final String profileAndBuildType) {
    return config(profileAndBuildType, myTestDataFixture.createTempIODir());
  }

  @NotNull
  public CMakeGeneratorParameters config(@NotNull final String profileAndBuildType, @NotNull final File generatedDir) {
    return config(profileAndBuildType, generatedDir, Collections.emptyList(), true, Collections.emptyMap());
  }

  @NotNull
  public CMakeGeneratorParameters withAdditionalOptions(@NotNull final String profileAndBuildType,
                                                        String @NotNull ... additionalOptions) {
    return withAdditionalOptions(profileAndBuildType, myTestDataFixture.createTempIODir(), additionalOptions);
  }

  @NotNull
  public CMakeGeneratorParameters withAdditionalOptions(@NotNull final String profileAndBuildType, @NotNull final File generatedDir,
                                                        String @NotNull ... additionalOptions) {
    return config(profileAndBuildType, generatedDir, Arrays.asList(additionalOptions), true,
                  Collections.emptyMap());
  }

  @NotNull
  public CMakeGeneratorParameters withEnvironment(@NotNull final String profileAndBuildType, @NotNull final File generatedDir,
                                                  boolean passSystem, String @NotNull ... additionalVariables) {
    // The varargs are read as key, value pairs: ["A", "1", "B", "2"] gives {A=1, B=2}. The pair
    // count is length / 2 rounded down, so a trailing unpaired key such as "C" in a five-element
    // array is dropped. Repeated keys make Collectors.toMap throw IllegalStateException.
    final Map<String, String> map = IntStream.range(0, additionalVariables.length / 2)
      .mapToObj((i) -> Map.entry(additionalVariables[2 * i], additionalVariables[2 * i + 1]))
      .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    return config(profileAndBuildType, generatedDir, Collections.emptyList(), passSystem,
                  map);
  }

  @NotNull
  public CMakeGeneratorParameters debug() {
    return debug(myTestDataFixture.createTempIODir());
  }

  @NotNull
  public CMakeGeneratorParameters debug(@NotNull final File generatedDir) {
    return config("Debug", generatedDir);
  }

  @NotNull
  public CMakeGeneratorParameters debugWithAdditionalOptions(String @NotNull ... additionalOptions) {
    return withAdditionalOptions("Debug", additionalOptions);
  }

  @NotNull
  public CMakeGeneratorParameters debugWithAdditionalOptions(@NotNull final File generatedDir, String @NotNull ... additionalOptions) {
    return withAdditionalOptions("Debug", generatedDir, additionalOptions);
  }

  @NotNull
  public CMakeGeneratorParameters debugWithEnvironment(@NotNull final File generatedDir, boolean passSystem,
                                                       String @NotNull ... additionalEnvironment) {
    return withEnvironment("Debug", generatedDir, passSystem, additionalEnvironment);
  }

  @NotNull
  public CMakeGeneratorParameters config(@NotNull String profileAndBuildType, @NotNull File generatedDir,
                                         @NotNull List<String> additionalOptions, boolean passSystemEnvironment,
                                         @NotNull Map<String, String> additionalEnvironment) {
    // The same string serves as both profile name and build type. The toolchain is the test
    // environment's, and the option list is joined into one command-line string, e.g. ["-DA=1",
    // "-G Ninja"] becomes -DA=1 "-G Ninja" with quoting from ParametersListUtil.
    final CMakeSettings.Profile profile =
      new CMakeSettings.Profile(profileAndBuildType, profileAndBuildType,
                                CPPTestUtil.getTestCPPEnvironment().getToolchain().getName(), ParametersListUtil.join(additionalOptions),
                                passSystemEnvironment, additionalEnvironment, generatedDir, "");

    // The post-increment passes the counter's value before the increment, so the first call on a
    // fixture uses 0, the next 1, and so on. The test fails if calculateFromProfile returns null.
    final CMakeGeneratorParameters parameters =
      CMakeGeneratorParameters.calculateFromProfile(null, profile, configCounter++,
                                                    generatedDir,
                                                    CPPTestUtil.getTestCMakeParsedToolVersion(),
                                                    CPPTestUtil.getTestCPPEnvironment());
    UsefulTestCase.assertNotNull(parameters);
    return parameters;
  }


  @NotNull
  public GenerateInfo generateProject(@NotNull GenerateInfo info) {
    File projectDir = info.projectDir;
    CMakeModel modelBefore = info.model;
    List<CMakeGeneratorParameters> parameters = ContainerUtil.map(modelBefore.getConfigurationData(), (each) -> {
      return each.asGeneratorParameters(CPPTestUtil.getTestCPPEnvironment());
    });
    return generateProject(projectDir, modelBefore, parameters);
  }

  @NotNull
  public GenerateInfo generateProject(@NotNull final File projectDir, @Nullable CMakeModel existingModel,
                                      CMakeGeneratorParameters @NotNull ... parameters) {
    return generateProject(projectDir, existingModel, Arrays.asList(parameters));
  }

  @NotNull
  public GenerateInfo generateProject(@NotNull final File projectDir, @Nullable CMakeModel existingModel,
                                      @NotNull List<CMakeGeneratorParameters> parameters) {
    // Uses the JVM default charset for CMake output.
    return generateProject(projectDir, existingModel, Charset.defaultCharset(), parameters);
  }

  @NotNull
  public GenerateInfo generateProject(@NotNull final File projectDir, @Nullable CMakeModel existingModel, @NotNull Charset charset,
                                      @NotNull List<CMakeGeneratorParameters> parameters) {
    // Cache generation is on by default; the five-argument overload lets a caller turn it off.
    return generateProject(projectDir, existingModel, charset, true, parameters);
  }

  @NotNull
  public GenerateInfo generateProject(@NotNull final File projectDir, @Nullable CMakeModel existingModel, @NotNull Charset charset,
                                      boolean enableCacheGeneration, @NotNull List<CMakeGeneratorParameters> parameters) {
    // Each parameter set gets its own listener tied to its environment and the project directory.
    // withListener returns a new parameters object, so p is reassigned. Cache preparation runs
    // after the listener is attached, and the cast in the message-gathering loop below needs the
    // listener to still be a TestCMakeListener afterwards.
    List<CMakeGeneratorParameters> preparedParameters = ContainerUtil.map(parameters, (p) -> {
      TestCMakeListener testCMakeListener = new TestCMakeListener(p.getEnvironment(), projectDir);
      p = p.withListener(testCMakeListener);
      if (enableCacheGeneration) {
        p = CMakeProjectFixture.prepareCMakeProjectCache(p);
      }
      return p;
    });
    // The generator receives the project directory spelled through a ".." segment, not the
    // directory as given.
    CMakeGenerator generator = new CMakePlainGenerator(
      ProjectManager.getInstance().getDefaultProject(), toNonCanonicalPath(projectDir),
      preparedParameters, charset.name(), charset);
    // existingModel may be null for a first generation; the progress indicator is a no-op.
    CMakeModel model = generator.generate(existingModel, new EmptyProgressIndicator());
    CMakeMessagesContainer messagesContainer = new CMakeMessagesContainer();
    // Messages are grouped under each profile name, read from the listener attached to that
    // prepared parameter set.
    for (CMakeGeneratorParameters p : preparedParameters) {
      messagesContainer.addAll(p.getProfileName(), ((TestCMakeListener)p.getListener()).getMessages());
    }

    // The GenerateInfo keeps the caller's original parameters, not the prepared copies that carry
    // listeners and cache settings.
    return new GenerateInfo(projectDir, model, messagesContainer.getMessages(), parameters);
  }

  private static File toNonCanonicalPath(File projectDir) {
    // For example, /tmp/x/proj becomes /tmp/x/proj/../proj, which names the same directory.
    return new File(projectDir.getPath() + "/../" + projectDir.getName());
  }

  public List<String> getTargetNames(GenerateInfo info) {
    // Target names come back in the order the model lists its targets.
    return ContainerUtil.map(info.model.getTargets(), (target) -> target.getName());
  }

  public void assertTargets(GenerateInfo info, String... expectedTargets) {
    // Compares as a multiset, ignoring order.
    UsefulTestCase.assertSameElements(getTargetNames(info), expectedTargets);
  }

  @Nullable
  public CMakeTarget findTarget(GenerateInfo info, @NotNull String targetName) {
    // Returns the first target with an exactly matching name, or null when none matches.
    for (CMakeTarget eachTarget : info.model.getTargets()) {
      if (eachTarget.getName().equals(targetName)) {
        return eachTarget;
      }
    }
    return null;
  }

  @Nullable
  public CMakeConfiguration findConfig(GenerateInfo info, @NotNull String targetName, @NotNull String configName) {
    // A missing target fails the test here, while a missing configuration within an existing
    // target returns null.
    CMakeTarget target = findTarget(info, targetName);
    UsefulTestCase.assertNotNull("target not found " + targetName, target);
    for (CMakeConfiguration eachConfig : target.getBuildConfigurations()) {
      if (eachConfig.getName().equals(configName)) {
        return eachConfig;
      }
    }
    return null;
  }


  public void assertTargetConfigs(GenerateInfo info, String targetName, String... expectedConfigs) {
    assertTargetConfigs(info, targetName, Arrays.asList(expectedConfigs));
  }

  public void assertTargetConfigs(GenerateInfo info, String targetName, List<String> expectedConfigs) {
    // Only the first target with the given name is checked, and its configuration names must match
    // the expected list in order.
    for (CMakeTarget eachTarget : info.model.getTargets()) {
      if (eachTarget.getName().equals(targetName)) {
        UsefulTestCase.assertOrderedEquals(ContainerUtil.map(eachTarget.getBuildConfigurations(), (each) -> each.getName()), expectedConfigs);
        return;
      }
    }
    UsefulTestCase.fail("target not found " + targetName);
  }

  public void assertSources(GenerateInfo info, @Nullable String targetOrNullForAll, @Nullable String configNameOrNullForAll,
                            String... relativePaths) {
    // Expected paths are resolved against the project directory and canonicalized, so they compare
    // equal to the model's source files.
    List<File> result = new ArrayList<>(relativePaths.length);
    for (String t : relativePaths) {
      result.add(subFile(info, t));
    }
    UsefulTestCase.assertSameElements(getSources(info, targetOrNullForAll, configNameOrNullForAll), result);
  }

  /**
   * A null filter means all targets or all configurations. Sources of every matching configuration
   * are merged into one set, so a file shared by several configurations appears once. Each found
   * flag starts true when its filter is null; a named filter fails the test if nothing matched it.
   */
  public Set<File> getSources(GenerateInfo info, @Nullable String targetOrNullForAll, @Nullable String configNameOrNullForAll) {
    boolean targetFound = targetOrNullForAll == null;
    boolean configFound = configNameOrNullForAll == null;
    final Set<File> actualFiles = new HashSet<>();
    for (CMakeTarget eachTarget : info.model.getTargets()) {
      if (targetOrNullForAll != null && !eachTarget.getName().equals(targetOrNullForAll)) {
        continue;
      }
      targetFound = true;
      for (CMakeConfiguration eachConfig : eachTarget.getBuildConfigurations()) {
        if (configNameOrNullForAll != null && !eachConfig.getName().equals(configNameOrNullForAll)) {
          continue;
        }
        // configFound is set only for configurations inside targets that passed the target filter,
        // so a configuration name that exists only in other targets still fails.
        configFound = true;
        actualFiles.addAll(eachConfig.getSources());
      }
    }
    UsefulTestCase.assertTrue("target not found " + targetOrNullForAll, targetFound);
    UsefulTestCase.assertTrue("config not found " + configNameOrNullForAll, configFound);
    return actualFiles;
  }

  public void assertFileLanguage(GenerateInfo info, @NotNull String relativeFile, @NotNull String targetName,
                                 @NotNull String configName, @Nullable OCLanguageKind expectedLanguage) {
    // findConfig has already failed the test for a missing target; the assertion below covers a
    // missing configuration.
    CMakeConfiguration config = findConfig(info, targetName, configName);
    String targetConfig = targetName + "-" + configName;
    UsefulTestCase.assertNotNull("config not found " + targetConfig, config);
    CMakeFileSettings fileSettings = config.getFileSettings(subFile(info, relativeFile));
    UsefulTestCase.assertNotNull("file settings not found for " + relativeFile + " in " + targetConfig, fileSettings);
    // A null expected language passes only when the file settings report no language kind.
    UsefulTestCase.assertEquals(expectedLanguage, fileSettings.getLanguageKind());
  }

  @Nullable
  public File getProductFile(GenerateInfo info, String targetName, String configName) {
    // Returns the configuration's product file canonicalized, or null when the configuration has
    // none.
    CMakeConfiguration config = findConfig(info, targetName, configName);
    UsefulTestCase.assertNotNull("Config " + targetName + "-" + configName + " not found", config);
    File productFile = config.getProductFile();
    if (productFile != null) {
      productFile = new File(FileUtil.toCanonicalPath(productFile.getPath()));
    }
    return productFile;
  }

  @NotNull
  public File subFile(GenerateInfo info, String relativePath) {
    // For example, projectDir /tmp/p with "src/../a.cpp" gives /tmp/p/a.cpp, with the path
    // canonicalized.
    return new File(FileUtil.toCanonicalPath(new File(info.projectDir, relativePath).getPath()));
  }

  public Collection<String> configurationsForFile(GenerateInfo info, @NotNull String relativePath) {
    return configurationsForFile(info, subFile(info, relativePath));
  }

  /**
   * Collects the names of every configuration, across all targets, whose sources contain the file.
   * The lookup uses File equality, so the file must be spelled as the model spells it, as subFile
   * does. A name used by several targets appears once.
   */
  public Collection<String> configurationsForFile(GenerateInfo info, @NotNull File file) {
    HashSet<String> result = new HashSet<>();
    for (CMakeTarget eachTarget : info.model.getTargets()) {
      for (CMakeConfiguration eachConfig : eachTarget.getBuildConfigurations()) {
        if (eachConfig.getSources().contains(file)) {
          result.add(eachConfig.getName());
        }
      }
    }
    return result;
  }

  public void assertNoConfigurationErrors(GenerateInfo info) {
    // Every profile's message list must be empty; a message of any level fails the test.
    for (List<CMakeMessage> each : info.messages.getAll().values()) {
      UsefulTestCase.assertEmpty(each);
    }
  }

  public void assertMessageMatches(CMakeMessage actualMessage,
                                   CMakeMessage.MessageLevel error,
                                   File file, Integer line,
                                   @RegExp String textRegexp) {
    // The message's string form is the failure text for each exact comparison of level, file and
    // line, while the text is checked against the regular expression.
    String str = actualMessage.toString();
    UsefulTestCase.assertEquals(str, error, actualMessage.getLevel());
    UsefulTestCase.assertEquals(str, file, actualMessage.getFile());
    UsefulTestCase.assertEquals(str, line, actualMessage.getLine());
    CidrTestCaseBase.assertMatches(actualMessage.getText(), textRegexp, 40);
  }

  /**
   * Returns the first variable with an exactly matching name, or null.
   */
  public CMakeVariable findVariable(Collection<CMakeVariable> variables, String variableName) {
    for (CMakeVariable each : variables) {
      if (each.getName().equals(variableName)) {
        return each;
      }
    }
    return null;
  }

  public static void assertFlags(List<String> actualFlags, List<String> expectedFlags) {
    assertFlags(actualFlags, expectedFlags, true);
  }

  /**
   * Both lists are first converted to system-independent separators. Toolchain-dependent flags are
   * then removed from the actual list only, and the result is compared in order or as a multiset.
   */
  public static void assertFlags(List<String> actualFlags, List<String> expectedFlags, boolean assertOrder) {
    expectedFlags = ContainerUtil.map(expectedFlags, (s) -> FileUtil.toSystemIndependentName(s));
    List<String> effectiveFlags = new ArrayList<>(ContainerUtil.map(actualFlags, (s) -> FileUtil.toSystemIndependentName(s)));
    // Only the first "-isysroot" is removed, and the second remove at the same index takes its
    // value, which has shifted into that position: [-O2, -isysroot, /sdk, -g] becomes [-O2, -g].
    int iSysrootIdx = effectiveFlags.indexOf("-isysroot");
    if (iSysrootIdx >= 0) {
      effectiveFlags.remove(iSysrootIdx);
      effectiveFlags.remove(iSysrootIdx);
    }
    // Any flag that contains these substrings is dropped, e.g. "-fdiagnostics-color=always".
    effectiveFlags.removeIf(string -> string.contains("-mmacosx-version-min"));
    effectiveFlags.removeIf(string -> string.contains("diagnostics-color"));
    effectiveFlags.removeIf(string -> string.contains("color-diagnostics"));
    if (SystemInfo.isMac && CpuArch.isArm64()) {
      // On Apple Silicon the toolchain adds an arm64 architecture flag that expected lists leave
      // out. Only the first occurrence is removed, whether written as two tokens or as one "-arch
      // arm64" token. The two-token check reads get(i + 1) only when that index is in range.
      for (int i = 0; i < effectiveFlags.size(); i++) {
        if (effectiveFlags.get(i).equals("-arch") && i + 1 < effectiveFlags.size() && effectiveFlags.get(i + 1).equals("arm64")) {
          effectiveFlags.remove(i + 1);
          effectiveFlags.remove(i);
          break;
        }
        if (effectiveFlags.get(i).equals("-arch arm64")) {
          effectiveFlags.remove(i);
          break;
        }
      }
    }
    if (assertOrder) {
      UsefulTestCase.assertOrderedEquals(effectiveFlags, expectedFlags);
    }
    else {
      UsefulTestCase.assertSameElements(effectiveFlags, expectedFlags);
    }
  }

  /**
   * Shared by every config call on this fixture; see the full config method for how it is
   * consumed.
   */
  private int configCounter = 0;

  /**
   * Listener that stores every CMake message for one profile. Messages that come with a fix are
   * recorded without the fix, and attachTo hands the process handler to the collector.
   */
  static class TestCMakeListener implements CMakeListener {
    private final CMakeMessagesCollector myMessagesCollector;

    TestCMakeListener(@NotNull CPPEnvironment environment, @NotNull File projectDir) {
      // The collector is built with a null first argument and resolves against the test
      // environment and the project directory path.
      myMessagesCollector = new CMakeMessagesCollector(null, environment, projectDir.toPath());
    }

    @Override
    public void message(@NotNull CMakeMessage message) {
      myMessagesCollector.addMessage(message);
    }

    @Override
    public void messageWithFix(@NotNull CMakeMessage message, @NotNull CMakeOutputConsole.Fix fix) {
      myMessagesCollector.addMessage(message);
    }

    @Override
    public void attachTo(@NotNull ProcessHandler handler) {
      myMessagesCollector.attachToProcess(handler);
    }

    @NotNull
    public List<CMakeMessage> getMessages() {
      return myMessagesCollector.getMessages();
    }
  }

  /**
   * Result of one generation: the project directory, the model, the messages grouped by profile,
   * and the parameters the caller passed in. Only the parameters field is final.
   */
  public static class GenerateInfo {
    public File projectDir;
    public CMakeModel model;
    public CMakeData<List<CMakeMessage>> messages;
    public final List<CMakeGeneratorParameters> parameters;

    public GenerateInfo(File projectDir, CMakeModel model,
                        CMakeData<List<CMakeMessage>> messages,
                        List<CMakeGeneratorParameters> parameters) {
      this.projectDir = projectDir;
      this.model = model;
      this.messages = messages;
      this.parameters = parameters;
    }

    @NotNull
    public List<String> getConfigNames() {
      // Names follow the order of the model's configuration data.
      return ContainerUtil.map(model.getConfigurationData(), it -> it.getConfigName());
    }

    @NotNull
    public File getGenerationDir(String configType) {
      return getConfigurationData(configType).getGenerationDir();
    }

    @NotNull
    public CMakeModelConfigurationData getConfigurationData(String configName) {
        // Returns the first configuration data with the given name; if none matches, Optional.get
        // throws NoSuchElementException.
        return model.getConfigurationData().stream()
                .filter(it -> it.getConfigName().equals(configName))
                .findFirst().get();
    }

    @NotNull
    public CMakeGeneratorSpec getGeneratorSpec() {
      // Uses the first parameter set passed to generation.
      return getGeneratorSpec(null);
    }

    @NotNull
    public CMakeGeneratorSpec getGeneratorSpec(@Nullable String configNameOrNullForDefault) {
      CMakeGeneratorParameters parameters = getParameters(configNameOrNullForDefault);
      UsefulTestCase.assertNotNull(parameters);
      return parameters.getGeneratorSpec();
    }

    public boolean isApi() {
      return isApi(null);
    }

    /**
     * Reads the API flag from the chosen parameters, and fails the test if none are found.
     */
    public boolean isApi(@Nullable String configNameOrNullForDefault) {
      CMakeGeneratorParameters parameters = getParameters(configNameOrNullForDefault);
      UsefulTestCase.assertNotNull(parameters);
      return parameters.getShouldUseAPI();
    }

    @Nullable
    public CMakeGeneratorParameters getParameters(@Nullable String configNameOrNullForDefault) {
      // A null name selects the first parameter set passed to generation; otherwise the first one
      // whose profile name matches is returned.
      if (configNameOrNullForDefault == null) {
        return parameters.get(0);
      }
      return parameters.stream()
        .filter(it -> it.getProfileName().equals(configNameOrNullForDefault))
        .findFirst().get();
    }
  }
}
