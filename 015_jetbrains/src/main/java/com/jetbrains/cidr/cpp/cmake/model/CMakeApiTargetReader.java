/*
 * Turns one target object from a CMake JSON reply into a CMakeProfileTargetInfo, using the shared
 * inputs in Context. loadTargetInfo drives the work. It walks the backtrace graph to find the user
 * CMake file that defines the target, reads the compile groups, maps each source to per-file
 * settings through its compile group, and then reads the product file and linker flags.
 * readCompileGroups splits each language's flag and define fragments into two parts: the fragments
 * shared by every group of that language go into per-language settings, and the rest stay on each
 * CompileGroup. The compile groups must be read before the sources, because sources refer to
 * groups by index. Dependency and source files are collected into commonInfo, which all targets
 * share.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.openapi.options.advanced.AdvancedSettings;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.FileCollectionFactory;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.CPPLog;
import com.jetbrains.cidr.cpp.cmake.model.CMakeApiProfileGenerationResult.CompilerInfo;
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiException;
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiFailLogger;
import com.jetbrains.cidr.cpp.cmake.model.api.CMakeApiJsonUtils;
import com.jetbrains.cidr.cpp.cmake.model.api.model.CacheV2;
import com.jetbrains.cidr.cpp.cmake.model.api.model.FileSet;
import com.jetbrains.cidr.cpp.cmake.model.api.model.FileV1;
import com.jetbrains.cidr.cpp.cmake.model.api.model.FilesV1;
import com.jetbrains.cidr.cpp.toolchains.CPPCompilerSwitchesUtil;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSpecificSwitchBuilder;
import com.jetbrains.cidr.lang.workspace.compiler.NVCCCompiler;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance holds one Context, and its own fields hold no per-target state, so loadTargetInfo
 * can be called once per target on the same reader.
 */
class CMakeApiTargetReader {
  private final @NotNull Context myContext;
  private final @NotNull CMakeApiProfileGenerationResult myResult;
  private final @NotNull CMakeApiFailLogger myLogger;

  /**
   * Inputs shared by every target of one generation: compilers keyed by language, CUDA info keyed
   * by source directory, and a cache of resolved compiler executables that readCompileGroups
   * reuses across targets.
   */
  record Context(
    @NotNull CMakeApiProfileGenerationResult result,
    @NotNull CMakeApiFailLogger logger,
    @NotNull CPPEnvironment environment,
    @NotNull String buildType,
    @NotNull CMakeConfiguration.Generator generator,
    @NotNull File topLevelSourceDir,
    @NotNull File topLevelBuildDir,
    @NotNull CacheV2 cmakeCache,
    @NotNull FilesV1 cmakeFiles,
    @NotNull Map<OCLanguageKind, CompilerInfo> compilers,
    @NotNull CMakeGeneratorCommonInfo commonInfo,
    @NotNull Map<File, CMakeGeneratorUtils.CudaTargetInfo> cudaInfo,
    @NotNull Map<String, CPPEnvironment.ExecutablePathResult> resolvedExecutableCache
  ) {}

  CMakeApiTargetReader(Context context) {
    myContext = context;
    myResult = context.result;
    myLogger = context.logger;
  }

  /**
   * Resolves each source path to a local file and looks up CUDA info by the file's parent
   * directory, adding one entry per matching source. Two sources in the same directory therefore
   * add the same info twice. A missing or empty "sources" array yields an empty list.
   */
  @NotNull
  private static List<CMakeGeneratorUtils.@NotNull CudaTargetInfo> getCudaInfoForCurrentTarget(
    @NotNull JsonObject target,
    @NotNull CPPEnvironment environment,
    @NotNull File topLevelSourceDir,
    @NotNull Map<File, CMakeGeneratorUtils.CudaTargetInfo> cudaInfo
  ) {
    final List<CMakeGeneratorUtils.CudaTargetInfo> targetInfo = new ArrayList<>();

    JsonArray sourcesArray = target.getAsJsonArray("sources");
    if (sourcesArray == null || sourcesArray.isEmpty()) {
      return targetInfo;
    }

    for (JsonElement sourceElem : sourcesArray) {
      JsonObject currentTargetObj = sourceElem.getAsJsonObject();
      if (currentTargetObj == null) continue;
      JsonElement pathElm = currentTargetObj.get("path");
      if (pathElm == null) continue;
      String sourcePath = pathElm.getAsString();

      // The lookup key is the directory, not the file, so cudaInfo must be keyed by directories in
      // the same local form that toLocalFile produces.
      File sourceFileDir = CMakeGeneratorUtils.toLocalFile(environment, topLevelSourceDir, sourcePath).getParentFile();

      CMakeGeneratorUtils.CudaTargetInfo info = cudaInfo.get(sourceFileDir);
      if (info != null) {
        targetInfo.add(info);
      }
    }

    return targetInfo;
  }

  /**
   * Starts at the target's backtrace node and reads the file it points to. While that file is
   * listed in the CMake inputs as belonging to CMake itself, it moves to the parent node, so it
   * stops at the first file that does not. An empty string means the lookup failed, and the caller
   * then falls back to CMakeLists.txt.
   */
  @NotNull
  private String findTargetCMakePath(@NotNull JsonObject target, @NotNull CPPEnvironment environment) throws CMakeApiException {
    // Get the backtrace node index of the target
    JsonElement traceElm = target.get("backtrace");
    // A target without a "backtrace" index starts from node 0.
    int traceNum = traceElm == null ? 0 : traceElm.getAsInt();

    // Take a graph
    JsonObject traceGraph = CMakeApiJsonUtils.getJsonObject(target, "backtraceGraph", myLogger);
    JsonArray traceNodes = CMakeApiJsonUtils.getJsonArray(traceGraph, "nodes", myLogger);
    // With no nodes there is nothing to index, so this reports the failure and returns "" instead
    // of calling get on an empty array.
    if (traceNodes.isEmpty()) {
      myLogger.fail(CLionCMakeBundle.message("cmake.api.no.backtrace"));
      return "";
    }

    // Find this number in nodes list
    JsonObject traceNode = traceNodes.get(traceNum).getAsJsonObject();


    String path = "";
    // Walk up the parents while the node refers to a file that belongs to CMake itself
    int depth = 0;
    do {
      // A missing node or a node without "file" ends the walk and keeps the path from the previous
      // step, or "" on the first step.
      if (traceNode == null || traceNode.get("file") == null) {
        myLogger.fail(CLionCMakeBundle.message("cmake.api.cant.find.the.trace.node"));
        break;
      }
      // Get file by number
      int fileIdx = traceNode.get("file").getAsInt();
      path = CMakeApiJsonUtils.getJsonArray(traceGraph, "files", myLogger).get(fileIdx).getAsString();
      // Strips a trailing ":<digits>:EVAL" suffix so the path can match a key in the inputs map;
      // for example "dir/x.cmake:12:EVAL" becomes "dir/x.cmake".
      path = EVAL_FILE_EXTENSION.replace(path, "");
      FileV1 fileV1 = myContext.cmakeFiles.getInputs().get(path);
      // A file that is unknown to the inputs or not owned by CMake is taken as the user file that
      // defines the target, so the walk stops here.
      if (fileV1 == null || !fileV1.isCMake()) break;

      JsonElement parentNum = traceNode.get("parent");
      if (parentNum == null) break;

      // Get next file
      traceNode = traceNodes.get(parentNum.getAsInt()).getAsJsonObject();
      // Bounds the walk against very deep or cyclic parent chains: the first 100 parent steps
      // pass, and the 101st reports the limit and clears the path.
      if (depth >= MAX_DEPTH) {
        myLogger.fail(CLionCMakeBundle.message("cmake.api.backtrace.limit.reached", MAX_DEPTH));
        path = "";
        break;
      }
      depth++;
    } while (true);
    return path;
  }

  private static final Regex EVAL_FILE_EXTENSION = new Regex(":[0-9]+:EVAL$");
  private static final int MAX_DEPTH = 100;

  /**
   * Builds one FileSet per "fileSets" entry, in order, so list positions match the "fileSetIndex"
   * values on sources. valueOf is case-sensitive, so a type name that is not an exact enum
   * constant becomes UNKNOWN instead of failing the target.
   */
  private static List<FileSet> readFileSets(JsonObject target) {
    List<FileSet> fileSets = new ArrayList<>();

    JsonElement fileSetsElement = target.get("fileSets");
    if (fileSetsElement == null) {
      return fileSets;
    }

    for (JsonElement fileSetElm : fileSetsElement.getAsJsonArray()) {
      JsonObject fileSet = fileSetElm.getAsJsonObject();
      final String type = fileSet.get("type").getAsString();
      FileSet.FileSetType fileSetType;
      try {
        fileSetType = FileSet.FileSetType.valueOf(type);
      }
      catch (IllegalArgumentException ex) {
        CPPLog.LOG.debug("Unknown file set type: " + type);
        fileSetType = FileSet.FileSetType.UNKNOWN;
      }
      fileSets.add(new FileSet(fileSetType));
    }

    return fileSets;
  }

  /**
   * Reads the compile groups into commonLangSettings and a list indexed by group number. CUDA
   * entries are added next, then each source is mapped to the settings of its group, and finally
   * the product file, linker flags and language settings are filled in.
   */
  CMakeProfileTargetInfo loadTargetInfo(@NotNull JsonObject target) throws CMakeApiException {
    String buildType = myContext.buildType;
    CMakeConfiguration.Generator generator = myContext.generator;
    File topLevelSourceDir = myContext.topLevelSourceDir;
    File topLevelBuildDir = myContext.topLevelBuildDir;
    CacheV2 cmakeCache = myContext.cmakeCache;
    Map<OCLanguageKind, CompilerInfo> compilers = myContext.compilers;
    CMakeGeneratorCommonInfo commonInfo = myContext.commonInfo;
    Map<File, CMakeGeneratorUtils.CudaTargetInfo> cudaInfo = myContext.cudaInfo;
    Map<String, CPPEnvironment.ExecutablePathResult> resolvedExecutableCache = myContext.resolvedExecutableCache;
    CPPEnvironment environment = myContext.environment;

    CidrCompilerSwitches.Format flagsFormat = CPPCompilerSwitchesUtil.getFlagsFormat(environment);
    String targetName = CMakeApiProfileGenerationResult.getName(target);
    String targetType = target.get("type").getAsString();
    String filePath = findTargetCMakePath(target, environment);
    // A blank path from the backtrace walk (a failure or an empty graph) falls back to
    // CMakeLists.txt resolved against the top-level source dir.
    if (filePath.isBlank()) {
      filePath = "CMakeLists.txt";
    }
    File cmakeFile = CMakeGeneratorUtils.toLocalFile(environment, topLevelSourceDir, filePath);
    // A missing file is only logged, and the file is still registered as a dependency below.
    if (!cmakeFile.exists()) {
      CPPLog.LOG.warn("No CMakeLists.txt file at: " + cmakeFile.getPath());
    }
    commonInfo.addDependencyFile(cmakeFile);

    // "paths.build" is relative to the top-level build dir; the resolved directory is used both as
    // the target's build dir and as the working dir when resolving compiler paths.
    String relativeBuildDir = CMakeApiJsonUtils.getJsonObject(target, "paths", myLogger).get("build").getAsString();
    File buildDir = CMakeGeneratorUtils.toLocalFile(environment, topLevelBuildDir, relativeBuildDir);
    if (!buildDir.exists()) {
      myLogger.fail(CLionCMakeBundle.message("cmake.api.no.build.dir.at", buildDir.getPath()));
    }

    // Filled with per-language common settings by readCompileGroups, extended by
    // addCudaCmakeTargets, then adjusted with predef2GenKinds before it is stored on the target.
    Map<OCLanguageKind, CMakeConfigurationSettings> commonLangSettings = new HashMap<>();

    // The list index equals the group's position in "compileGroups", and groups with unknown
    // languages are null entries, so sources can index it directly.
    List<CompileGroup> compileGroups =
      readCompileGroups(target, compilers, flagsFormat, commonLangSettings, buildDir, generator, cmakeCache, resolvedExecutableCache);
    List<FileSet> fileSets = readFileSets(target);

    Map<File, CMakeFileSettings> sourceMap = FileCollectionFactory.createCanonicalFileMap();

    List<CMakeGeneratorUtils.CudaTargetInfo> cudaTargetInfo =
      getCudaInfoForCurrentTarget(target, environment, topLevelSourceDir, cudaInfo);

    // CUDA entries go into the same maps before the regular sources, so the loop below replaces
    // any sourceMap entry these calls add for the same file.
    for (CMakeGeneratorUtils.CudaTargetInfo targetInfo : cudaTargetInfo) {
      myResult.addCudaCmakeTargets(targetInfo, commonLangSettings, sourceMap);
    }

    // Passed to getEffectiveLanguageKind for every source with a group, then handed to
    // adjustLanguageSettingsMap after the loop.
    Map<OCLanguageKind, OCLanguageKind> predef2GenKinds = new HashMap<>();

    // sources in target are grouped by compile groups and languages
    for (JsonElement srcElm : CMakeApiJsonUtils.getJsonArray(target, "sources", myLogger)) {

      JsonObject src = srcElm.getAsJsonObject();

      // Generated sources are skipped only when the advanced setting asks for it
      if (AdvancedSettings.getBoolean("cmake.exclude.generated.project.files") && CMakeApiProfileGenerationResult.getBool(src, "isGenerated")) {
        continue;
      }
      String path = src.get("path").getAsString();
      File srcFile = CMakeGeneratorUtils.toLocalFile(environment, topLevelSourceDir, path);
      // Every source that is not skipped is registered here, including sources without a compile
      // group, which get no entry in sourceMap.
      commonInfo.addSourceFile(srcFile);

      JsonElement cgElm = src.get("compileGroupIndex");
      if (cgElm != null) {
        int cgIdx = cgElm.getAsInt();

        // A null entry here is the placeholder that readCompileGroups stores for a language it
        // cannot map.
        CompileGroup group = compileGroups.get(cgIdx);
        if (group == null) {
          continue; // the compile group has an unknown language
        }
        boolean isModule = false;
        JsonElement fileSetIndex;
        // A source counts as a C++ module only if it belongs to a file set whose type is
        // CXX_MODULES; sources without "fileSetIndex" are never modules.
        if ((fileSetIndex = src.get("fileSetIndex")) != null) {
          int index = fileSetIndex.getAsInt();
          if (fileSets.get(index).getType() == FileSet.FileSetType.CXX_MODULES) {
            isModule = true;
          }
        }

        OCLanguageKind effectiveLangKind =
          CMakeProfileGenerationResult.getEffectiveLanguageKind(srcFile.getName(), group.languageKind, predef2GenKinds);
        // Per-file settings carry only the group's unique flags and defines, while the flags
        // shared by the language live in commonLangSettings. The lead flags here are always empty,
        // because readCompileGroups creates every group with an empty list.
        CMakeFileSettings settings = new CMakeFileSettings(effectiveLangKind, null, group.leadFlags, group.flags, group.defines, isModule);
        sourceMap.put(srcFile, settings);
      }
    }

    final var info = new CMakeProfileTargetInfo(
      environment,
      cmakeFile,
      myResult.parameters.getGenerationDir(),
      buildDir,
      targetName,
      CMakeConfiguration.TargetType.fromString(targetType),
      generator,
      buildType,
      buildDir
    );

    info.productFile = readTargetProductFile(target, topLevelBuildDir, environment, info.targetName);

    // Utility targets are exempt from the missing-product report.
    if (info.productFile == null && info.targetType != CMakeConfiguration.TargetType.UTILITY) {
      myResult.reportNoProductFile(info);
    }

    // Must run after the sources loop, because predef2GenKinds is only filled there.
    CMakeProfileGenerationResult.adjustLanguageSettingsMap(commonLangSettings, predef2GenKinds);
    info.perLanguageSettings = commonLangSettings;
    info.linkerFlags = readTargetLinkerFlags(target, flagsFormat);
    info.sources = sourceMap;

    return info;
  }

  /**
   * Parses each compile group, then finds the fragments common to all groups of one language. For
   * example, if two C++ groups have fragments [a,b,c] and [a,c,d], the common list is [a,c], the
   * first group keeps b and the second keeps d. The common part is parsed once into settingsMap
   * per language. A language with a single group has all its fragments common, so that group's own
   * flags and defines stay empty.
   */
  @NotNull
  private List<CompileGroup> readCompileGroups(@NotNull JsonObject target,
                                               @NotNull Map<OCLanguageKind, CompilerInfo> compilers,
                                               @NotNull CidrCompilerSwitches.Format flagsFormat,
                                               @NotNull Map<OCLanguageKind, CMakeConfigurationSettings> settingsMap,
                                               @NotNull File buildWorkingDir,
                                               @NotNull CMakeConfiguration.Generator generator,
                                               @NotNull CacheV2 cmakeCache,
                                               @NotNull Map<String, CPPEnvironment.ExecutablePathResult> resolvedExecutableCache
                                               )
    throws CMakeApiException {

    List<CompileGroup> compileGroups = new ArrayList<>();
    JsonElement cgsElm = target.get("compileGroups");
    if (cgsElm == null) {
      return compileGroups;
    }

    for (JsonElement cgElm : cgsElm.getAsJsonArray()) {
      JsonObject compileGroup = cgElm.getAsJsonObject();
      String langID = compileGroup.get("language").getAsString();
      OCLanguageKind kind = CMakeProfileGenerationResult.toLanguageKind(langID);
      if (kind == null) {
        // The null placeholder keeps list positions aligned with the sources' "compileGroupIndex".
        compileGroups.add(null);
        continue;
      }

      CompilerInfo compilerInfo = getCompilerInfo(compilers, kind);
      OCCompilerKind compilerKind = compilerInfo.compiler.getCompilerKind();
      final ArrayList<String> flagFragments =
        getFlagFragments(flagsFormat, generator, langID, compileGroup, compilerInfo, compilerKind, cmakeCache,
                         myContext.environment.getHostMachine().getOS() == OS.macOS);

      ArrayList<String> defineFragments = new ArrayList<>();
      JsonElement definesElm = compileGroup.get("defines");
      if (definesElm != null) {
        for (JsonElement defElm : definesElm.getAsJsonArray()) {
          String define = defElm.getAsJsonObject().get("define").getAsString();
          defineFragments.add(define);
        }
      }

      // Flags and defines start empty and are filled in the second pass with only the fragments
      // this group does not share.
      compileGroups.add(new CompileGroup(kind, compilerKind, Collections.emptyList(), flagFragments, defineFragments));
    }

    // For each language find what flag fragments (includes, sysroot, compile command fragments)
    // are common to all compile groups.
    Map<OCLanguageKind, List<String>> langToCommonFlags = new HashMap<>();
    Map<OCLanguageKind, List<String>> langToCommonDefines = new HashMap<>();

    // The first group of a language seeds its common list, and each later group narrows it by
    // intersection.
    for (CompileGroup group : compileGroups) {
      if (group == null) {
        continue;
      }
      OCLanguageKind kind = group.languageKind;

      updateCommon(langToCommonFlags, kind, group.flagFragments);
      updateCommon(langToCommonDefines, kind, group.defineFragments);
    }

    // Handle the unique flag fragments of each compile group.
    for (CompileGroup group : compileGroups) {
      if (group == null) {
        continue;
      }
      OCLanguageKind kind = group.languageKind;
      CompilerInfo compilerInfo = getCompilerInfo(compilers, kind);

      // Each unique fragment is parsed on its own and appended in order, so the group's flags
      // follow the order of its fragments.
      processUnique(langToCommonFlags, kind, group.flagFragments, fragment -> {
        group.flags.addAll(readCompilerFlags(fragment, flagsFormat, compilerInfo.compiler));
      }
      );

      // A fresh builder per group turns the unique defines into this compiler kind's define
      // switches.
      CompilerSpecificSwitchBuilder defFlagBuilder = createSwitchBuilder(group.compilerKind);
      processUnique(langToCommonDefines, kind, group.defineFragments, fragment -> {
        defFlagBuilder.withMacro(fragment);
      });

      List<String> groupDefines = defFlagBuilder.buildRaw();
      group.defines.addAll(groupDefines);
    }

    // Parse the flags common to a language into the per-language settings.
    for (Map.Entry<OCLanguageKind, List<String>> entry : langToCommonFlags.entrySet()) {
      final OCLanguageKind kind = entry.getKey();
      CompilerInfo compilerInfo = getCompilerInfo(compilers, kind);

      final List<String> commonFlagFrags = entry.getValue();
      ArrayList<@NlsSafe String> commonFlags = new ArrayList<>();

      for (String frag : commonFlagFrags) {
        commonFlags.addAll(readCompilerFlags(frag, flagsFormat, compilerInfo.compiler));
      }

      // For CUDA, a host-compiler flag is appended only when the common flags do not already name
      // one and the result has a non-blank CUDA host compiler.
      boolean hasCCBinFlag = NVCCCompiler.getCCBinOption(commonFlags) != null;
      if (kind.isCuda() && !hasCCBinFlag && !StringUtil.isEmptyOrSpaces(myResult.getCudaHostCompiler())) {
        commonFlags.add(NVCCCompiler.getHostCompilerFlag(myResult.getCudaHostCompiler()));
      }

      CompilerSpecificSwitchBuilder defineBuilder = createSwitchBuilder(getCompilerInfo(compilers, kind).compiler.getCompilerKind());
      // This lookup finds a list for every kind in langToCommonFlags, because updateCommon is
      // called for both maps with the same kinds.
      List<String> commonDefineFrags = langToCommonDefines.get(kind);
      for (String define : commonDefineFrags) {
        defineBuilder.withMacro(define);
      }
      List<String> commonDefines = defineBuilder.buildRaw();

      // Resolves the compiler path against the build working dir through the shared cache; a
      // non-null first element is an error message, which is passed to the logger's fail.
      Pair<String, String> result = CMakeProfileGenerationResult.resolveToExecutableOrGetFromCache(compilerInfo.path, buildWorkingDir,
                                                                      myResult.parameters.getEnvironment(), resolvedExecutableCache);
      String errorMessage = result.first;
      if (errorMessage != null) {
        return myLogger.fail(errorMessage);
      }
      String effectiveCompilerPath = result.second;

      // One settings entry per language, holding the common flags and defines together with the
      // resolved compiler file.
      settingsMap.put(kind, new CMakeConfigurationSettings(compilerInfo.compiler, new File(effectiveCompilerPath), commonFlags, commonDefines));
    }
    return compileGroups;
  }

  /**
   * One compile group of a target. The raw fragments are kept for the common and unique
   * comparison, and flags and defines receive only the parsed unique part.
   */
  private static final class CompileGroup {
    final @NotNull OCLanguageKind languageKind;
    final @NotNull OCCompilerKind compilerKind;
    /**
     * Flags that are prepended before the parsed flags.
     */
    final @NotNull List<String> leadFlags;
    final @NotNull List<String> flagFragments;
    final @NotNull List<String> flags = new ArrayList<>();
    final @NotNull List<String> defineFragments;
    final @NotNull List<String> defines = new ArrayList<>();

    CompileGroup(@NotNull OCLanguageKind kind, @NotNull OCCompilerKind compilerKind,
                 @NotNull List<String> leadFlags,
                 @NotNull List<String> flagFragments, @NotNull List<String> defineFragments) {
      languageKind = kind;
      this.compilerKind = compilerKind;
      this.leadFlags = leadFlags;
      this.flagFragments = flagFragments;
      this.defineFragments = defineFragments;
    }
  }

  /**
   * Returns fragments in this order: the CMAKE_<LANG>_COMPILER_ARG1 value, then the include and
   * framework flags as separate items, then the sysroot and target flags as one string each, then
   * the compile command fragments. Keeping them as separate items lets updateCommon match whole
   * fragments, so groups whose include sets differ still share their common include entries.
   */
  private static @NotNull ArrayList<String> getFlagFragments(@NotNull CidrCompilerSwitches.Format flagsFormat,
                                                  @NotNull CMakeConfiguration.Generator generatorConfiguration, @NotNull String langID,
                                                  @NotNull JsonObject compileGroup, @NotNull CompilerInfo compilerInfo,
                                                  @NotNull OCCompilerKind compilerKind, @NotNull CacheV2 cmakeCache,
                                                  boolean isMacOS) {
    // Keep flags of different types in separate lists so we can compare them separately
    CompilerSpecificSwitchBuilder sysrootFlagBuilder = createSwitchBuilder(compilerKind);

    // not every compile group has a 'sysroot' property
    JsonObject sysrootObj = compileGroup.getAsJsonObject("sysroot");
    if (sysrootObj != null) {
      String sysroot = sysrootObj.get("path").getAsString();
      sysrootFlagBuilder.withSysroot(sysroot);
    }
    else if (generatorConfiguration.generatorSpec.getGeneratorType() == CMakeGeneratorType.XCODE.INSTANCE) {
      // Try to obtain the sysroot from the CMAKE_OSX_SYSROOT cache variable

      CMakeVariable osxSysrootVariable = cmakeCache.getVariables().get("CMAKE_OSX_SYSROOT");
      if (osxSysrootVariable != null && osxSysrootVariable.getValue() != null) {
        sysrootFlagBuilder.withSysroot(osxSysrootVariable.getValue());
      }
    }

    CompilerSpecificSwitchBuilder targetFlagBuilder = createSwitchBuilder(compilerKind);
    // A target flag is added only when the compiler info has a non-empty target.
    if (compilerInfo.target != null && !compilerInfo.target.isEmpty()) {
      targetFlagBuilder.withTarget(compilerInfo.target);
    }

    CompilerSpecificSwitchBuilder incFlagBuilder = createSwitchBuilder(compilerKind);
    // Visual Studio generators keep the default search path flags
    if (!CMakeGeneratorType.isVS(generatorConfiguration.generatorSpec.getGeneratorType())) {
      incFlagBuilder.withPosixSearchPathFlags();
    }

    JsonElement includesElm = compileGroup.get("includes");
    if (includesElm != null) {
      // Seeded with the compiler's implicit framework dirs, so those dirs are never added again
      // and each other parent dir is added once.
      final Set<String> addedFrameworkDirs = new HashSet<>(compilerInfo.implicitFrameworkDirs);
      for (JsonElement incElm : includesElm.getAsJsonArray()) {
        JsonObject include = incElm.getAsJsonObject();

        boolean isSystem = CMakeApiProfileGenerationResult.getBool(include, "isSystem");
        String pathString = include.get("path").getAsString();
        // On macOS an include ending in ".framework" becomes a framework search path on its parent
        // dir, for example "/x/Foo.framework" gives "/x". Entries that are not existing
        // directories are dropped.
        if (isMacOS && pathString.endsWith(".framework")) {
          Path incFile = Path.of(pathString);
          if (!Files.isDirectory(incFile)) {
            continue;
          }
          final String searchPath = incFile.getParent().toAbsolutePath().toString();
          if (addedFrameworkDirs.add(searchPath)) {
            incFlagBuilder = isSystem ?
                             incFlagBuilder.withSystemFrameworkSearchPath(searchPath) :
                             incFlagBuilder.withFrameworkSearchPath(searchPath);
          }
        }
        else {
          incFlagBuilder = isSystem ?
                           incFlagBuilder.withSystemIncludePath(pathString) :
                           incFlagBuilder.withIncludePath(pathString);
        }
      }
    }

    // Framework entries always add their parent dir, with no macOS check and no deduplication
    // against addedFrameworkDirs.
    JsonElement frameworksElm = compileGroup.get("frameworks");
    if (frameworksElm != null) {
      for (JsonElement frameworkElm : frameworksElm.getAsJsonArray()) {
        JsonObject framework = frameworkElm.getAsJsonObject();
        boolean isSystem = CMakeApiProfileGenerationResult.getBool(framework, "isSystem");
        String path = framework.get("path").getAsString();
        File frameworkFile = new File(path);
        String searchPath = frameworkFile.getParent();
        incFlagBuilder = isSystem ?
                         incFlagBuilder.withSystemFrameworkSearchPath(searchPath) :
                         incFlagBuilder.withFrameworkSearchPath(searchPath);
      }
    }

    ArrayList<String> flagFragments = new ArrayList<>();
    // For langID "CXX" this looks up CMAKE_CXX_COMPILER_ARG1, and a non-null value becomes the
    // first fragment.
    final String argVariableName = "CMAKE_<LANG>_COMPILER_ARG1".replace("<LANG>", langID);
    final CMakeVariable argVariable = cmakeCache.getVariables().get(argVariableName);
    if (argVariable != null && argVariable.getValue() != null) {
      flagFragments.add(argVariable.getValue());
    }

    flagFragments.addAll(incFlagBuilder.build().getList(flagsFormat));
    flagFragments.add(sysrootFlagBuilder.build().getCommandLineString(flagsFormat));
    flagFragments.add(targetFlagBuilder.build().getCommandLineString(flagsFormat));

    JsonElement ccfElm = compileGroup.get("compileCommandFragments");
    if (ccfElm != null) {
      JsonArray compileCodeFrags = ccfElm.getAsJsonArray();
      for (JsonElement frag : compileCodeFrags) {
        String fragText = frag.getAsJsonObject().get("fragment").getAsString();
        flagFragments.add(fragText);
      }
    }
    return flagFragments;
  }

  /**
   * Splits the fragment into arguments using the given format and copies them into a mutable list
   * before passing it to the compiler kind's PCH switch adjustment, whose result is returned.
   */
  private static @NotNull List<String> readCompilerFlags(@NotNull String flagStr,
                                                           @NotNull CidrCompilerSwitches.Format flagsFormat,
                                                           @NotNull CMakeCompiler compiler) {
    List<String> flags = CidrSwitchBuilder.parseArgs(flagStr, flagsFormat);
    final List<String> mutableFlags = new ArrayList<>(flags);
    return compiler.getCompilerKind().fixPchSwitches(mutableFlags);
  }

  /**
   * Looks up the compiler for a language; when none is found, the failure goes to the logger
   * naming the kind.
   */
  private @NotNull CompilerInfo getCompilerInfo(@NotNull Map<OCLanguageKind, CompilerInfo> compilers,
                                                                 @NotNull OCLanguageKind kind) throws CMakeApiException {
    CompilerInfo compilerInfo = compilers.get(kind);
    if (compilerInfo == null) {
      myLogger.fail(CLionCMakeBundle.message("cmake.api.no.compiler.found.for", kind));
    }
    return compilerInfo;
  }

  /**
   * Each call wraps a new CidrSwitchBuilder for the compiler kind, so builders never share state
   * between groups or flag types.
   */
  private static @NotNull CompilerSpecificSwitchBuilder createSwitchBuilder(@NotNull OCCompilerKind compilerKind) {
    CidrSwitchBuilder builder = new CidrSwitchBuilder();
    return compilerKind.getSwitchBuilder(builder);
  }


  /**
   * Runs the action on each fragment missing from the language's common list, keeping order and
   * duplicates. The kind must already have a common list, which updateCommon guarantees for every
   * non-null group.
   */
  private static void processUnique(@NotNull Map<OCLanguageKind, List<String>> commonSettings,
                                    @NotNull OCLanguageKind kind,
                                    @NotNull List<String> fragments,
                                    @NotNull Consumer<String> action) {
    List<String> commonFrags = commonSettings.get(kind);
    for (String frag : fragments) {
      if (!commonFrags.contains(frag)) {
        action.accept(frag);
      }
    }
  }

  /**
   * The first group's fragments are copied so retainAll does not change that group's own list.
   * retainAll keeps the first group's order and any duplicates it holds.
   */
  private static void updateCommon(Map<OCLanguageKind, List<String>> langToCommonFlags, OCLanguageKind kind,
                                   List<String> groupFragments) {
    List<String> commonFlags = langToCommonFlags.get(kind);
    if (commonFlags == null) {
      commonFlags = new ArrayList<>(groupFragments);
      langToCommonFlags.put(kind, commonFlags);
    }
    else {
      commonFlags.retainAll(groupFragments);
    }
  }

  /**
   * Parses every "link.commandFragments" entry in order and concatenates the results; a target
   * without "link" or without fragments has no linker flags.
   */
  private static @NotNull List<String> readTargetLinkerFlags(@NotNull JsonObject target, CidrCompilerSwitches.Format flagsFormat) {
    JsonElement linkElm = target.get("link");
    if (linkElm == null) {
      return Collections.emptyList();
    }
    JsonElement fragmentsElm = linkElm.getAsJsonObject().get("commandFragments");
    if (fragmentsElm == null) {
      return Collections.emptyList();
    }

    List<String> allFlags = new ArrayList<>();
    for (JsonElement fragment : (JsonArray)fragmentsElm) {
      String flagsText = fragment.getAsJsonObject().get("fragment").getAsString();
      List<String> flags = CidrSwitchBuilder.parseArgs(flagsText, flagsFormat);
      allFlags.addAll(flags);
    }

    return allFlags;
  }

  /**
   * The first artifact's path, resolved against the top-level build dir, is taken as the product;
   * with no artifacts the target name is resolved there instead. Null is returned only when the
   * generator asks to emulate a missing product for this target and profile.
   */
  private @Nullable File readTargetProductFile(@NotNull JsonObject target,
                                               @NotNull File topLevelBuildDir,
                                               @NotNull CPPEnvironment cppEnvironment,
                                               @NotNull String targetName) {

    boolean emulateNotFound = myResult.myGenerator.shouldEmulateProductNotFoundForTargetAndProfile(
      Pair.create(targetName, myResult.parameters.getProfileName()));

    if (emulateNotFound) return null; // emulate a not found product

    JsonArray artifacts = target.getAsJsonArray("artifacts");
    if (artifacts == null || artifacts.isEmpty()) {
      return CMakeGeneratorUtils.toLocalFile(cppEnvironment, topLevelBuildDir, targetName);
    }
    else {
      String path = artifacts.get(0).getAsJsonObject().get("path").getAsString();
      return CMakeGeneratorUtils.toLocalFile(cppEnvironment, topLevelBuildDir, path);
    }
  }
}
