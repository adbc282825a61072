/*
 * Runs one profile's generation and leaves the reading of its result to a subclass. doGenerate
 * fixes the order: beforeGenerate, cmake through the generator, output turned into listener
 * messages, the onCMakeFinished callback, the CMakeCache.txt lookup, then loadInfo, which fills
 * the target infos and project name. hasGenerationError, the cache fields and the build types are
 * shared with subclasses. Helpers read FindCUDA pre-gen scripts, simple set() values, compiler and
 * language ids, and compiler executables.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.jetbrains.cidr.cpp.CPPLog;
import com.jetbrains.cidr.cpp.cmake.CMakeException;
import com.jetbrains.cidr.cpp.cmake.CMakeRunner;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.workspace.compiler.AppleClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind;
import com.jetbrains.cidr.toolchains.CidrToolsUtil;
import com.jetbrains.cmake.interpreter.CMakeInterpreter;
import com.jetbrains.cmake.psi.CMakeFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The generation of one profile: runs cmake in the profile's generation directory, then reads what it produced
 * into target infos (how depends on the subclass).
 */
public abstract class CMakeProfileGenerationResult {
  /**
   * Matches the head of a located diagnostic, with or without "(dev)": "CMake Error at
   * src/CMakeLists.txt:12 (foo):" gives Error, src/CMakeLists.txt and 12. The lazy path ends at
   * the first colon followed by digits, so a drive prefix like C:/ stays in the path.
   */
  private static final Pattern ERROR_AT = Pattern.compile("^CMake (Error|Warning)(?: \\(dev\\))? at (.+?):(\\d+)");
  /**
   * Matches a whole-line set() only: the $ anchor makes group 2 run to the line's last ")", so
   * set(X "a b") gives X and "a b" with its quotes. A set() spread over several lines doesn't
   * match.
   */
  private static final Pattern SET_COMMAND = Pattern.compile("(?m)^\\s*set\\(\\s*(\\w+)\\s+(.*?)\\)\\s*$");
  private static final Pattern PRE_GEN_SOURCE = Pattern.compile("set\\(\\s*source_file\\s+\"([^\"]+)\"\\s*\\)");
  private static final Pattern PRE_GEN_FLAGS = Pattern.compile("set\\(\\s*CUDA_NVCC_FLAGS\\s+([^)]*)\\)");

  /**
   * Package-private so subclasses in this package, such as the legacy result, can reuse the
   * generator.
   */
  final @NotNull CMakeGenerator myGenerator;
  public final @NotNull CMakeGeneratorParameters parameters;
  public final @NotNull CMakeEnvironmentState.Builder environmentStateBuilder = new CMakeEnvironmentState.Builder();
  /**
   * Set only when CMakeCache.txt exists after the run; otherwise it keeps its earlier value, which
   * starts as null.
   */
  public @Nullable File cacheIOFile;
  public @Nullable String cacheIOFileEncoding;
  /**
   * This class only ever sets it to true, so one failure stays recorded for the rest of the load.
   */
  protected boolean hasGenerationError;
  private @NotNull List<String> myRegisteredBuildTypes = CMakeModel.DEFAULT_BUILD_TYPES;

  protected CMakeProfileGenerationResult(@NotNull CMakeGenerator generator, @NotNull CMakeGeneratorParameters parameters) {
    myGenerator = generator;
    this.parameters = parameters;
  }

  public abstract @Nullable String getProjectName();

  public abstract @NotNull Collection<? extends CMakeProfileTargetInfo> getTargetInfos();

  protected abstract void loadInfo(@NotNull File generationDir, @NotNull CMakeGeneratorCommonInfo commonInfo);

  public boolean hasGenerationError() {
    return hasGenerationError;
  }

  public @NotNull List<String> getRegisteredBuildTypes() {
    return myRegisteredBuildTypes;
  }

  protected void setBuildTypes(@NotNull List<String> buildTypes) {
    // List.copyOf makes a read-only copy detached from the caller's list and rejects null
    // elements.
    myRegisteredBuildTypes = List.copyOf(buildTypes);
  }

  /** Prepares the generation directory before cmake runs. */
  protected void beforeGenerate(@NotNull Path generationDir) {
  }

  /**
   * Runs cmake (unless the directory is shared with a profile that runs it), tells onCMakeFinished, then reads
   * the result. A failed run is reported to the profile's listener with cmake's own messages.
   */
  void doGenerate(@NotNull CMakeGeneratorCommonInfo commonInfo, @Nullable Runnable onCMakeFinished) {
    File generationDir = parameters.getGenerationDir();
    try {
      // When skipped, neither beforeGenerate nor cmake runs, yet the callback, the cache lookup
      // and loadInfo still use what the directory already holds.
      if (!parameters.getShouldSkipCMake()) {
        beforeGenerate(generationDir.toPath());
        try {
          CMakeRunner.CMakeOutput output = myGenerator.runCMakeGenerator(parameters, new ArrayList<>());
          reportOutput(output);
        }
        catch (CMakeException e) {
          // A failed launch is reported against the CMakeLists file with no line, and execution
          // still goes on to loadInfo.
          hasGenerationError = true;
          parameters.getListener().message(CMakeMessage.fromException(e, myGenerator.getCMakeListsFile()));
        }
      }
    }
    finally {
      // The callback fires whether cmake ran, was skipped or threw; any exception other than
      // CMakeException still skips the cache lookup and loadInfo.
      if (onCMakeFinished != null) onCMakeFinished.run();
    }
    File cache = new File(generationDir, "CMakeCache.txt");
    if (cache.isFile()) {
      cacheIOFile = cache;
      cacheIOFileEncoding = myGenerator.encodingForFile(cache);
    }
    // Reached after a failed run too, so subclasses must cope with missing or stale output.
    loadInfo(generationDir, commonInfo);
  }

  private void reportOutput(@NotNull CMakeRunner.CMakeOutput output) {
    boolean reportedError = false;
    String[] lines = output.getOutput().split("\\r?\\n");
    for (int i = 0; i < lines.length; i++) {
      Matcher m = ERROR_AT.matcher(lines[i]);
      if (!m.find()) continue;
      StringBuilder text = new StringBuilder(lines[i]);
      // the indented lines that follow are the message
      while (i + 1 < lines.length && (lines[i + 1].isEmpty() || lines[i + 1].startsWith(" "))) {
        // Pre-incrementing moves the outer index too, so continuation lines aren't scanned again
        // as headers.
        text.append('\n').append(lines[++i]);
      }
      boolean isError = m.group(1).equals("Error");
      reportedError |= isError;
      File file = new File(m.group(2));
      if (!file.isAbsolute()) file = new File(myGenerator.myProjectDir, m.group(2));
      parameters.getListener().message(new CMakeMessage(isError ? CMakeMessage.MessageLevel.ERROR : CMakeMessage.MessageLevel.WARNING,
                                                        file, Integer.parseInt(m.group(3)), text.toString().trim()));
    }
    // A non-zero exit always sets the flag. It adds a message with the whole output only when no
    // error block was found, so exit code 1 with only warnings gives the warnings plus that
    // message.
    if (output.getExitCode() != 0) {
      hasGenerationError = true;
      if (!reportedError) {
        parameters.getListener().message(new CMakeMessage(CMakeMessage.MessageLevel.ERROR, myGenerator.getCMakeListsFile(), null,
                                                          "CMake exited with code " + output.getExitCode() + "\n" + output.getOutput().trim()));
      }
    }
  }

  /** Files a target should build but which are missing are not an error of the load: they appear after a build. */
  void reportNoProductFile(@NotNull CMakeProfileTargetInfo info) {
    CPPLog.LOG.info("No product file for target " + info.targetName + " of profile " + parameters.getProfileName());
  }

  /** Adds the sources of the CUDA objects generated for the target, compiled with the CUDA flags. */
  void addCudaCmakeTargets(@NotNull CMakeGeneratorUtils.CudaTargetInfo cudaInfo,
                           @NotNull Map<OCLanguageKind, CMakeConfigurationSettings> languageSettings,
                           @NotNull Map<File, CMakeFileSettings> sourceMap) {
    // Null when the target has no C++ settings; the CUDA sources then carry no language settings.
    CMakeConfigurationSettings cppSettings = languageSettings.get(CLanguageKind.CPP);
    for (File source : cudaInfo.getSources()) {
      // putIfAbsent keeps the settings a source already has; the CUDA flags become per-file flags,
      // with no lead flags or defines.
      sourceMap.putIfAbsent(source, new CMakeFileSettings(CLanguageKind.CPP, cppSettings, Collections.emptyList(), cudaInfo.getFlags(),
                                                          Collections.emptyList(), false));
    }
  }

  /** Reads the `*.cmake.pre-gen` scripts FindCUDA writes next to its objects. */
  @NotNull
  CMakeGeneratorUtils.CudaTargetInfo loadCudaTargetInfo(@NotNull File cudaDir) throws CMakeException {
    List<File> sources = new ArrayList<>();
    List<String> flags = new ArrayList<>();
    // Null when the path isn't a directory or can't be listed, which gives no sources and no
    // flags.
    File[] scripts = cudaDir.listFiles((dir, name) -> name.endsWith(".cmake.pre-gen"));
    if (scripts != null) {
      for (File script : scripts) {
        // An unreadable script throws and ends the load of the whole directory, not just that
        // script.
        String text = parseCMakeFile(script).getText();
        Matcher source = PRE_GEN_SOURCE.matcher(text);
        while (source.find()) sources.add(new File(source.group(1)));
        Matcher flag = PRE_GEN_FLAGS.matcher(text);
        while (flag.find()) CMakeInterpreter.expandListArgument(flag.group(1).trim(), flags);
      }
    }
    flags.removeIf(String::isEmpty);
    return new CMakeGeneratorUtils.CudaTargetInfo(cudaDir, sources, flags);
  }

  @NotNull
  CMakeFile parseCMakeFile(@NotNull File file) throws CMakeException {
    try {
      return new CMakeFile(file.getName(), FileUtil.loadFile(file, StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new CMakeException("Cannot read " + file + ": " + e.getMessage(), e);
    }
  }

  /** The values of `set(NAME value...)` commands in the script, unquoted, in order. */
  @NotNull
  List<String> getCMakeVariableValues(@NotNull CMakeFile file, @NotNull String name) {
    List<String> result = new ArrayList<>();
    Matcher m = SET_COMMAND.matcher(file.getText());
    while (m.find()) {
      // Names compare exactly, case included; repeated set() calls of one name each add an entry
      // instead of replacing the earlier one.
      if (!m.group(1).equals(name)) continue;
      String value = m.group(2).trim();
      // One pair of quotes is stripped only when both ends have one, e.g. "/usr/bin/cc" gives
      // /usr/bin/cc. The length check leaves a lone quote character as it is.
      if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) value = value.substring(1, value.length() - 1);
      result.add(value);
    }
    return result;
  }

  /** The compiler of a CMAKE_<LANG>_COMPILER_ID. */
  @NotNull
  CMakeCompiler getCMakeCompiler(@NotNull String path, @NotNull String id) {
    // Ids match exactly and case-sensitively; any other id gives the unknown kind, and the raw id
    // is kept too.
    return new CMakeCompiler(switch (id) {
      case "GNU" -> GCCCompilerKind.INSTANCE;
      case "Clang" -> ClangCompilerKind.INSTANCE;
      case "AppleClang" -> AppleClangCompilerKind.INSTANCE;
      case "MSVC" -> MSVCCompilerKind.INSTANCE;
      default -> UnknownCompilerKind.INSTANCE;
    }, id);
  }

  /**
   * A file whose extension has a predefined language (see CMakeGenerator.PREDEFINED_EXTENSION_TO_LANGUAGE_MAP) is
   * compiled as that language; predef2GenKinds records which group language stood for it.
   */
  public static @NotNull OCLanguageKind getEffectiveLanguageKind(@NotNull String fileName, @NotNull OCLanguageKind groupKind,
                                                                 @NotNull Map<OCLanguageKind, OCLanguageKind> predef2GenKinds) {
    // The extension is the text after the last dot, so "a.b.cpp" gives "cpp"; a name with no dot
    // keeps the group language.
    int dot = fileName.lastIndexOf('.');
    OCLanguageKind predefined = dot < 0 ? null : CMakeGenerator.PREDEFINED_EXTENSION_TO_LANGUAGE_MAP.get(fileName.substring(dot + 1));
    if (predefined == null || predefined == groupKind) return groupKind;
    // The first group language recorded for a predefined language wins, so later groups that stood
    // for it don't change the mapping.
    predef2GenKinds.putIfAbsent(predefined, groupKind);
    return predefined;
  }

  /** Gives the predefined languages used by files the settings of the group language they were compiled in. */
  public static void adjustLanguageSettingsMap(@NotNull Map<OCLanguageKind, CMakeConfigurationSettings> settings,
                                               @NotNull Map<OCLanguageKind, OCLanguageKind> predef2GenKinds) {
    // Existing settings are kept, and nothing is added when the group language has no settings.
    predef2GenKinds.forEach((predefined, generated) -> {
      CMakeConfigurationSettings generatedSettings = settings.get(generated);
      if (generatedSettings != null) settings.putIfAbsent(predefined, generatedSettings);
    });
  }

  /** The language of a cmake language id (C, CXX, OBJC, OBJCXX); null for the ones the IDE doesn't index. */
  public static @Nullable OCLanguageKind toLanguageKind(@NotNull String langID) {
    return switch (langID) {
      case "C" -> CLanguageKind.C;
      case "CXX" -> CLanguageKind.CPP;
      case "OBJC" -> CLanguageKind.OBJ_C;
      case "OBJCXX" -> CLanguageKind.OBJ_CPP;
      default -> null;
    };
  }

  /**
   * The compiler executable cmake named, resolved in the build directory and on the PATH: (error, null) when
   * it can't be found, (null, path) otherwise.
   */
  public static @NotNull Pair<String, String> resolveToExecutableOrGetFromCache(@NotNull String path,
                                                                                @NotNull File buildWorkingDir,
                                                                                @NotNull CPPEnvironment environment,
                                                                                @NotNull Map<String, CPPEnvironment.ExecutablePathResult> cache) {
    // Keyed by the raw path text and caching misses too, so a compiler that wasn't found isn't
    // looked for again while this map lives.
    CPPEnvironment.ExecutablePathResult result = cache.computeIfAbsent(path, p -> {
      File file = new File(environment.toLocalPath(p));
      if (!file.isAbsolute()) file = new File(buildWorkingDir, p);
      if (file.isFile()) return new CPPEnvironment.ExecutablePathResult(file.getPath());
      // Only bare names are searched on PATH; a path with a slash or backslash that isn't a file
      // counts as not found.
      File onPath = p.contains("/") || p.contains("\\") ? null : CidrToolsUtil.findOnPath(p);
      return onPath == null ? new CPPEnvironment.ExecutablePathResult(null) : new CPPEnvironment.ExecutablePathResult(onPath.getPath());
    });
    String executable = result.getExecutablePath();
    // Exactly one side is non-null: the error text on the left or the executable path on the
    // right.
    return executable == null ? Pair.create("Compiler executable not found: " + path, null) : Pair.create(null, executable);
  }
}
