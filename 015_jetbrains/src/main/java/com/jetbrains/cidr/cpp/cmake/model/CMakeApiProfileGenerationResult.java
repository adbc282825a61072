/*
 * Drives the CMake File API for one profile. Before CMake runs, it writes query files asking for
 * the code model, the cache and the CMake-files list, plus the toolchains reply when a registry
 * flag is on. After the run, it reads the index file with the greatest name in the reply directory
 * and follows its references to the other JSON reply files. Compiler data comes from the
 * toolchains reply where usable and otherwise from the per-language compiler files, and the cache
 * supplies build types, the CUDA host compiler, the extra generator and the macOS sysroot. Targets
 * of the selected configuration are read on the calling thread or on an executor. Any load failure
 * except cancellation is reported and replaced by data copied from the previous model.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.FileCollectionFactory;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.CPPLog;
import com.jetbrains.cidr.cpp.cmake.CMakeCoroutinesHelper;
import com.jetbrains.cidr.cpp.cmake.CMakeException;
import com.jetbrains.cidr.cpp.cmake.actions.OpenCMakeSettingsAction;
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavorKt;
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiException;
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiFailLogger;
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiJsonUtils;
import com.jetbrains.cidr.cpp.cmake.model.api.model.CacheV2;
import com.jetbrains.cidr.cpp.cmake.model.api.model.CacheV2Kt;
import com.jetbrains.cidr.cpp.cmake.model.api.model.FileV1;
import com.jetbrains.cidr.cpp.cmake.model.api.model.FilesV1;
import com.jetbrains.cidr.cpp.cmake.model.api.model.FilesV1Kt;
import com.jetbrains.cidr.cpp.cmake.model.api.model.ToolchainV1;
import com.jetbrains.cidr.cpp.cmake.model.api.model.ToolchainsV1;
import com.jetbrains.cidr.cpp.cmake.model.api.model.ToolchainsV1Kt;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeOutputConsole;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeStatisticsCollector;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.execution.CidrCoroutineHelper;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.workspace.compiler.AppleClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cmake.interpreter.CMakeInterpreter;
import com.jetbrains.cmake.psi.CMakeFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fills the base class's common info and target list from File API replies; getProjectName and
 * getTargetInfos carry data only after loadInfo has run.
 */
public final class CMakeApiProfileGenerationResult extends CMakeProfileGenerationResult {
  /**
   * Directory, relative to the generation directory, under which CMake reads queries and writes
   * replies; QUERY and REPLY name its two subdirectories.
   */
  @SuppressWarnings("SpellCheckingInspection") public static final @NlsSafe String API_DIR_V_1 = ".cmake/api/v1";
  public static final @NlsSafe String QUERY = "query";
  public static final @NlsSafe String REPLY = "reply";
  /**
   * Object kinds requested from CMake; each name is used both as a query file name and as the key
   * of that kind in the index file's reply object.
   */
  private static final @NlsSafe String CODE_MODEL_V_2 = "codemodel-v2";
  private static final @NlsSafe String CACHE_V_2 = "cache-v2";
  private static final @NlsSafe String CMAKE_FILES_V_1 = "cmakeFiles-v1";
  private static final @NlsSafe String TOOLCHAINS_V_1 = "toolchains-v1";

  /**
   * Matches compiler files named like CMakeCXXCompiler.cmake; group 1 is the language id, here
   * CXX, which later builds variable names such as CMAKE_CXX_COMPILER.
   */
  private static final Pattern COMPILER_FILE_PATTERN = Pattern.compile("^CMake(\\w+)Compiler.cmake$");

  /**
   * Used only by fillFromPreviousModel when loading fails; when it is null, the fallback yields no
   * targets.
   */
  final @Nullable CMakeModel myPreviousModel;
  /**
   * Taken from the first project of the first configuration read, or from the previous model on
   * fallback; once set, later configurations do not overwrite it.
   */
  private @Nullable String myProjectName;
  /**
   * Null until loadInfo has run; afterwards it holds either the freshly read targets or the
   * fallback list.
   */
  private Collection<CMakeProfileTargetInfo> myTargetInfos;
  /**
   * Set from the compiler files and then from the cache; because the cache is read after the
   * compilers, a cached value replaces one taken from a compiler file.
   */
  private @Nullable String cudaHostCompiler;

  /**
   * Shared by all reads; scopes pushed on it name the generation directory and, in single-threaded
   * reading, each target file, so failure messages carry that context.
   */
  private final @NotNull CMakeApiFailLogger myFailLogger = new CMakeApiFailLogger();

  public CMakeApiProfileGenerationResult(@NotNull CMakeGenerator generator, @NotNull CMakeGeneratorParameters parameters, @Nullable CMakeModel previousModel) {
    super(generator, parameters);
    myPreviousModel = previousModel;
  }

  /**
   * Creates the query directory, the same path as API_DIR_V_1 joined with QUERY, and a query file
   * for each wanted kind before CMake runs. Any failure sets hasGenerationError, which stops
   * loadInfo from reporting the same problem a second time.
   */
  @Override
  protected void beforeGenerate(@NotNull Path generationDir) {
    super.beforeGenerate(generationDir);
    final Path queryPath = generationDir.resolve(".cmake/api/v1/query");
    try {
      CMakeGeneratorUtils.createPathIfDoesNotExist(queryPath, true);
      final List<String> files = new ArrayList<>(Arrays.asList(CODE_MODEL_V_2, CACHE_V_2, CMAKE_FILES_V_1));
      // The toolchains query is written only under this registry flag, and doLoadInfo and
      // readCompilerInfoMap look for its reply only under the same flag.
      if (Registry.is("cmake.api.toolchains.v1")) files.add(TOOLCHAINS_V_1);
      createQueriesIfMissing(queryPath, files);
    }
    catch (IOException | CMakeApiException e) {
      hasGenerationError = true;
      reportError(e);
    }
  }

  /**
   * Passes fail as the helper's message callback, so a message given to it ends in a
   * CMakeApiException.
   */
  private void createQueriesIfMissing(Path queryDir, List<String> queries) throws CMakeApiException {
    CMakeCoroutinesHelper.ensurePathExists(queryDir, queries, message -> fail(message));
  }

  /**
   * Reads the replies, and on any failure other than cancellation falls back to the previous
   * model.
   */
  @Override
  protected void loadInfo(@NotNull File generationDir, @NotNull CMakeGeneratorCommonInfo commonInfo) {
    try {
      doLoadInfo(generationDir, commonInfo);
    }
    catch (ProcessCanceledException pce) {
      throw pce;
    }
    catch (Throwable e) {
      CMakeStatisticsCollector.LOAD_MODEL_FAILED.log(myGenerator.myProject);
      // An error already reported by beforeGenerate is not reported again, since the failed load
      // that follows would only repeat it.
      if (!hasGenerationError) {
        reportError(e);
      }
      // The target list is rebuilt from the previous model; with no previous model it becomes an
      // empty list rather than staying null.
      final ArrayList<CMakeProfileTargetInfo> infos = new ArrayList<>();
      fillFromPreviousModel(infos, commonInfo);
      myTargetInfos = infos;
    }
  }

  /**
   * Copies dependency files, header and resource files, extensions, the project name and matching
   * target configurations from the previous model into commonInfo and infos. Only configurations
   * with the same profile id and an equal generation directory are taken, so one target may add
   * zero, one or several infos.
   */
  void fillFromPreviousModel(@NotNull List<CMakeProfileTargetInfo> infos, @NotNull CMakeGeneratorCommonInfo commonInfo) {
    if (myPreviousModel == null) return;
    myPreviousModel.getCMakeDependencyFiles().forEach(commonInfo::addDependencyFile);
    myPreviousModel.getHeaderAndResourceFiles().forEach(commonInfo::addSourceFile);
    myPreviousModel.getFileExtensions().forEach(commonInfo::addExtension);
    myProjectName = myPreviousModel.getProjectName();
    for (CMakeTarget target : myPreviousModel.getTargets()) {
      final List<CMakeConfiguration> configurations = target.getBuildConfigurations();
      for (CMakeConfiguration configuration : configurations) {
        if (configuration.getProfileId() != parameters.getProfileId()) continue;
        if (!FileUtil.filesEqual(configuration.getConfigurationGenerationDir(), parameters.getGenerationDir())) continue;
        final CMakeProfileTargetInfo info = new CMakeProfileTargetInfo(
          parameters.getEnvironment(),
          myGenerator.getCMakeListsFile(),
          configuration.getConfigurationGenerationDir(),
          configuration.getConfigurationAndTargetGenerationDir(),
          target.getName(),
          configuration.getTargetType(),
          configuration.getGenerator(),
          configuration.getBuildType(),
          configuration.getBuildWorkingDir()
        );
        // Each collection is put into a new map or list owned by the info before it joins the
        // result.
        info.sources = new HashMap<>(configuration.getSourcesMap());
        info.productFile = configuration.getProductFile();
        info.linkerFlags = new ArrayList<>(configuration.getLinkerFlags());
        info.perLanguageSettings = new HashMap<>(configuration.getPerLanguageSettingsMap());
        infos.add(info);
      }
    }
  }

  /**
   * Reads the replies of one generation directory into commonInfo, the build types, the
   * environment state and myTargetInfos. Every missing or malformed element ends in fail, which
   * throws CMakeApiException for loadInfo to handle.
   */
  private void doLoadInfo(@NotNull File generationDir, @NotNull CMakeGeneratorCommonInfo commonInfo) throws CMakeApiException {
    myFailLogger.pushScope(generationDir.getPath());
    final File replyDir = new File(generationDir, API_DIR_V_1 + "/" + REPLY);
    // Without a reply directory there is no index file to start from.
    if (!replyDir.exists()) {
      fail(CLionCMakeBundle.message("cmake.api.no.reply.dir"));
    }
    // Only files whose names start with index- are candidates; finding none fails.
    final File[] inds = replyDir.listFiles((d, n) -> n.startsWith("index-"));
    if (inds == null || inds.length == 0) {
      fail(CLionCMakeBundle.message("cmake.api.no.index.file"));
    }
    // Index files are sorted by name in descending order so that inds[0] has the greatest name;
    // with index-a.json and index-b.json present, index-b.json is read.
    Arrays.sort(inds, (o1, o2) -> {
      //noinspection SSBasedInspection
      return Comparing.compare(o2.getName(), o1.getName());
    });
    final File indexFile = inds[0];
    final JsonObject indexObj = loadJsonObject(indexFile);
    // The index's cmake object supplies the generator, and its reply object maps each requested
    // kind to a descriptor whose jsonFile entry names the reply file.
    final JsonObject cmakeObj = getJsonObject(indexObj, "cmake");
    final JsonObject reply = getJsonObject(indexObj, "reply");
    final JsonObject cmInfoObj = getJsonObject(reply, CODE_MODEL_V_2);
    final JsonObject codeModelObj = loadReplyFile(replyDir, cmInfoObj);
    final JsonObject cmPaths = getJsonObject(codeModelObj, "paths");
    // Source and build roots from the code model are converted through the environment into local
    // paths; relative paths of later file entries are resolved against the source root.
    final String topLevelSourceDirPath = cmPaths.get("source").getAsString();
    final File topLevelSourceDir = new File(parameters.getEnvironment().toLocalPath(topLevelSourceDirPath));
    final String topLevelBuildDirPath = cmPaths.get("build").getAsString();
    final File topLevelBuildDir = new File(parameters.getEnvironment().toLocalPath(topLevelBuildDirPath));

    final JsonObject cmakeFilesObject = loadReplyFile(replyDir, getJsonObject(reply, CMAKE_FILES_V_1));
    final FilesV1 cmakeFiles = FilesV1Kt.readFilesV1(cmakeFilesObject, myFailLogger);

    // A canonical file set, so two spellings of the same directory count once.
    final Set<File> cudaFolders = FileCollectionFactory.createCanonicalFileSet();
    for (FileV1 cmakeFile : cmakeFiles.getDescriptors()) {
      // Files flagged as belonging to CMake itself are neither dependencies nor CUDA markers, so
      // they are skipped.
      if (cmakeFile.isCMake()) {
        continue;
      }

      final String path = cmakeFile.getPath();
      // A generated file ending in .o.cmake.pre-gen or .obj.cmake.pre-gen marks its parent
      // directory as a CUDA folder; for example, dir/x.o.cmake.pre-gen adds dir. Other generated
      // files are ignored.
      if (cmakeFile.isGenerated()) {
        if (path.endsWith(".o.cmake.pre-gen") || path.endsWith(".obj.cmake.pre-gen")) {
          final File cudaDir = CMakeGeneratorUtils.toLocalFile(parameters.getEnvironment(), topLevelSourceDir, path).getParentFile();
          cudaFolders.add(cudaDir);
        }
      }
      else {
        // Every remaining non-generated file becomes a dependency file.
        final File depFile = CMakeGeneratorUtils.toLocalFile(parameters.getEnvironment(), topLevelSourceDir, path);
        commonInfo.addDependencyFile(depFile);
      }
    }

    final JsonObject toolchainsObj;
    // The toolchains reply is optional: an unreadable file yields null, and compiler data then
    // comes from the compiler files alone.
    if (Registry.is("cmake.api.toolchains.v1")) {
      // Optional file.
      toolchainsObj = loadOptionalReplyFile(replyDir, getJsonObject(reply, TOOLCHAINS_V_1));
    } else {
      toolchainsObj = null;
    }
    // Each language's source file extensions are registered with commonInfo under that language.
    final Map<OCLanguageKind, CompilerInfo> compilers = readCompilerInfoMap(cmakeFiles, toolchainsObj, topLevelSourceDir);
    for (Map.Entry<OCLanguageKind, CompilerInfo> entry : compilers.entrySet()) {
      final OCLanguageKind languageKind = entry.getKey();
      for (String extension : entry.getValue().extensions) {
        commonInfo.addExtension(extension, languageKind);
      }
    }

    // The cache reply is required; loading fails if the index has no entry for it.
    final JsonElement cacheElm = reply.get(CACHE_V_2);
    if (cacheElm == null) {
      fail(CLionCMakeBundle.message("cmake.api.cache.not.found", CACHE_V_2));
    }
    final JsonObject cacheObject = loadReplyFile(replyDir, cacheElm.getAsJsonObject());
    final CacheV2 cache = CacheV2Kt.readCacheV2(cacheObject, myFailLogger);

    // CMAKE_CONFIGURATION_TYPES is parsed as a list and replaces the build types only when the
    // variable and its value exist; otherwise the build types are left as they were.
    List<String> types = null;
    final CMakeVariable typesVariable = cache.getVariables().get("CMAKE_CONFIGURATION_TYPES");
    if (typesVariable != null && typesVariable.getValue() != null) {
      types = CMakeCacheFileParser.parseListValue(typesVariable.getValue());
    }
    if (types != null) {
      setBuildTypes(types);
    }

    final CMakeVariable cudaHostCompilerVariable = cache.getVariables().get("CMAKE_CUDA_HOST_COMPILER");
    if (cudaHostCompilerVariable != null && cudaHostCompilerVariable.getValue() != null) {
      cudaHostCompiler = cudaHostCompilerVariable.getValue();
    }

    // When the extra generator is cached, it is combined with the index's generator name into the
    // spec shared by every target.
    String extraGeneratorName = null;
    final CMakeVariable extraGeneratorVariable = cache.getVariables().get("CMAKE_EXTRA_GENERATOR");
    if (extraGeneratorVariable != null && extraGeneratorVariable.getValue() != null) {
      extraGeneratorName = extraGeneratorVariable.getValue();
    }

    final JsonObject generatorObj = getJsonObject(cmakeObj, "generator");
    final CMakeConfiguration.Generator generator =
      new CMakeConfiguration.Generator(CMakeGeneratorSpec.createFromGeneratorName(getName(generatorObj), extraGeneratorName), true);

    // Passes CMAKE_OSX_SYSROOT, when set, to the environment state builder.
    loadOsxRoot(cache);

    // Keyed by target name, so a target seen again, for example in a second matching
    // configuration, replaces the earlier entry.
    final Map<String, CMakeProfileTargetInfo> targetInfos = CMakeGeneratorUtils.createOrderedTargetKeysMap();

    final JsonArray cfgArray = getJsonArray(codeModelObj, "configurations");
    if (cfgArray.isEmpty()) {
      fail(CLionCMakeBundle.message("cmake.api.no.configurations.in", CODE_MODEL_V_2));
    }

    // Shared by every target reader of this load, across configurations and threads, which is why
    // it is a concurrent map.
    final Map<String, CPPEnvironment.ExecutablePathResult> resolvedExecutableCache = new ConcurrentHashMap<>(2);

    // With a single configuration or the Default build type, the first configuration is read
    // whatever its name, and the loop stops after it. Otherwise each configuration named like the
    // profile's build type is read: with Debug and Release listed and Release requested, Debug is
    // skipped; if no name matches, no targets are read.
    final boolean forceFirstConfig = cfgArray.size() == 1 || "Default".equals(parameters.getBuildType());
    for (JsonElement cfgElm : cfgArray) {
      final JsonObject cfgObj = cfgElm.getAsJsonObject();
      final JsonElement builtTypeName = cfgObj.get("name");
      if (builtTypeName == null) {
        fail(CLionCMakeBundle.message("cmake.api.no.configuration.name"));
      }

      String buildType = builtTypeName.getAsString();
      if (!forceFirstConfig && !parameters.getBuildType().equals(buildType)) {
        continue;
      }
      // An empty configuration name is stored as Default.
      buildType = StringUtil.isEmpty(buildType) ? "Default" : buildType;

      // Only the first project of the first configuration read names the project; an empty
      // projects array or a project without a name fails.
      if (myProjectName == null) {
        final JsonArray projArray = getJsonArray(cfgObj, "projects");
        if (projArray.isEmpty()) {
          fail(CLionCMakeBundle.message("cmake.api.no.projects.in", CODE_MODEL_V_2));
        }

        final JsonObject projObj = (JsonObject)projArray.get(0);
        final JsonElement projNameElm = projObj.get("name");
        if (projNameElm == null) {
          fail(CLionCMakeBundle.message("cmake.api.no.project.name"));
        }

        myProjectName = projNameElm.getAsString();
      }

      long targetsReadingStartTime = System.currentTimeMillis();
      // Both paths fill targetInfos and share the executable cache; the registry flag only chooses
      // whether target files are read on the generator's executor.
      if (Registry.is("cmake.read.targets.in.parallel")) {
        loadCMakeTargetsInParallel(commonInfo,
                                   replyDir,
                                   topLevelSourceDir,
                                   topLevelBuildDir,
                                   cudaFolders,
                                   compilers,
                                   cache,
                                   cmakeFiles,
                                   generator,
                                   targetInfos,
                                   resolvedExecutableCache,
                                   cfgObj,
                                   buildType);
      }
      else {
        loadCMakeTargetsSingleThread(commonInfo,
                                     replyDir,
                                     topLevelSourceDir,
                                     topLevelBuildDir,
                                     cudaFolders,
                                     compilers,
                                     cache,
                                     cmakeFiles,
                                     generator,
                                     targetInfos,
                                     resolvedExecutableCache,
                                     cfgObj,
                                     buildType);
      }
      // builtTypeName is the JSON element itself, so the logged name appears in its JSON form,
      // quoted.
      CPPLog.LOG.info("CMake API targets for " + builtTypeName + " read in " + (System.currentTimeMillis() - targetsReadingStartTime) + " ms");

      if (forceFirstConfig) break;
    }

    // The map's values become the list that getTargetInfos returns.
    myTargetInfos = targetInfos.values();
    myFailLogger.popScope();
  }

  /**
   * Reads each target reply file of one configuration in turn on the calling thread. CUDA info is
   * loaded lazily, when the first target that is not generator-provided is met, so a configuration
   * with only generator targets never parses CUDA folders.
   */
  private void loadCMakeTargetsSingleThread(@NotNull CMakeGeneratorCommonInfo commonInfo, File replyDir, File topLevelSourceDir,
                                            File topLevelBuildDir,
                                            Set<File> cudaFolders,
                                            Map<OCLanguageKind, CompilerInfo> compilers,
                                            CacheV2 cache,
                                            FilesV1 cmakeFiles,
                                            CMakeConfiguration.Generator generator,
                                            Map<String, CMakeProfileTargetInfo> targetInfos,
                                            Map<String, CPPEnvironment.ExecutablePathResult> resolvedExecutableCache,
                                            JsonObject cfgObj,
                                            String buildType) throws CMakeApiException {
    Map<File, CMakeGeneratorUtils.CudaTargetInfo> cudaInfo = null;
    for (JsonElement targetElm : getJsonArray(cfgObj, "targets")) {
      final String tgtFileName = getJsonFilePath(targetElm.getAsJsonObject());
      // The target file is loaded before the generator-provided check, so such targets are still
      // read but add nothing and push no scope.
      final JsonObject tgtObject = loadReplyFile(replyDir, tgtFileName);
      // Skip targets provided by the generator itself (e.g. ALL_BUILD, ZERO_CHECK)
      if (getBool(tgtObject, "isGeneratorProvided")) {
        continue;
      }
      myFailLogger.pushScope(tgtFileName);
      if (cudaInfo == null) cudaInfo = loadCudaInfo(cudaFolders);
      final CMakeApiTargetReader.Context context = new CMakeApiTargetReader.Context(this,
                                                                    myFailLogger,
                                                                    parameters.getEnvironment(),
                                                                    buildType,
                                                                    generator,
                                                                    topLevelSourceDir, topLevelBuildDir,
                                                                    cache,
                                                                    cmakeFiles,
                                                                    compilers,
                                                                    commonInfo,
                                                                    cudaInfo,
                                                                    resolvedExecutableCache);
      final CMakeApiTargetReader reader = new CMakeApiTargetReader(context);
      final CMakeProfileTargetInfo target = reader.loadTargetInfo(tgtObject);
      targetInfos.put(target.targetName, target);
      myFailLogger.popScope();
    }
  }

  /**
   * Submits one task per target reply file to the generator's executor, then waits for all of them
   * in submission order. CUDA info is loaded once up front, since every task shares it. Each task
   * builds its own logger from myFailLogger and pushes its target file's scope there. Results go
   * into targetInfos and resolvedExecutableCache from several threads.
   */
  private void loadCMakeTargetsInParallel(@NotNull CMakeGeneratorCommonInfo commonInfo, File replyDir, File topLevelSourceDir,
                                          File topLevelBuildDir,
                                          Set<File> cudaFolders,
                                          Map<OCLanguageKind, CompilerInfo> compilers,
                                          CacheV2 cache,
                                          FilesV1 cmakeFiles,
                                          CMakeConfiguration.Generator generator,
                                          Map<String, CMakeProfileTargetInfo> targetInfos,
                                          Map<String, CPPEnvironment.ExecutablePathResult> resolvedExecutableCache,
                                          JsonObject cfgObj,
                                          String buildType) throws CMakeApiException {
    final Map<File, CMakeGeneratorUtils.CudaTargetInfo> cudaInfo = loadCudaInfo(cudaFolders);

    final ExecutorCompletionService<Object> completionService =
      new ExecutorCompletionService<>(myGenerator.getTasksExecutorService());
    ArrayList<Future<Object>> readers = new ArrayList<>();
    // Submission runs inside the helper that propagates the coroutine context and progress
    // indicator; a failure to read the targets array cannot leave the lambda as a checked
    // exception, so it is wrapped in RuntimeException.
    CidrCoroutineHelper.runWithContextPropagationAndIndicator(() -> {
      try {
        for (JsonElement targetElm : getJsonArray(cfgObj, "targets")) {
          final Future<Object> future = completionService.submit(() -> {
            CMakeApiFailLogger logger = new CMakeApiFailLogger(myFailLogger);

            final String tgtFileName = getJsonFilePath(targetElm.getAsJsonObject());
            logger.pushScope(tgtFileName);

            final JsonObject tgtObject = loadReplyFile(replyDir, tgtFileName);
            // Skip targets provided by the generator itself (e.g. ALL_BUILD, ZERO_CHECK)
            if (!getBool(tgtObject, "isGeneratorProvided")) {
              final CMakeApiTargetReader.Context context = new CMakeApiTargetReader.Context(this,
                                                                                            logger,
                                                                                            parameters.getEnvironment(),
                                                                                            buildType,
                                                                                            generator,
                                                                                            topLevelSourceDir, topLevelBuildDir,
                                                                                            cache,
                                                                                            cmakeFiles,
                                                                                            compilers,
                                                                                            commonInfo,
                                                                                            cudaInfo,
                                                                                            resolvedExecutableCache);

              final CMakeApiTargetReader reader = new CMakeApiTargetReader(context);
              final CMakeProfileTargetInfo target = reader.loadTargetInfo(tgtObject);
              targetInfos.put(target.targetName, target);
            }

            return null;
          });
          readers.add(future);
        }
      }
      catch (CMakeApiException e) {
        throw new RuntimeException(e);
      }
      return null;
    });

    // wait for all targets reading
    for (var reader : readers) {
      try {
        reader.get();
      }
      catch (ExecutionException e) {
        // A CMakeApiException nested in a RuntimeException is unwrapped and rethrown as itself,
        // and another RuntimeException is rethrown unchanged. Any other cause, including a checked
        // exception thrown directly by the task, is wrapped in a new RuntimeException, which
        // loadInfo's catch-all treats like any other failure.
        var executionExceptionCause = e.getCause();
        if (executionExceptionCause instanceof RuntimeException) {
          var runtimeExceptionCause = executionExceptionCause.getCause();
          if (runtimeExceptionCause instanceof CMakeApiException) {
            throw (CMakeApiException)runtimeExceptionCause;
          }
          throw (RuntimeException)executionExceptionCause;
        }
        throw new RuntimeException(e);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Null when neither a compiler file nor the cache named a CUDA host compiler.
   */
  @Nullable
  String getCudaHostCompiler() {
    return cudaHostCompiler;
  }

  /**
   * Delegates with myFailLogger, so problems are reported in the current scope.
   */
  private @NotNull JsonArray getJsonArray(@NonNls @NotNull JsonObject parentObj, @NonNls @NotNull String arrayName)
    throws CMakeApiException {
    return CMakeApiJsonUtils.getJsonArray(parentObj, arrayName, myFailLogger);
  }

  /**
   * Same delegation as getJsonArray, for a nested object.
   */
  private @NotNull @NonNls JsonObject getJsonObject(@NonNls @NotNull JsonObject parentObj, @NonNls @NotNull String objectName)
    throws CMakeApiException {
    return CMakeApiJsonUtils.getJsonObject(parentObj, objectName, myFailLogger);
  }

  /**
   * Turns any CMakeApiException from loading into null, for replies that may be absent.
   */
  private @Nullable JsonObject loadOptionalReplyFile(@NotNull File replyDir, @NotNull JsonObject infoObj) {
    try {
      return loadReplyFile(replyDir, infoObj);
    } catch (CMakeApiException ex) {
      return null;
    }
  }

  /**
   * Resolves the descriptor's jsonFile name against the reply directory and loads that file.
   */
  private @NotNull JsonObject loadReplyFile(@NotNull File replyDir, @NotNull JsonObject infoObj) throws CMakeApiException {
    final String cmFileName = getJsonFilePath(infoObj);
    return loadReplyFile(replyDir, cmFileName);
  }

  /**
   * Checks for cancellation before and after reading, so a cancel request is noticed between the
   * many reply files of a large project.
   */
  private @NotNull JsonObject loadReplyFile(@NotNull File replyDir, String cmFileName) throws CMakeApiException {
    ProgressManager.checkCanceled();
    final File cmFile = new File(replyDir, cmFileName);
    final JsonObject cmObject = loadJsonObject(cmFile);
    ProgressManager.checkCanceled();
    return cmObject;
  }

  /**
   * Returns the jsonFile entry of an index or target descriptor; a descriptor without it fails
   * with the descriptor itself in the message.
   */
  private @NotNull @NlsSafe String getJsonFilePath(@NotNull JsonObject infoObj) throws CMakeApiException {
    final JsonElement fileElm = infoObj.get("jsonFile");
    if (fileElm == null) {
      fail(CLionCMakeBundle.message("cmake.api.no.path.for.a.file.in", infoObj));
    }

    return fileElm.getAsString();
  }

  /**
   * True only for combinations the configured tool set cannot build with: MSVCCompilerKind under
   * MINGW, CYGWIN or WSL, or GCCCompilerKind or AppleClangCompilerKind under MSVC. Every other
   * tool set kind or compiler kind gives false.
   */
  private static boolean isIncompatible(@NotNull CPPToolSet.Kind toolSetKind, @NotNull OCCompilerKind compilerKind) {
    switch (toolSetKind) {
      case MINGW:
      case CYGWIN:
      case WSL:
        return compilerKind == MSVCCompilerKind.INSTANCE;
      case MSVC:
        return compilerKind == GCCCompilerKind.INSTANCE || compilerKind == AppleClangCompilerKind.INSTANCE;
    }
    return false;
  }

  /**
   * Builds the language-to-compiler map, first from the toolchains reply when it was loaded and
   * the flag is on, then from compiler files for whatever is left. A null value marks a language
   * to fill from its compiler file. If the toolchains map is empty, every compiler file found is
   * read; if it has no null values, it is returned as is. For example, when toolchains give C with
   * a compiler and CXX with null, only CMakeCXXCompiler.cmake is read, and its info replaces the
   * null.
   */
  private @NotNull Map<OCLanguageKind, CompilerInfo> readCompilerInfoMap(@NotNull FilesV1 cmakeFiles,
                                                                         @Nullable JsonObject toolchainsObj,
                                                                         @NotNull File topLevelSourceDir) throws CMakeApiException {
    Map<OCLanguageKind, CompilerInfo> result = new HashMap<>();
    if (toolchainsObj != null && Registry.is("cmake.api.toolchains.v1")) {
      result = readToolchainsCompilerInfoMap(toolchainsObj, cmakeFiles, topLevelSourceDir);
    }

    final Set<OCLanguageKind> missingLanguages = new HashSet<>();
    if (!result.isEmpty()) {
      final CPPToolchains.Toolchain configuredToolchain = parameters.getEnvironment().getToolchain();
      for (Map.Entry<OCLanguageKind, CompilerInfo> toolchainEntry : result.entrySet()) {
        if (toolchainEntry.getValue() == null) {
          missingLanguages.add(toolchainEntry.getKey());
          continue;
        }

        // An incompatible compiler only adds an error with a fix that opens the profile settings;
        // the entry stays in the map and loading continues.
        if (isIncompatible(configuredToolchain.getToolSetKind(), toolchainEntry.getValue().compiler.getCompilerKind())) {
          final CMakeWorkspace workspace = CMakeWorkspace.getInstance(myGenerator.myProject);
          // The message is shown when the workspace is not yet initialized, or when it is an
          // initialized plain CMake project; other initialized workspaces get no message.
          boolean initialize = workspace.isInitialized() && CMakePlainProjectFlavorKt.isInitializedPlainCMakeProject(myGenerator.myProject);
          if (!workspace.isInitialized() || initialize) {
            parameters.getListener().messageWithFix(new CMakeMessage(CMakeMessage.MessageLevel.ERROR, null, null,
                                                                     CLionCMakeBundle
                                                                       .message("cmake.toolchain.incompatible",
                                                                                toolchainEntry.getKey().getDisplayName(),
                                                                                toolchainEntry.getValue().compiler.getCompilerKind().getDisplayName(),
                                                                                configuredToolchain.getToolSetKind().getDisplayName())),
                                                    new CMakeOutputConsole.Fix(
                                                      CLionCMakeBundle.message("cmake.toolchain.incompatible.fix"),
                                                      () -> OpenCMakeSettingsAction.openProfile(myGenerator.myProject, parameters.getProfileName())
                                                    ));
          }
        }
      }
      if (missingLanguages.isEmpty()) return result;
    }

    for (Map.Entry<OCLanguageKind, Pair<File, String>> compilerFile : findCompilerFiles(cmakeFiles, topLevelSourceDir).entrySet()) {
      final File file = compilerFile.getValue().getFirst();
      final String langID = compilerFile.getValue().getSecond();
      OCLanguageKind kind = compilerFile.getKey();
      // When some languages are missing, compiler files of languages the toolchains reply already
      // covered are skipped; when none are missing, every file found is used.
      if (!missingLanguages.isEmpty() && !missingLanguages.contains(kind)) continue;
      try {
        final CompilerInfo info = readCompilerInfo(file, langID);
        result.put(kind, info);
      }
      catch (CMakeException e) {
        fail(CLionCMakeBundle.message("cmake.api.cant.be.parsed", file.getPath()));
      }
    }
    return result;
  }

  /**
   * Maps each toolchain entry of a known language to a CompilerInfo carrying its path, extensions,
   * implicit framework directories and target. Languages that toLanguageKind cannot map are left
   * out. An entry missing its compiler path or id is stored as null, so readCompilerInfoMap reads
   * that language from its compiler file. For the compiler id checked below, the CUDA host
   * compiler is read from the CUDA compiler files.
   */
  private @NotNull Map<@NotNull OCLanguageKind, @Nullable CompilerInfo> readToolchainsCompilerInfoMap(@NotNull JsonObject toolchainsObj,
                                                                                                      @NotNull FilesV1 cmakeFiles,
                                                                                                      @NotNull File topLevelSourceDir)
    throws CMakeApiException {
    final ToolchainsV1 toolchains = ToolchainsV1Kt.readToolchainsV1(toolchainsObj, myFailLogger);
    final Map<OCLanguageKind, CompilerInfo> result = new HashMap<>();
    for (ToolchainV1 toolchain : toolchains.getToolchains()) {
      final OCLanguageKind languageKind = toLanguageKind(toolchain.getLanguage());
      if (languageKind == null) continue;

      final String path = toolchain.getCompiler().getPath();
      final String id = toolchain.getCompiler().getId();
      if (path == null || id == null) {
        // Marked as missing; read from the CMake compiler files instead
        result.put(languageKind, null);
        continue;
      }

      final CMakeCompiler compiler = getCMakeCompiler(path, id);
      final CompilerInfo compilerInfo = new CompilerInfo(compiler, path, toolchain.getSourceFileExtensions(), toolchain.getCompiler().getImplicitLinkFrameworkDirectories(), toolchain.getCompiler().getTarget());
      if (id.equals("NVIDIA")) {
        readCudaHostCompiler(cmakeFiles, topLevelSourceDir);
      }
      result.put(languageKind, compilerInfo);
    }
    return result;
  }

  /**
   * Scans the CMake file list for names that match COMPILER_FILE_PATTERN with a language
   * toLanguageKind knows, mapping each kind to its local file and language id. When two files give
   * the same kind, the later one in the list wins.
   */
  private @NotNull Map<OCLanguageKind, Pair<File, String>> findCompilerFiles(@NotNull FilesV1 cmakeFiles, @NotNull File topLevelSourceDir) throws CMakeApiException {
    final Map<OCLanguageKind, Pair<File, String>> result = new HashMap<>();
    for (String path : cmakeFiles.getFiles()) {
      final String name = new File(path).getName();
      final Matcher matcher = COMPILER_FILE_PATTERN.matcher(name);
      if (matcher.find()) {
        final String langID = matcher.group(1);
        final OCLanguageKind kind = toLanguageKind(langID);
        if (kind == null) continue;
        final File file = CMakeGeneratorUtils.toLocalFile(parameters.getEnvironment(), topLevelSourceDir, path);
        result.put(kind, new Pair<>(file, langID));
      }
    }
    return result;
  }

  /**
   * Parses one compiler file and takes the first value of CMAKE_<lang>_COMPILER,
   * CMAKE_<lang>_COMPILER_ID and CMAKE_<lang>_SOURCE_FILE_EXTENSIONS; for langID C the first is
   * CMAKE_C_COMPILER. If any of the three has no value, the read fails. Infos built here carry no
   * target.
   */
  private @NotNull CompilerInfo readCompilerInfo(@NotNull File file, @NotNull String langID) throws CMakeException, CMakeApiException {
    final CMakeFile cmakeFile = parseCMakeFile(file);
    final List<@NlsSafe String> exePaths = getCMakeVariableValues(cmakeFile, "CMAKE_" + langID + "_COMPILER");
    if (exePaths.isEmpty()) {
      fail(CLionCMakeBundle.message("cmake.api.no.compiler.executable.for", langID));
    }
    final @NlsSafe String path = exePaths.get(0);

    final List<@NlsSafe String> ids = getCMakeVariableValues(cmakeFile, "CMAKE_" + langID + "_COMPILER_ID");
    if (ids.isEmpty()) {
      fail(CLionCMakeBundle.message("cmake.api.no.compiler.id.for", langID));
    }
    final @NlsSafe String id = ids.get(0);

    final List<String> extensions = getCMakeVariableValues(cmakeFile, "CMAKE_" + langID + "_SOURCE_FILE_EXTENSIONS");
    if (extensions.isEmpty()) {
      fail(CLionCMakeBundle.message("cmake.api.no.extensions.for", langID));
    }

    final List<String> implicitFrameworkDirs = readImplicitFrameworkDirs(langID, cmakeFile);

    if (id.equals("NVIDIA")) {
      readCudaHostCompiler(cmakeFile);
    }

    CMakeCompiler compiler = getCMakeCompiler(path, id);
    return new CompilerInfo(compiler, path, extensions, implicitFrameworkDirs);
  }

  /**
   * Parses each CUDA-language compiler file found and reads its host compiler; a file that cannot
   * be parsed ends in fail, naming the file.
   */
  private void readCudaHostCompiler(@NotNull FilesV1 cmakeFiles, @NotNull File topLevelSourceDir) throws CMakeApiException {
    for (Map.Entry<OCLanguageKind, Pair<File, String>> compilerFile : findCompilerFiles(cmakeFiles, topLevelSourceDir).entrySet()) {
      final var file = compilerFile.getValue().getFirst();
      OCLanguageKind kind = compilerFile.getKey();
      if (!kind.isCuda()) {
        continue;
      }
      try {
        final var cmakeFile = parseCMakeFile(file);
        readCudaHostCompiler(cmakeFile);
      } catch (CMakeException e) {
        fail(CLionCMakeBundle.message("cmake.api.cant.be.parsed", file.getPath()));
      }
    }
  }

  /**
   * Keeps the first value of CMAKE_CUDA_HOST_COMPILER; with no value, the field keeps what it had.
   */
  private void readCudaHostCompiler(@NotNull CMakeFile cmakeFile) {
    final List<String> hostCompiler = getCMakeVariableValues(cmakeFile, "CMAKE_CUDA_HOST_COMPILER");

    if (hostCompiler != null && !hostCompiler.isEmpty()) {
      cudaHostCompiler = hostCompiler.get(0);
    }
  }

  /**
   * Reads CMAKE_<lang>_IMPLICIT_LINK_FRAMEWORK_DIRECTORIES, which must hold at most one value;
   * more than one fails. That value is trimmed and expanded as a list argument, and blank items
   * are dropped, so no value gives an empty list.
   */
  private @NotNull List<String> readImplicitFrameworkDirs(@NotNull String langID, @NotNull CMakeFile cmakeFile) throws CMakeApiException {
    List<String> values = getCMakeVariableValues(cmakeFile, "CMAKE_" + langID + "_IMPLICIT_LINK_FRAMEWORK_DIRECTORIES");
    if (values.size() > 1) {
      fail(CLionCMakeBundle.message("cmake.api.unexpected.value.for.the.implicit.framework.dirs", values));
    }
    final List<String> result = new ArrayList<>();
    for (String value : values) {
      CMakeInterpreter.expandListArgument(value.trim(), result);
    }
    result.removeIf(s -> StringUtil.isEmptyOrSpaces(s));
    return result;
  }

  /**
   * Compiler data for one language: the compiler, its executable path, source extensions, implicit
   * link framework directories and an optional target, which only the toolchains path sets.
   */
  static final class CompilerInfo {
    final @NotNull CMakeCompiler compiler;
    final @NotNull String path;
    final @NotNull List<String> extensions;
    final @NotNull List<String> implicitFrameworkDirs;
    final @Nullable String target;


    private CompilerInfo(@NotNull CMakeCompiler compiler, @NotNull String path, @NotNull List<String> extensions, @NotNull List<String> implicitFrameworkDirs, @Nullable String target) {
      this.compiler = compiler;
      this.path = path;
      this.extensions = extensions;
      this.implicitFrameworkDirs = implicitFrameworkDirs;
      this.target = target;
    }

    private CompilerInfo(@NotNull CMakeCompiler compiler, @NotNull String path, @NotNull List<String> extensions, @NotNull List<String> implicitFrameworkDirs) {
      this(compiler, path, extensions, implicitFrameworkDirs, null);
    }
  }

  /**
   * Reads a boolean flag; an absent flag counts as false.
   */
  static boolean getBool(@NotNull JsonObject depObj,
                         @NotNull String flag) {
    final JsonElement flagElm = depObj.get(flag);
    return flagElm != null && flagElm.getAsBoolean();
  }

  /**
   * Loads CUDA target info for each CUDA folder, keyed by canonical file; a CMakeException for any
   * folder fails the whole load.
   */
  @NotNull
  private Map<File, CMakeGeneratorUtils.CudaTargetInfo> loadCudaInfo(@NotNull Set<File> cudaFolders) throws CMakeApiException {
    final Map<File, CMakeGeneratorUtils.CudaTargetInfo> cudaInfo = FileCollectionFactory.createCanonicalFileMap();
    for (File cudaFile : cudaFolders) {
      try {
        cudaInfo.put(cudaFile, loadCudaTargetInfo(cudaFile));
      }
      catch (CMakeException e) {
        fail(e);
      }
    }
    return cudaInfo;
  }

  private void loadOsxRoot(@NotNull CacheV2 cache) {
    final CMakeVariable osxSysrootVariable = cache.getVariables().get("CMAKE_OSX_SYSROOT");
    if (osxSysrootVariable != null && osxSysrootVariable.getValue() != null) {
      environmentStateBuilder.withOsxRoot(osxSysrootVariable.getValue());
    }
  }

  /**
   * Marked by its contract as always failing, because myFailLogger.fail ends in CMakeApiException.
   * The generic return type lets callers use it where a value is expected, and code after each
   * failed check relies on it not returning.
   */
  @Contract("_ -> fail")
  private <T> T fail(@NotNull @Nls String reason) throws CMakeApiException {
    return myFailLogger.fail(reason);
  }

  /**
   * Fails with the given cause through myFailLogger; like the string variant, it does not return
   * normally.
   */
  @Contract("_ -> fail")
  private void fail(@NotNull Throwable cause) throws CMakeApiException {
    myFailLogger.fail(cause);
  }

  /**
   * Logs the error and passes it to the listener as an error message prefixed with CMake File API.
   */
  private void reportError(@NotNull Throwable error) {
    CPPLog.LOG.info(error);
    parameters.getListener().message(new CMakeMessage(CMakeMessage.MessageLevel.ERROR, null, null, "CMake File API: " + error.getLocalizedMessage()));
  }

  /**
   * Reads the file as UTF-8 and parses it with Gson into a JsonObject. A null parse result or a
   * syntax error fails with the file path, and an I/O error fails with its message.
   */
  private @NotNull JsonObject loadJsonObject(@NotNull File file) throws CMakeApiException {
    @Nullable JsonObject indexObj = null;
    try {
      String indexContents = FileUtil.loadFile(file, StandardCharsets.UTF_8);
      indexObj = new Gson().fromJson(indexContents, JsonObject.class);
      if (indexObj == null) {
        fail(CLionCMakeBundle.message("cmake.api.failed.to.load.from", file.getPath()));
      }
    }
    catch (JsonSyntaxException e) {
      fail(CLionCMakeBundle.message("cmake.api.failed.to.load.from", file.getPath()));
      CPPLog.LOG.warn(e);
    }
    catch (IOException e) {
      fail(e.getLocalizedMessage());
    }
    return indexObj;
  }

  /**
   * Reads the name member as a string; used here for the generator object.
   */
  static @NotNull String getName(@NotNull JsonObject target) {
    return target.get("name").getAsString();
  }

  /**
   * Null until a configuration read or the previous model has supplied a name.
   */
  @Override
  public @Nullable String getProjectName() {
    return myProjectName;
  }

  /**
   * Null before loadInfo; afterwards it holds the loaded or fallback targets.
   */
  @Override
  public @NotNull Collection<? extends CMakeProfileTargetInfo> getTargetInfos() {
    return myTargetInfos;
  }
}
