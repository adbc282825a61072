/*
 * Builds the compile command that a clangd language server receives for a source file, and gathers
 * the flag checks, logging helpers and small text utilities used around it. getCompilationCommand
 * turns a ResolveInfo into a CLionCompilationInfo. createCompilationCommand then collects switches
 * through the addCompilerSwitches pipeline, adds header paths and produces a filtered define text.
 * The final argument list wraps these with fixed driver flags, an -imacros file, optional module
 * flags and the entry file after "--", unless a user-defined command stored in project user data
 * replaces it. The feature checks read a forced value from project user data and otherwise fall
 * back to ClangdSettings or a registry flag, for several of them only outside unit tests. Path
 * helpers locate the bundled or overridden clangd and map WSL locations, using a process-wide
 * cache of the clangd revision.
 */
package com.jetbrains.cidr.lang.daemon.clang;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.ide.trustedProjects.TrustedProjects;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.SystemInfoRt;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.codeStyle.CodeStyleSettingsChangeEvent;
import com.intellij.psi.codeStyle.CodeStyleSettingsListener;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.CidrLogService;
import com.jetbrains.cidr.CidrPathManager;
import com.jetbrains.cidr.PredefinedVariables;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.CUDALanguageKind;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageStandard;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridge;
import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.ClangDiagnostic;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangDaemonContext;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangUrlConverter;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangdCompilationCommand;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.ClangdLanguageServiceProvider;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Cpp20ModulesContext;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.Trustworthiness;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params.ClionCompileCommandParams;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangRequestsHelper;
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettings;
import com.jetbrains.cidr.lang.inspections.ClangTidyCheckOption;
import com.jetbrains.cidr.lang.settings.FileExtensionPair;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;
import com.jetbrains.cidr.lang.util.ClangdCommonUtil;
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;
import com.jetbrains.cidr.lang.workspace.compiler.CUDAToolkitInfo;
import com.jetbrains.cidr.lang.workspace.compiler.ClangClCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.ClangSwitchBuilder;
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;
import com.jetbrains.cidr.util.CidrConcurrentUtilsKt;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.lsp4j.jsonrpc.JsonRpcException;
import org.eclipse.lsp4j.jsonrpc.ResponseErrorException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.annotations.VisibleForTesting;

public final class ClangUtils {
  public static final @NotNull String CLANG_UNUSED_INCLUDE_DIAG_ID = "clion_unused_include";

  /**
   * Name looked up first as a JVM system property and then as an environment variable by
   * getCustomClangdPath; either one replaces the bundled clangd binary in getClangdPath.
   */
  @NonNls public static final String CLANGD_PATH = "CLANGD_PATH";
  /**
   * Substring that addQobjectDefsDirectories searches for in header search paths, and also the
   * name of the subdirectory it adds under the macros parent path.
   */
  @NonNls public static final String QT_CORE = "QtCore";
  @NonNls public static final String DEFAULT_WSL_MNT_PATH = "/mnt/";
  @NonNls public static final String CLION_CUSTOM_CDB_NAME = "clion_compile_commands.json";
  /**
   * Parses a clangd version string: group 1 is the dotted version, and the optional parenthesized
   * part fills groups 2 to 4, where group 3 is the last space-separated token before " based on
   * LLVM". For example, "(abc def based on LLVM 17 revision)" gives group 2 "abc" and group 3
   * "def". getWslClangdDirPath keeps group 3. DOTALL lets the trailing .* swallow later lines, so
   * matches() also succeeds on multi-line output.
   */
  public static final Pattern VERSION_PATTERN = Pattern.compile("clangd version ([\\d.]+)(?:git|svn)?(?: \\((.*) (.*) based on LLVM (.*) revision\\))?.*",
                                                                Pattern.DOTALL);
  public static final String WSL_CLANGD_DIR_PARENT_PATH = "/tmp";
  /**
   * getWslClangdDirPath appends the cached revision directly, with no separator, so a revision
   * "def" gives "/tmp/clangddef"; with no revision known the plain base path is used.
   */
  public static final String WSL_CLANGD_DIR_BASE_PATH = "/tmp/clangd";
  /**
   * Per-project overrides read by detectArchitecture, detectOS and detectEnvironment; when set,
   * each one replaces the macro-based guess for its part of the --target triple.
   */
  public static final Key<String> CLANGD_ARCHITECTURE = Key.create("CLANGD_ARCHITECTURE");
  public static final Key<String> CLANGD_OS = Key.create("CLANGD_OS");
  public static final Key<String> CLANGD_ENVIRONMENT = Key.create("CLANGD_ENVIRONMENT");
  /**
   * Per-project fallback standards used by getFallbackLanguageStandard only when neither the
   * compiler features nor the switches name a standard; C++ and CUDA read the CXX key, every other
   * language kind reads the C key.
   */
  public static final Key<OCLanguageStandard> CLANGD_C_LANGUAGE_STANDARD = Key.create("CLANGD_C_LANGUAGE_STANDARD");
  public static final Key<OCLanguageStandard> CLANGD_CXX_LANGUAGE_STANDARD = Key.create("CLANGD_CXX_LANGUAGE_STANDARD");
  /**
   * Forward-slash forms of the two UNC prefixes for WSL shares; getSystemIndependentUNCPrefix
   * picks the localhost form on Windows 11 or newer, while startsWithAnyUNCPrefix and
   * pathWithoutUNCPrefix accept either form.
   */
  @NonNls public static final String SYSTEM_INDEPENDENT_UNC_PREFIX = "//wsl$/";
  @NonNls public static final String SYSTEM_INDEPENDENT_WSL_LOCALHOST_PREFIX = "//wsl.localhost/";

  /**
   * Outside unit tests the answer is project trust alone. In tests trust is ignored and only an
   * explicit TRUE stored under CLANGD_ON counts, so a null or FALSE value disallows clangd there.
   */
  public static boolean isClangdAllowed(@NotNull final Project project) {
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      return TrustedProjects.isProjectTrusted(project);
    }
    return project.getUserData(CLANGD_ON) == Boolean.TRUE;
  }

  /**
   * Matches define lines that contain __has_include or __has_cpp_attribute right after a space, as
   * in "#define __has_include(x) 0". Both createCompilationCommand and addCompilerSwitches drop
   * such lines through filterPPDefines before they look at the defines.
   */
  private static boolean isBlacklistedPPDefine(@NotNull String macro) {
    return macro.contains(" __has_include") || macro.contains(" __has_cpp_attribute");
  }

  @NotNull
  private static @Unmodifiable List<String> filterPPDefines(@NotNull List<String> defines) {
    return ContainerUtil.filter(defines, d -> !isBlacklistedPPDefine(d));
  }

  /**
   * Splits on single spaces and treats a double-quoted run as one argument with its quotes
   * removed; backslashes are not special. Traced: a "b c" d gives [a, b c, d]. Runs of spaces add
   * no empty arguments, but a quoted empty string "" does add one. With an unclosed quote,
   * everything after that quote becomes the last argument.
   */
  @NotNull
  public static List<String> splitCommandLine(@NotNull final String commandLine) {
    final List<String> args = new ArrayList<>();
    int s = 0;
    boolean quotes = false;
    for (int i = 0; i < commandLine.length(); i++) {
      if (quotes) {
        // A closing quote ends the argument even when it is empty, and spaces between the quotes
        // are kept as part of the argument.
        if (commandLine.charAt(i) == '"') {
          args.add(commandLine.substring(s, i));
          s = i + 1;
          quotes = false;
        }
      }
      else {
        if (commandLine.charAt(i) == '"') {
          s = i + 1;
          quotes = true;
        }
        else if (commandLine.charAt(i) == ' ') {
          String argument = commandLine.substring(s, i);
          if (!StringUtil.isEmptyOrSpaces(argument)) {
            args.add(argument);
          }
          s = i + 1;
        }
      }
    }
    // Flushes the last token, which has no trailing space; after an unclosed quote this is the
    // whole remainder following that quote.
    if (s < commandLine.length()) {
      String argument = commandLine.substring(s);
      if (!StringUtil.isEmptyOrSpaces(argument)) {
        args.add(argument);
      }
    }
    return args;
  }

  /**
   * Reads the compiler settings for the resolve info's language kind and root file. Missing values
   * become placeholders: UnknownCompilerKind, a File named "unknown", and an empty-path File for
   * the working directory, so later steps never get null for these three. The result is null only
   * when resolveInfo is null, which getCompilationCommand logs and reports as a failure.
   */
  @Nullable
  private static CLionCompilationInfo getCLionCompilationInfo(
    @NotNull Project project,
    @Nullable ResolveInfo resolveInfo
  ) {
    if (resolveInfo == null) {
      return null;
    }

    final OCResolveConfiguration configuration = resolveInfo.configuration;
    final VirtualFile root = resolveInfo.root;
    final OCLanguageKind languageKind = resolveInfo.languageKind;

    final OCCompilerSettings compilerSettings = configuration.getCompilerSettings(languageKind, root);

    final OCCompilerKind compilerKind = compilerSettings.getCompilerKind() != null
                                        ? compilerSettings.getCompilerKind()
                                        : UnknownCompilerKind.INSTANCE;
    final File compilerExecutable = compilerSettings.getCompilerExecutable() != null
                                    ? compilerSettings.getCompilerExecutable()
                                    : new File("unknown");
    final File compilerWorkingDir = compilerSettings.getCompilerWorkingDir() != null
                                    ? compilerSettings.getCompilerWorkingDir()
                                    : new File("");
    final List<HeadersSearchPath> headerPaths = compilerSettings.getHeadersSearchPaths();

    return new CLionCompilationInfo(project,
                                    configuration,
                                    compilerSettings,
                                    compilerKind,
                                    compilerExecutable,
                                    compilerWorkingDir,
                                    root,
                                    headerPaths,
                                    languageKind,
                                    resolveInfo.guessed);
  }

  /**
   * Prefers the C++ header paths, then the C ones, then the first non-empty list from any compiler
   * settings of the configuration. An empty list comes back only when every one of them is empty.
   * The C++ check comes first for every configuration, whatever its sources are.
   */
  @NotNull
  private static List<HeadersSearchPath> findHeadersSearchPaths(@NotNull OCResolveConfiguration config) {
    final List<HeadersSearchPath> headersSearchPaths = config.getCompilerSettings(CLanguageKind.CPP).getHeadersSearchPaths();
    if (!headersSearchPaths.isEmpty()) {
      return headersSearchPaths;
    }
    else {
      final List<HeadersSearchPath> headersSearchPaths2 = config.getCompilerSettings(CLanguageKind.C).getHeadersSearchPaths();
      if (!headersSearchPaths2.isEmpty()) {
        return headersSearchPaths2;
      }
    }
    return config.getAllCompilerSettings()
                 .map(OCCompilerSettings::getHeadersSearchPaths)
                 .filter(paths -> !paths.isEmpty())
                 .findFirst()
                 .orElse(Collections.emptyList());
  }

  /**
   * Picks the preselected or a suitable configuration among the project's workspace
   * configurations; null when none fits.
   */
  @Nullable
  private static OCResolveConfiguration getAnyResolveConfiguration(@NotNull Project project) {
    @NotNull List<? extends OCResolveConfiguration> configs = OCWorkspace.getInstance(project).getConfigurations();
    return OCResolveConfigurations.findPreselectedOrSuitableConfiguration(project, configs).first;
  }

  /**
   * Returns null rather than an empty list when no configuration exists, so callers can tell a
   * missing configuration apart from one that has no header paths.
   */
  @Nullable
  public static List<HeadersSearchPath> headerSearchPathsForProject(@NotNull Project project) {
    final OCResolveConfiguration config = getAnyResolveConfiguration(project);
    return (config != null)
           ? findHeadersSearchPaths(config)
           : null;
  }

  @VisibleForTesting
  @NotNull
  public static PathOptType getPathOptType(@NotNull String option) {
    return getPathOptInfo(option).type;
  }

  /**
   * Classifies a compiler option. An exact match in ourPathOpts gives NextWithPath, meaning the
   * path is the next argument; a prefix match in ourPrefixPathOpts gives ThisWithPath, meaning the
   * path is glued on; anything else is NotAPathOpt. The opt field is the matched option text, so
   * callers can cut it off the argument. Exact matches are tried first: "-include" alone is
   * NextWithPath, while "-include/a.h" is ThisWithPath with opt "-include".
   */
  @NotNull
  public static PathOptInfo getPathOptInfo(@NonNls @NotNull String option) {
    // Without this check "-I-" would prefix-match "-I" and be treated as a glued path, although it
    // carries none.
    if (option.equals("-I-")) {
      return new PathOptInfo(PathOptType.NotAPathOpt, "-I-");
    }

    for (String opt : ourPathOpts) {
      if (option.equals(opt)) {
        return new PathOptInfo(PathOptType.NextWithPath, opt);
      }
    }

    // The first entry in array order that is a prefix wins. For example, "-isystem/usr/x" reaches
    // "-isystem" because no earlier entry is a prefix of it.
    for (String opt : ourPrefixPathOpts) {
      if (option.startsWith(opt)) {
        return new PathOptInfo(PathOptType.ThisWithPath, opt);
      }
    }

    return new PathOptInfo(PathOptType.NotAPathOpt, option);
  }

  /**
   * Copies each option into transformed and rewrites only path values. In WSL mode paths go
   * through converter.fixWslPathWhenRequired; otherwise they get system-dependent separators. A
   * NextWithPath option sets a flag so that the following argument is converted as its path. A
   * ThisWithPath option keeps its opt prefix in WSL mode and converts only the rest; outside WSL
   * the whole argument is converted, so "-I/a/b" on Windows becomes "-I\a\b".
   */
  private static void addPreparedCompilerOptions(
      @NotNull List<String> transformed,
      @NotNull List<String> original,
      ClangUrlConverter converter
  ) {
    boolean nextIsPathOption = false;
    for (@NonNls String option : original) {
      // This argument is the value of the previous NextWithPath option, so it is converted as a
      // path and never classified, even if it starts with a dash.
      if (nextIsPathOption) {
        option = converter.isWslMode()
                 ? converter.fixWslPathWhenRequired(option) :
                 FileUtil.toSystemDependentName(option);
        nextIsPathOption = false;
      }
      else if (option.startsWith("-std:")) {
        // MSVC-style "-std:" becomes "-std="
        option = option.replaceFirst(":", "=");
      }
      else {
        final @NotNull PathOptInfo optInfo = getPathOptInfo(option);
        switch (optInfo.type) {
          case NextWithPath -> {
            nextIsPathOption = true;
          }
          case ThisWithPath -> {

            option = converter.isWslMode()
                     ? optInfo.opt + converter.fixWslPathWhenRequired(option.substring(optInfo.opt.length()))
                     : FileUtil.toSystemDependentName(option);
          }
        }
      }
      // Every input produces exactly one output entry, in the same order, so option/value pairs
      // stay next to each other.
      transformed.add(option);
    }
  }

  /**
   * Produces the clangd command for a file. It returns null when no compilation info exists or
   * building the command throws IOException. Without a user-defined command the arguments are:
   * executable, no-std flags, IDE version macros, prepared switches, an optional -imacros file,
   * optional C++20 module flags, "--", then the entry file path. A user command registered for the
   * input path, or for headers under "UseThisCommandToParseHeaders", replaces the whole list and
   * may move the entry file. The define text and usePredefines travel with the result.
   */
  @Nullable
  public static ClangdCompilationCommand getCompilationCommand(
      @NotNull ClangUrlConverter converter,
      @NotNull Project project,
      @NotNull VirtualFile file,
      @NotNull @NonNls String pathToMacrosFile,
      @NotNull Cpp20ModulesContext cpp20Paths,
      @Nullable ResolveInfo resolveInfo
  ) {
    final CLionCompilationInfo ccInfo = getCLionCompilationInfo(project, resolveInfo);
    if (ccInfo == null) {
      if (ClangDebugLevel.isWarnOrMore()) {
        CidrLogService.logOnce(Level.WARNING, "Failed to get or create compile command for file " + file.getPath());
      }
      return null;
    }

    // A guessed resolve configuration gets the with(2) level; a user-defined command later
    // replaces this with a fresh default value.
    Trustworthiness trustworthiness = new Trustworthiness();
    if (ccInfo.isGuessed()) {
      trustworthiness = trustworthiness.with(2);
    }

    // Uses the host compiler kind when the compiler features provide one, so the registry choice
    // below follows the host compiler rather than the configured one.
    OCCompilerKind compKind = getCompilerKind(ccInfo);

    // Separate registry flags decide for MSVC and for all other compilers. The resulting value
    // reaches preparePreprocessorDefines, where it switches between
    // appendArchitectureDefinesIfNeeded and the #undef step.
    final boolean usePredefines =
      (compKind == MSVCCompilerKind.INSTANCE
       && Registry.is("clion.clang.clangd.use.predefines.msvc"))
      || (compKind != MSVCCompilerKind.INSTANCE
          && Registry.is("clion.clang.clangd.use.predefines"));

    ClangCompilationCommand clangCommand;
    try {
      // Passing false makes the resolve root, not the requested file, the entry file, so a header
      // is compiled through its root source file.
      clangCommand = createCompilationCommand(converter, file, ccInfo, false, usePredefines);
    }
    catch (IOException e) {
      LOG.error("Failed to get or create compile command for file " + file.getPath(), e);
      return null;
    }

    // Computed before the branch below, which may replace it with the last argument of a user
    // command.
    String entryFileUri = converter.toUri(clangCommand.entryFile);

    final List<String> compilerOptions = new ArrayList<>();
    final Map<String, List<String>> userCompilationCommands = project.getUserData(ClangDaemonContext.USER_DEFINED_COMPILATION_COMMANDS);
    final boolean isHeader = ClangdBridge.isHeaderFile(project, clangCommand.inputFile);
    final boolean isWsl = converter.isWslMode();

    List<String> userDefinedCommand = null;
    if (userCompilationCommands != null) {
      // User commands are keyed by the input file's path string; a header without its own entry
      // falls back to the shared header key.
      userDefinedCommand = userCompilationCommands.get(clangCommand.inputFile.getPath());
      if (userDefinedCommand == null && isHeader) {
        userDefinedCommand = userCompilationCommands.get("UseThisCommandToParseHeaders");
      }
    }

    if (userDefinedCommand == null) {
      // Standard include directories and libraries are switched off, so include paths come only
      // from the prepared switches built from the configuration's header search paths.
      compilerOptions.add(FileUtil.toSystemDependentName(clangCommand.compilerExecutable));
      compilerOptions.add("-nostdinc");
      compilerOptions.add("-nostdlib");
      compilerOptions.add("-nocudalib");
      compilerOptions.add("-nostdlibinc");

      if (Registry.is("clion.clang.clangd.use.builtin.includes")) {
        compilerOptions.add("-ibuiltininc");
      }

      // Prevents clang from loading a PCH or implicitly building one.
      compilerOptions.add("-ccc-no-implicit-pch-or-pth");

      // One -D per IDE variable, each set to the IDE version number with an L suffix; a variable X
      // with version 123 gives "-D__X__=123L".
      List<String> ideMacros = ContainerUtil.map(PredefinedVariables.getIDEVariables(),
                                                 variable -> String.format("-D__%s__=%sL", variable,
                                                                          PredefinedVariables.getVersionNumber()));

      compilerOptions.addAll(ideMacros);

      addPreparedCompilerOptions(compilerOptions, clangCommand.compilerOptions, converter);


      // The converted path is glued to -imacros with no space; an empty converted path leaves the
      // option out.
      final String macroFile = converter.path2ClangdPath(new File(pathToMacrosFile), false);
      if (!macroFile.isEmpty()) {
        compilerOptions.add("-imacros" + macroFile);
      }

      // Module support is enabled only when all three module paths are non-empty; a single empty
      // path disables every module flag in this block.
      if (!cpp20Paths.modulesCachePath.isEmpty()
          && !cpp20Paths.moduleMapPath.isEmpty()
          && !cpp20Paths.cpp20ModuleMapPath.isEmpty()) {
        compilerOptions.add("-fmodules");
        compilerOptions.add("-fcxx-modules");
        compilerOptions.add("-fno-implicit-module-maps");
        compilerOptions.add("-fno-builtin-module-map");

        final String moduleCachePath = converter.fixWslPathWhenRequired(cpp20Paths.modulesCachePath);
        compilerOptions.add("-fprebuilt-module-path=" + moduleCachePath);

        // -Xclang hands the next argument to the clang frontend, so each frontend-only option
        // below has its own -Xclang before it.
        compilerOptions.add("-Xclang");
        final String moduleMapPath = converter.fixWslPathWhenRequired(cpp20Paths.moduleMapPath);
        compilerOptions.add("-fmodule-map-file=" + moduleMapPath);

        compilerOptions.add("-Xclang");
        final String cpp20ModuleMapPath = converter.fixWslPathWhenRequired(cpp20Paths.cpp20ModuleMapPath);
        compilerOptions.add("-fcpp20-module-map-file=" + cpp20ModuleMapPath);

        compilerOptions.add("-Xclang");
        compilerOptions.add("-fallow-pcm-with-compiler-errors");
      }

      // end of options, the entry file follows
      compilerOptions.add("--");

      // The path is taken back out of the entry URI, so the final argument names the same file
      // that clangd receives as the entry file.
      String path = URI.create(entryFileUri).getPath();
      // Windows file URI paths start with a slash before the drive letter
      if (SystemInfo.isWindows && !converter.isWslMode() && path.startsWith("/")) {
        path = path.substring(1);
      }
      compilerOptions.add(path);
    }
    else {
      // The user command is used verbatim: none of the flags built in the other branch are added.
      compilerOptions.addAll(userDefinedCommand);
      if (!compilerOptions.isEmpty()) {
        // If the last argument names an existing file, it becomes the entry file; otherwise the
        // computed entry URI stays.
        final String userEntryFile = compilerOptions.get(compilerOptions.size() - 1);
        if (Files.exists(Paths.get(userEntryFile))) {
          entryFileUri = converter.toUri(new File(userEntryFile), false);
        }
      }
      // A fresh Trustworthiness drops the guessed level, so a user command always gets the default
      // level.
      trustworthiness = new Trustworthiness();
    }
    // An empty define text is sent as null.
    String macroDefinitions = StringUtil.isNotEmpty(clangCommand.preprocessorDefines) ? clangCommand.preprocessorDefines : null;
    String workingDir = clangCommand.workingDir;
    // In WSL mode the working directory is switched to forward slashes and sent as a URI through
    // the converter; otherwise the absolute path is sent as it is.
    if (isWsl) {
      workingDir = FileUtil.toSystemIndependentName(workingDir);
      workingDir = converter.toUri(new File(workingDir), false);
    }

    // The input file and the entry file are both sent as URIs, "/dev/null" fills the output slot,
    // and usePredefines goes along with the options.
    ClionCompileCommandParams compileCommandParams = new ClionCompileCommandParams(converter.toUri(clangCommand.inputFile),
                                                                                   entryFileUri,
                                                                                   workingDir,
                                                                                   compilerOptions,
                                                                                   "/dev/null",
                                                                                   usePredefines);
    return new ClangdCompilationCommand(compileCommandParams, macroDefinitions, trustworthiness);
  }


  /**
   * True only when the diagnostic message starts with exactly "In included file:".
   */
  public static boolean isFromIncludedFile(@NotNull ClangDiagnostic diag) {
    return StringUtil.startsWith(diag.getMessage(), "In included file:");
  }

  /**
   * Collects what clangd needs for one file: the executable, the switches and the filtered define
   * text. The switches come in this order: compiler switches, Qt macro directories, include
   * directories, then -ferror-limit=0. A disposed project throws ProcessCanceledException, which
   * aborts the caller instead of building a command for a closed project. Include directories can
   * be added here without duplicates because addCompilerSwitches has already removed the
   * configuration's own search path options.
   */
  @NotNull
  private static ClangCompilationCommand createCompilationCommand(
      @NotNull ClangUrlConverter converter,
      @NotNull VirtualFile inputVirtualFile,
      @NotNull CLionCompilationInfo info,
      boolean useInputFileAsEntryFile,
      boolean usePredefines
  ) throws IOException {
    final Project project = info.getProject();
    if (project.isDisposed()) {
      throw new ProcessCanceledException();
    }

    final CidrSwitchBuilder compilerOptions = new CidrSwitchBuilder();

    final VirtualFile rootVirtualFile = info.getRootVirtualFile();
    final VirtualFile entryFile = useInputFileAsEntryFile ? inputVirtualFile : rootVirtualFile;
    final OCResolveConfiguration configuration = info.getConfiguration();
    final OCLanguageKind languageKind = info.getLanguageKind();
    final OCCompilerKind compiler = info.getCompilerKind();
    final File compilerWorkingDir = info.getCompilerWorkingDir();

    final List<String> preprocessorDefines = filterPPDefines(
      configuration.getCompilerSettings(languageKind, rootVirtualFile).getPreprocessorDefines());


    final String compilerExecutable;
    // For MSVC and clang-cl the configured executable is not used; the name clang++ is chosen when
    // any define line contains __cplusplus, and clang otherwise.
    if (compiler == MSVCCompilerKind.INSTANCE || compiler == ClangClCompilerKind.INSTANCE) {
      // Use clang or clang++ depending on whether the source is C++
      if (hasMacro(preprocessorDefines, "__cplusplus")) {
        compilerExecutable = "clang++";
      }
      else {
        compilerExecutable = "clang";
      }
    }
    else {
      // Every other compiler kind keeps its configured executable, made absolute.
      compilerExecutable = info.getCompilerExecutable().getAbsolutePath();
    }
    addCompilerSwitches(converter, info, compilerOptions);
    addQobjectDefsDirectories(info, compilerOptions);
    addIncludeDirectories(info, compilerOptions);
    // A limit of 0 removes clang's cap on the number of reported errors.
    compilerOptions.addSingleRaw("-ferror-limit=0");
    return new ClangCompilationCommand(inputVirtualFile, entryFile, compilerWorkingDir.getAbsolutePath(), compilerExecutable,
                                       compilerOptions.getArgs(),
                                       preparePreprocessorDefines(preprocessorDefines, usePredefines));
  }

  /**
   * Turns the configured switches into clangd-ready ones in two phases. First comes a chain of
   * transforms, each returning a new CidrCompilerSwitches: coroutine flags, moving -Xclang and
   * /clang: arguments into XClangArgs, removing search paths, MSVC rewrites, language standard,
   * GCC concepts, removing a fixed flag set, and sized deallocation. Then the result and
   * XClangArgs are added, followed by steps that only append: input language, target,
   * compatibility, CUDA, GNU C version, ARM SVE, the target-OS macro switch, and the user's own
   * flags last.
   */
  private static void addCompilerSwitches(
      @NotNull ClangUrlConverter converter,
      @NotNull CLionCompilationInfo ccInfo,
      @NotNull CidrSwitchBuilder switchBuilder
  ) {
    OCCompilerSettings compilerSettings = ccInfo.getCompilerSettings();
    CidrCompilerSwitches compilerSwitches = compilerSettings.getCompilerSwitches();
    // A configuration without switches is treated as an empty switch list, so the pipeline below
    // never sees null.
    if (compilerSwitches == null) {
      compilerSwitches = CidrCompilerSwitches.EMPTY;
    }

    // For CUDA, the host compiler's switches replace the configured ones when the features hold
    // them as CidrCompilerSwitches; a value of any other type is ignored.
    if (ccInfo.getLanguageKind().isCuda()) {
      Map<OCCompilerFeatures.Type<?>, ?> compilerFeatures = compilerSettings.getCompilerFeatures();
      Object hostCompilerSwitches = compilerFeatures.get(OCCompilerFeatures.HostCompilerFlags.HOST_COMPILER_FLAGS);
      if (hostCompilerSwitches instanceof CidrCompilerSwitches) {
        compilerSwitches = (CidrCompilerSwitches)hostCompilerSwitches;
      }
    }

    // These define lines drive the standard, target and SVE decisions below.
    final List<String> defines = filterPPDefines(ccInfo.getConfiguration()
                 .getCompilerSettings(ccInfo.getLanguageKind(),ccInfo.getRootVirtualFile())
                 .getPreprocessorDefines());

    final List<String> XClangArgs = new ArrayList<>();

    // Order matters. The -Xclang -fcoroutines pair added by the first step is moved into
    // XClangArgs by the second, so no later filter inspects it. Pulling out -Xclang values before
    // filterOutSearchPaths keeps them from being read as path options.
    // filterOutOrFixUnknownArguments runs before addLanguageStandardIfNeeded, so /std: has already
    // become -std= when the standard is looked for.
    compilerSwitches = translateExperimentalCoroutines(compilerSwitches);
    compilerSwitches = filterOutAndCollectXClangArgs(compilerSwitches, XClangArgs);
    compilerSwitches = filterOutSearchPaths(compilerSwitches);
    compilerSwitches = filterOutOrFixUnknownArguments(ccInfo, compilerSwitches);
    compilerSwitches = addLanguageStandardIfNeeded(ccInfo, defines, compilerSwitches);
    compilerSwitches = addGccConceptsIfNeeded(ccInfo, compilerSwitches);
    compilerSwitches = filterOutErroneousFlags(compilerSwitches);
    compilerSwitches = addSizedDeallocation(compilerSwitches, ccInfo.getCompilerSettings());

    // The filtered switches go in first and the collected frontend arguments right after them,
    // ahead of every appended switch.
    switchBuilder.addAll(compilerSwitches);
    switchBuilder.addAllRaw(XClangArgs);

    // --- no filtering needed after this point... ---
    addInputLanguageIfNeeded(ccInfo, compilerSwitches, switchBuilder);
    addTargetIfNeeded(ccInfo, defines, compilerSwitches, switchBuilder);
    addCompatibilityModeIfNeeded(ccInfo, switchBuilder);
    addCudaPathIfNeeded(converter, ccInfo, switchBuilder);
    addCudaIncludeIfNeeded(converter, ccInfo, switchBuilder);
    addCudaSwitches(ccInfo, switchBuilder);
    // Reads the unfiltered defines from the compiler settings, not the filtered list used by the
    // other steps.
    addGnuCVersionIfNeeded(compilerSettings.getPreprocessorDefines(), switchBuilder);
    addGccArmSveSupportIfNeeded(ccInfo, defines, switchBuilder);

    addNoDefineTargetOSMacros(switchBuilder);

    // User flags are appended after every computed switch.
    applyUserFlags(ccInfo.getProject(), switchBuilder);
  }

  private static void addNoDefineTargetOSMacros(@NotNull CidrSwitchBuilder builder) {
    // Make sure clangd does not define "systemy" macros like __linux__, _WIN32, etc
    builder.addSingleRaw("-fno-define-target-os-macros");
  }

  // Replaces GCC's -fconcepts with -std=c++20
  @NotNull
  private static CidrCompilerSwitches addGccConceptsIfNeeded(@NotNull CLionCompilationInfo ccInfo,
                                                             @NotNull CidrCompilerSwitches compilerSwitches) {
    if (ccInfo.getCompilerKind() != GCCCompilerKind.INSTANCE) {
      return compilerSwitches;
    }

    final List<String> raw = new ArrayList<>(compilerSwitches.getList(CidrCompilerSwitches.Format.RAW));

    final boolean hasConceptsFlag = ContainerUtil.exists(raw, str -> str.equals("-fconcepts"));

    if (!hasConceptsFlag) {
      return compilerSwitches;
    }

    // Only the first -std= entry is overwritten: [-std=c++17, -fconcepts] becomes [-std=c++20].
    // Without any -std= entry, -std=c++20 is appended at the end.
    final int cxxStandardIdx = ContainerUtil.indexOf(raw, str -> str.startsWith("-std="));

    if (cxxStandardIdx == -1) {
      raw.add("-std=c++20");
    }
    else {
      // Overrides previous flag.
      raw.set(cxxStandardIdx, "-std=c++20");
    }
    // remove(Object) drops only the first -fconcepts; filterOutErroneousFlags later removes any
    // others.
    raw.remove("-fconcepts");

    return new CidrCompilerSwitches(raw);
  }

  // Replaces coroutine flags with the clang frontend's -fcoroutines
  @NotNull
  private static CidrCompilerSwitches translateExperimentalCoroutines(@NotNull CidrCompilerSwitches compilerSwitches) {
    final ArrayList<String> compilerFlags = new ArrayList<>(compilerSwitches.getList(CidrCompilerSwitches.Format.RAW));
    // All four spellings are removed in one pass. If any of them was present, a single -Xclang
    // -fcoroutines pair is appended at the end, so [/await, -O2] becomes [-O2, -Xclang,
    // -fcoroutines]. Otherwise the original object is returned unchanged.
    final boolean hadCoroutineFlag = ContainerUtil.removeAll(compilerFlags, "-fcoroutines", "-fcoroutines-ts", "/await", "/await:strict");
    if (!hadCoroutineFlag) {
      return compilerSwitches;
    }

    compilerFlags.add("-Xclang");
    compilerFlags.add("-fcoroutines");
    return new CidrCompilerSwitches(compilerFlags);
  }

  /**
   * Builds -fgnuc-version from the __GNUC__, __GNUC_MINOR__ and __GNUC_PATCH_LEVEL__ values, using
   * 0 for a missing minor or patch. For example, "#define __GNUC__ 11" and "#define __GNUC_MINOR__
   * 2" give -fgnuc-version=11.2.0. Without __GNUC__ nothing is added.
   */
  private static void addGnuCVersionIfNeeded(@NotNull List<String> defines, @NotNull CidrSwitchBuilder switchBuilder) {
    final var versionMap = getGNUCVersions(defines);
    final var majorVersion = versionMap.get("__GNUC__");
    if (majorVersion == null) return;

    String gnucVersion = "-fgnuc-version=" + majorVersion +
                         "." + versionMap.getOrDefault("__GNUC_MINOR__", "0") +
                         "." + versionMap.getOrDefault("__GNUC_PATCH_LEVEL__", "0");
    switchBuilder.addSingleRaw(gnucVersion);
  }

  /**
   * Applies only to GCC with __ARM_NEON defined, and only when the disable macro named below is
   * neither among the defines nor given as an exact "-D" user flag. It then enables the sve target
   * feature through two -Xclang pairs and force-includes the workaround header path from
   * ClangRequestsHelper.
   */
  private static void addGccArmSveSupportIfNeeded(
    @NotNull CLionCompilationInfo ccInfo,
    @NotNull List<String> defines,
    @NotNull CidrSwitchBuilder switchBuilder
  ) {
    if (ccInfo.getCompilerKind() != GCCCompilerKind.INSTANCE) return;

    if (!hasMacro(defines, "__ARM_NEON") ||
        hasMacro(defines, "__CLION_DISABLE_ARM_SVE_WORKAROUND") ||
        hasControllingMacroInUserFlags(ccInfo.getProject(), "__CLION_DISABLE_ARM_SVE_WORKAROUND")) {
      return;
    }

    switchBuilder.addSingleRaw("-Xclang");
    switchBuilder.addSingleRaw("-target-feature");

    switchBuilder.addSingleRaw("-Xclang");
    switchBuilder.addSingleRaw("+sve");

    switchBuilder.addSingleRaw("-include" + ClangRequestsHelper.getArmSveWorkaroundPath());
  }

  /**
   * A substring match over whole define lines, not an exact name match: "__riscv" also matches a
   * line defining __riscv_xlen. The callers' checks depend on that.
   */
  private static boolean hasMacro(@NotNull List<String> defines, @NotNull @NonNls String name) {
    return ContainerUtil.exists(defines, it -> it.contains(name));
  }

  /**
   * True when any define line contains any of the names, using the same substring rule as
   * hasMacro.
   */
  private static boolean hasAnyMacro(@NotNull List<String> defines, @NotNull @NonNls String @NotNull ... names) {
    return ContainerUtil.exists(defines,
                                it -> {
                                  for (String name : names) {
                                    if (it.contains(name)) {
                                      return true;
                                    }
                                  }
                                  return false;
                                });
  }

  /**
   * Maps macro name to value from lines such as "#define __GNUC__ 11", taking the second and third
   * space-separated tokens of each line that mentions one of the three names.
   */
  private static @NotNull @Unmodifiable Map<String, String> getGNUCVersions(@NotNull List<String> defines) {
    final var versions = ContainerUtil.filter(defines, it -> it.contains("__GNUC__")
                                         || it.contains("__GNUC_MINOR__")
                                         || it.contains("__GNUC_PATCH_LEVEL__"));
    return ContainerUtil.map2Map(versions, it -> {
      final var split = StringUtil.split(it, " ");
      final var versionName = split.get(1);
      final var versionValue = split.get(2);

      return new Pair<>(versionName, versionValue);
    });
  }

  /**
   * Applies only to the exact CUDA language kind: two frontend options go through -Xclang, and the
   * new offload driver is switched off.
   */
  private static void addCudaSwitches(
      @NotNull CLionCompilationInfo ccInfo,
      @NotNull CidrSwitchBuilder switchBuilder
  ) {
    if (ccInfo.getLanguageKind() != CUDALanguageKind.CUDA) {
      return;
    }
    switchBuilder.addSingleRaw("-Xclang");
    switchBuilder.addSingleRaw("-fno-cuda-host-device-constexpr");
    switchBuilder.addSingleRaw("-Xclang");
    switchBuilder.addSingleRaw("-fcuda-allow-variadic-functions");
    switchBuilder.addSingleRaw("--no-offload-new-driver");
  }

  /**
   * Does nothing when the switches already contain a standalone "-x". Otherwise -x is taken from
   * the language kind: c, objective-c, c++ or objective-c++ for the CLanguageKind values, and cuda
   * for any CUDALanguageKind. Any other CLanguageKind value only logs a warning, and other kinds
   * add nothing. A glued form such as -xc++ is not counted as present.
   */
  private static void addInputLanguageIfNeeded(
      @NotNull CLionCompilationInfo ccInfo,
      @NotNull CidrCompilerSwitches compilerSwitches,
      @NotNull CidrSwitchBuilder switchBuilder
  ) {
    for (String arg : compilerSwitches.getList(CidrCompilerSwitches.Format.RAW)) {
      if (arg.equals("-x")) {
        return;
      }
    }

    // Need to pass input language.
    OCLanguageKind kind = ccInfo.getLanguageKind();
    if (kind instanceof CLanguageKind clanguageKind) {
      switch (clanguageKind) {
        case C -> {
          switchBuilder.addSingleRaw("-x");
          switchBuilder.addSingleRaw("c");
        }
        case OBJ_C -> {
          switchBuilder.addSingleRaw("-x");
          switchBuilder.addSingleRaw("objective-c");
        }
        case CPP -> {
          switchBuilder.addSingleRaw("-x");
          switchBuilder.addSingleRaw("c++");
        }
        case OBJ_CPP -> {
          switchBuilder.addSingleRaw("-x");
          switchBuilder.addSingleRaw("objective-c++");
        }
        default -> {
          LOG.warn("Unexpected language kind: " + kind);
        }
      }
    }
    else if (kind instanceof CUDALanguageKind) {
      switchBuilder.addSingleRaw("-x");
      switchBuilder.addSingleRaw("cuda");
    }
  }

  /**
   * The host compiler kind in the compiler features wins over the settings' compiler kind; the
   * cast expects that feature value to be an OCCompilerKind.
   */
  private static @NotNull OCCompilerKind getCompilerKind(@NotNull CLionCompilationInfo ccInfo) {
    final Map<OCCompilerFeatures.Type<?>, ?> features = ccInfo.getCompilerSettings().getCompilerFeatures();
    if (features.containsKey(OCCompilerFeatures.HostCompilerKind.HOST_COMPILER_KIND)) {
      return (OCCompilerKind)features.get(OCCompilerFeatures.HostCompilerKind.HOST_COMPILER_KIND);
    }
    return ccInfo.getCompilerKind();
  }

  /**
   * True only when a standard is found in the switches and it supports C++17; no standard found
   * gives false.
   */
  private static boolean isCpp17OrLater(@NotNull CidrCompilerSwitches compilerSwitches) {
    List<String> asList = compilerSwitches.getList(CidrCompilerSwitches.Format.RAW);
    OCLanguageStandard stdArg = OCLanguageStandard.findLanguageStandard(asList);

    return stdArg != null && stdArg.supports(OCLanguageStandard.CPP17);
  }

  /**
   * Adds -fms-compatibility for MSVC or clang-cl, using the host kind when there is one. Adds the
   * second compatibility switch whenever the DATA_PLACEMENT_OPERATOR feature has any non-null
   * value.
   */
  private static void addCompatibilityModeIfNeeded(
      @NotNull CLionCompilationInfo ccInfo,
      @NotNull CidrSwitchBuilder switchBuilder
  ) {
    final OCCompilerKind compilerKind = getCompilerKind(ccInfo);
    if (compilerKind == MSVCCompilerKind.INSTANCE || compilerKind == ClangClCompilerKind.INSTANCE) {
      switchBuilder.addSingleRaw("-fms-compatibility");
    }

    if (ccInfo.getCompilerSettings().getCompilerFeatures().get(OCCompilerFeatures.Feature.DATA_PLACEMENT_OPERATOR) != null) {
      switchBuilder.addSingleRaw("-fclion-iar-compatibility");
    }
  }

  /**
   * Adds --cuda-path from the CUDA toolkit info. Missing toolkit info or a blank install path only
   * logs and adds nothing. Only the path of a WSL-installed toolkit goes through the converter.
   */
  private static void addCudaPathIfNeeded(
      @NotNull ClangUrlConverter converter,
      @NotNull CLionCompilationInfo ccInfo,
      @NotNull CidrSwitchBuilder switchBuilder
  ) {
    if (ccInfo.getLanguageKind() != CUDALanguageKind.CUDA) {
      return;
    }

    final CUDAToolkitInfo cudaInstallInfo = (CUDAToolkitInfo)ccInfo
        .getCompilerSettings()
        .getCompilerFeatures()
        .get(OCCompilerFeatures.CUDA_TOOLKIT);

    if (cudaInstallInfo == null) {
      LOG.info("No CUDA_INSTALL_INFO present");
      return;
    }

    final String cudaToolkitPath = cudaInstallInfo.getInstallPath();
    final boolean isWslToolchain = cudaInstallInfo.isWslInstall();
    if (StringUtil.isEmptyOrSpaces(cudaToolkitPath)) {
      LOG.info("No CUDA path given" + (isWslToolchain ? " under WSL" : ""));
      return;
    }
    final String cudaPath = isWslToolchain
                       ? converter.fixWslPathWhenRequired(cudaToolkitPath)
                       : cudaToolkitPath;
    switchBuilder.addSingleRaw("--cuda-path=" + cudaPath);
  }

  /**
   * Adds two -isystem directories for CUDA: the cuda_wrappers subdirectory first, then the header
   * directory itself, so the wrappers come earlier in the search order.
   */
  private static void addCudaIncludeIfNeeded(
      @NotNull ClangUrlConverter converter,
      @NotNull CLionCompilationInfo ccInfo,
      @NotNull CidrSwitchBuilder switchBuilder
  ) {
    if (ccInfo.getLanguageKind() != CUDALanguageKind.CUDA) {
      return;
    }

    final String cudaWrapperPath = getClangCudaHeaderDir(converter, ccInfo.getProject()) + "/cuda_wrappers";
    switchBuilder.addSingleRaw("-isystem" + cudaWrapperPath);
    final String cudaIncludePath = getClangCudaHeaderDir(converter, ccInfo.getProject());
    switchBuilder.addSingleRaw("-isystem" + cudaIncludePath);
  }

  /**
   * Takes the standard from the LANGUAGE_STANDARD feature. When neither the feature nor the
   * switches name one, the per-project or latest standard is used. If only the switches name one,
   * featureStd stays null and the switches come back unchanged. With __GNUC__ present and
   * __STRICT_ANSI__ absent, the GNU variant is requested. For example, GCC defines plus a c++17
   * feature give the gnu++17 standard.
   */
  @NotNull
  static CidrCompilerSwitches addLanguageStandardIfNeeded(
      @NotNull CLionCompilationInfo ccInfo,
      @NotNull @Unmodifiable List<String> defines,
      @NotNull CidrCompilerSwitches compilerSwitches
  ) {
    OCLanguageStandard featureStd = (OCLanguageStandard)ccInfo.getCompilerSettings().getCompilerFeatures()
        .get(OCCompilerFeatures.LANGUAGE_STANDARD);

    final OCLanguageStandard foundStandard =
        OCLanguageStandard.findLanguageStandard(compilerSwitches.getList(CidrCompilerSwitches.Format.RAW));
    if (featureStd == null && foundStandard == null) {
      featureStd = getFallbackLanguageStandard(ccInfo.getLanguageKind(), ccInfo.getProject());
    }

    if (featureStd == null) {
      return compilerSwitches;
    }

    final boolean hasGNUExtensions = hasMacro(defines, "__GNUC__") && !hasMacro(defines, "__STRICT_ANSI__");

    return setLangStandard(hasGNUExtensions ? featureStd.toGNU() : featureStd, foundStandard, compilerSwitches);
  }

  @NotNull
  private static OCLanguageStandard getFallbackLanguageStandard(@NotNull OCLanguageKind languageKind, @NotNull Project project) {
    if (languageKind.isCpp() || languageKind.isCuda()) {
      final var keyLangStandard = project.getUserData(CLANGD_CXX_LANGUAGE_STANDARD);
      final var standard = keyLangStandard != null ? keyLangStandard : OCLanguageStandard.latestCpp();
      return standard;
    }
    else {
      final var keyLangStandard = project.getUserData(CLANGD_C_LANGUAGE_STANDARD);
      final var standard = keyLangStandard != null ? keyLangStandard : OCLanguageStandard.latestC();
      return standard;
    }
  }

  /**
   * Compares both standards in their GNU form, so c++17 against gnu++17 counts as equal and
   * nothing changes. When they differ, or no standard was found, std's command-line flag is
   * appended; an existing -std= entry stays in the list.
   */
  @NotNull
  private static CidrCompilerSwitches setLangStandard(@NotNull OCLanguageStandard std,
                                                      @Nullable OCLanguageStandard foundStandard,
                                                      @NotNull CidrCompilerSwitches switches) {
    if (foundStandard == null || !std.toGNU().equals(foundStandard.toGNU())) {
      List<String> updatedFlags = new ArrayList<>(switches.getList(CidrCompilerSwitches.Format.RAW));
      updatedFlags.add(std.getCommandLineFlag());
      return new CidrCompilerSwitches(updatedFlags);
    }
    else {
      return switches;
    }
  }

  /**
   * An existing --target= switch is left alone. Otherwise the triple is
   * arch-unknown-os-environment, so defines with __x86_64__ and __linux__ give
   * --target=x86_64-unknown-linux-unknown. With no architecture found, an x86_64 target for the
   * host OS is used and the detected os and environment are ignored; on any other host nothing is
   * added.
   */
  private static void addTargetIfNeeded(
      @NotNull CLionCompilationInfo ccInfo,
      @NotNull List<String> defines,
      @NotNull CidrCompilerSwitches compilerSwitches,
      @NotNull CidrSwitchBuilder switchBuilder
  ) {
    boolean hasTargetParam = false;
    for (String arg : compilerSwitches.getList(CidrCompilerSwitches.Format.RAW)) {
      if (arg.startsWith("--target=")) {
        hasTargetParam = true;
        break;
      }
    }
    if (!hasTargetParam) {
      String architecture = detectArchitecture(ccInfo.getProject(), defines);
      String vendor = "unknown";
      String os = detectOS(ccInfo.getProject(), defines);
      String environment = detectEnvironment(ccInfo.getProject(), defines, architecture);

      if (architecture != null) {
        switchBuilder.addSingleRaw("--target=" + architecture + "-" + vendor + "-" + os + "-" + environment);
      }
      else if (SystemInfoRt.isLinux) {
        switchBuilder.addSingleRaw("--target=x86_64-unknown-linux-unknown");
      }
      else if (SystemInfoRt.isMac) {
        switchBuilder.addSingleRaw("--target=x86_64-unknown-darwin-unknown");
      }
      else if (SystemInfoRt.isWindows) {
        switchBuilder.addSingleRaw("--target=x86_64-unknown-windows-unknown");
      }
    }
  }

  /**
   * A project override wins. Otherwise the first matching branch decides, so a list with both
   * __x86_64__ and __i386__ yields x86_64. Matching is by substring, but "__powerpc__" is not
   * contained in "__powerpc64__", so a 64-bit-only list reaches the powerpc64 branch. ESP32 is
   * checked before __riscv and always maps to riscv32. The result is null when nothing matches.
   */
  @Nullable
  private static String detectArchitecture(@NotNull Project project, @NotNull List<String> defines) {
    final String forced = project.getUserData(CLANGD_ARCHITECTURE);
    if(forced != null) {
      return forced;
    }

    String architecture = null;
    if (hasAnyMacro(defines, "__x86_64__", "__amd64__", "_M_X64", "_M_AMD64")) {
      architecture = "x86_64";
    }
    else if (hasAnyMacro(defines, "__i386__", "__i486__", "__i586__", "__i686__", "__i786__", "__i886__", "__i986__", "_M_IX86", "_M_I86", "__X86__", "__I86__", "_X86_")) {
      architecture = "i386";
    }
    else if (hasAnyMacro(defines, "__arm__", "_M_ARM")) {
      architecture = "arm";
    }
    else if (hasMacro(defines, "__aarch64__")) {
      architecture = "arm64";
    }
    else if (hasMacro(defines, "__mips__")) {
      architecture = "mips";
    }
    else if (hasAnyMacro(defines, "__powerpc__", "_M_PPC")) {
      architecture = "powerpc";
    }
    else if (hasMacro(defines, "__powerpc64__")) {
      architecture = "powerpc64";
    } else if(hasMacro(defines, "ESP32")) {
      architecture = "riscv32";
    }
    else if (hasMacro(defines, "__riscv")) {
      // __riscv_xlen counts as 64 when it is missing or not an integer, so only an explicit 32
      // selects riscv32.
      architecture = getIntValueOfMacroOr(defines, "__riscv_xlen", 64) == 32 ? "riscv32" : "riscv64";
    } else if(hasMacro(defines, "__AVR__")) {
      architecture = "avr";
    }
    return architecture;
  }

  /**
   * A project override wins; then Apple, Windows, Linux and FreeBSD macros are checked in that
   * order, and "unknown" is the fallback. A list that defines both __APPLE__ and __linux__
   * therefore yields darwin.
   */
  @NotNull
  private static String detectOS(@NotNull Project project, @NotNull List<String> defines) {
    final String forced = project.getUserData(CLANGD_OS);
    if(forced != null) {
      return forced;
    }

    String os;
    if (hasAnyMacro(defines, "__APPLE__", "__MACH__")) {
      os = "darwin";
    }
    else if (hasAnyMacro(defines, "_WIN32", "_WIN64")) {
      os = "windows";
    }
    else if (hasMacro(defines, "__linux__")) {
      os = "linux";
    }
    else if (hasMacro(defines, "__FreeBSD__")) {
      os = "freebsd";
    }
    else {
      os = "unknown";
    }
    return os;
  }

  /**
   * A project override wins; then come Cygwin, MinGW, the MSVC version, and finally the RISC-V
   * float ABI, where the architecture picks the 32-bit or 64-bit ABI name. The soft-float ABI and
   * the no-match case both give "unknown". The architecture passed in may be a forced value rather
   * than a detected one.
   */
  @NotNull
  private static String detectEnvironment(@NotNull Project project, @NotNull List<String> defines, @Nullable String architecture) {
    final String forced = project.getUserData(CLANGD_ENVIRONMENT);
    if(forced != null) {
      return forced;
    }
    final String environment;
    if (hasMacro(defines, "__CYGWIN__")) {
      environment = "cygnus";
    }
    else if (hasAnyMacro(defines, "__MINGW32__", "__MINGW64__")) {
      environment = "gnu";
    }
    else if (hasMacro(defines, "_MSC_FULL_VER")) {
      final var version = getStringValueOfMacro(defines, "_MSC_FULL_VER");
      // The _MSC_FULL_VER value is split into 2 major digits, 2 minor digits and the rest, so
      // 193030705 gives msvc19.30.30705. A value of four characters or fewer gives "unknown".
      if (version != null && version.length() > MSVC_MAJOR_LENGTH + MSVC_MINOR_LENGTH) {
        final var result = "msvc" + version.substring(0, MSVC_MAJOR_LENGTH)
               + "." + version.substring(MSVC_MAJOR_LENGTH, MSVC_MAJOR_LENGTH + MSVC_MINOR_LENGTH)
               + "." + version.substring(MSVC_MAJOR_LENGTH + MSVC_MINOR_LENGTH);
        return result;
      }
      environment = "unknown";
    }
    else {
      if(hasMacro(defines, "__riscv_float_abi_single")) {
        environment = StringUtil.equals(architecture, "riscv32") ? "ilp32f" : "lp64f";
      } else if(hasMacro(defines, "__riscv_float_abi_double")) {
        environment = StringUtil.equals(architecture, "riscv32") ? "ilp32d" : "lp64d";
      } else if(hasMacro(defines, "__riscv_abi_rve")) {
        environment = "ilp32e";
      } else if(hasMacro(defines, "__riscv_float_abi_soft")) {
        environment = "unknown";
      } else {
        environment = "unknown";
      }
    }
    return environment;
  }

  /**
   * Number of characters at the start of an _MSC_FULL_VER value that detectEnvironment takes for
   * the major part, and below for the minor part.
   */
  private static final int MSVC_MAJOR_LENGTH = 2;
  private static final int MSVC_MINOR_LENGTH = 2;

  /**
   * Returns the text after the macro name in the first define line containing it, skipping the
   * single separator character after the name. "#define __riscv_xlen 32" gives "32". Anything
   * after the value stays in the result, which is why getIntValueOfMacro trims before parsing.
   */
  @Nullable
  private static String getStringValueOfMacro(@NotNull List<String> defines, @NotNull String macroName) {
    final var macro = ContainerUtil.find(defines, it-> it.contains(macroName));
    if (macro == null) return null;

    var indexOfMacroName = macro.indexOf(macroName);
    var indexOfMacroValue = indexOfMacroName + macroName.length() + 1;
    return macro.substring(indexOfMacroValue);
  }

  @Nullable
  private static Integer getIntValueOfMacro(@NotNull List<String> defines, @NotNull String macroName) {
    // Null when the macro is absent or its trimmed value is not a plain decimal int.
    final var stringValue = getStringValueOfMacro(defines, macroName);
    if (stringValue != null) {
      try {
        return Integer.parseInt(stringValue.trim());
      } catch (NumberFormatException e) {
        // not an integer value
      }
    }
    return null;
  }

  private static int getIntValueOfMacroOr(@NotNull List<String> defines, @NotNull String macroName, int defaultValue) {
    final var value = getIntValueOfMacro(defines, macroName);
    return value != null ? value : defaultValue;
  }

  /**
   * Joins the kept define lines with newlines, then always appends the builtin alias table. When
   * usePredefines is false the segment defines may follow; when it is true the #undef may follow.
   * A line is dropped when it starts with one of the listed function-like checks, one of the
   * listed builtin signatures, or __extension__. Matching is on the exact line start, so the same
   * macro written with other spacing is kept.
   */
  private static String preparePreprocessorDefines(@NotNull @Unmodifiable List<String> defines, boolean usePredefines) {
    // Drops function-like feature-check macros and some builtin macros from the compiler's defines.
    Stream<String> definesStream = defines.stream();
    definesStream = definesStream.filter(define -> {
      if (define.startsWith("#define __has_feature(") ||
          define.startsWith("#define __has_extension(") ||
          define.startsWith("#define __has_builtin(") ||
          define.startsWith("#define __has_attribute(") ||
          define.startsWith("#define __has_include(") ||
          define.startsWith("#define __has_include_next(") ||
          define.startsWith("#define __has_warning(") ||
          define.startsWith("#define __is_identifier(") ||
          define.startsWith("#define __building_module(") ||
          define.startsWith("#define __has_cpp_attribute(") ||
          define.startsWith("#define __has_c_attribute(") ||
          define.startsWith("#define __has_declspec(") ||
          define.startsWith("#define __is_target_arch(") ||
          define.startsWith("#define __is_target_vendor(") ||
          define.startsWith("#define __is_target_os(") ||
          define.startsWith("#define __is_target_environment(") ||
          define.startsWith("#define __is_target_variant_os(") ||
          define.startsWith("#define __is_target_variant_environment(")) {
        return false;
      }

      // These builtins are dropped only when written with exactly the parameter lists shown.
      if (define.startsWith("#define __builtin_va_start(list, paramN)") ||
          define.startsWith("#define __builtin_va_arg(list, type)") ||
          define.startsWith("#define __builtin_va_end(list)") ||
          define.startsWith("#define __builtin_va_copy(dest, src)") ||
          define.startsWith("#define __builtin_offsetof(type, member)") ||
          define.startsWith("#define __builtin_types_compatible_p(X,Y)") ||
          define.startsWith("#define __builtin_choose_expr(C,T,E)")) {
        return false;
      }

      if (define.startsWith("#define __extension__")) {
        return false;
      }

      return true;
    });
    final StringBuilder filteredDefines = new StringBuilder();
    definesStream.forEach(define -> filteredDefines.append(define).append("\n"));
    appendUnsupportedBuiltins2Intrinsics(filteredDefines);
    appendArchitectureDefinesIfNeeded(filteredDefines, defines, usePredefines);
    undefStaticCallOperatorUnlessPresent(filteredDefines, defines, usePredefines);
    return filteredDefines.toString();
  }

  /**
   * Runs only with predefines. The #undef is appended without a trailing newline, so it has to
   * stay the last thing preparePreprocessorDefines appends.
   */
  private static void undefStaticCallOperatorUnlessPresent(@NotNull StringBuilder builder, @NotNull List<String> defines, boolean usePredefines) {
    if (!usePredefines) return;

    // The defines are whole "#define NAME VALUE" lines, so the name is looked for within them.
    if (!hasMacro(defines, "__cpp_static_call_operator")) {
      builder.append("#undef __cpp_static_call_operator");
    }
  }

  /**
   * Runs only without predefines. List.contains compares whole lines, so each condition needs
   * exactly the line text shown; a segment define is added only when its uppercase marker line is
   * present.
   */
  private static void appendArchitectureDefinesIfNeeded(@NotNull StringBuilder builder, @NotNull List<String> defines, boolean usePredefines) {
    // arch not used with predefines
    if (usePredefines) return;

    if (defines.contains("#define __SEG_FS 1") && !defines.contains("#define __seg_fs")) {
      builder.append("#define __seg_fs __attribute__((address_space(257)))\n");
    }
    if (defines.contains("#define __SEG_GS 1") && !defines.contains("#define __seg_gs")) {
      builder.append("#define __seg_gs __attribute__((address_space(256)))\n");

    }
  }

  /**
   * Appends the fixed table that defines each listed __builtin_ia32_ name as the intrinsic named
   * beside it. It is appended for every file, whatever the target or the usePredefines value.
   */
  private static void appendUnsupportedBuiltins2Intrinsics(@NotNull StringBuilder defines) {
    defines.append(
      """
            #define __builtin_ia32_addps _mm_add_ps
            #define __builtin_ia32_addsd _mm_add_sd
            #define __builtin_ia32_addpd _mm_add_pd
            #define __builtin_ia32_addss _mm_add_ss
            #define __builtin_ia32_paddb128 _mm_add_epi8
            #define __builtin_ia32_paddw128 _mm_add_epi16
            #define __builtin_ia32_paddd128 _mm_add_epi32
            #define __builtin_ia32_paddq128 _mm_add_epi64
            #define __builtin_ia32_subps _mm_sub_ps
            #define __builtin_ia32_subsd _mm_sub_sd
            #define __builtin_ia32_subpd _mm_sub_pd
            #define __builtin_ia32_subss _mm_sub_ss
            #define __builtin_ia32_psubb128 _mm_sub_epi8
            #define __builtin_ia32_psubw128 _mm_sub_epi16
            #define __builtin_ia32_psubd128 _mm_sub_epi32
            #define __builtin_ia32_psubq128 _mm_sub_epi64
            #define __builtin_ia32_mulsd _mm_mul_sd
            #define __builtin_ia32_mulpd _mm_mul_pd
            #define __builtin_ia32_mulps _mm_mul_ps
            #define __builtin_ia32_mulss _mm_mul_ss
            #define __builtin_ia32_pmullw128 _mm_mullo_epi16
            #define __builtin_ia32_divsd _mm_div_sd
            #define __builtin_ia32_divpd _mm_div_pd
            #define __builtin_ia32_divps _mm_div_ps
            #define __builtin_ia32_divss _mm_div_ss
            #define __builtin_ia32_andpd _mm_and_pd
            #define __builtin_ia32_andps _mm_and_ps
            #define __builtin_ia32_pand128 _mm_and_si128
            #define __builtin_ia32_andnpd _mm_andnot_pd
            #define __builtin_ia32_andnps _mm_andnot_ps
            #define __builtin_ia32_pandn128 _mm_andnot_si128
            #define __builtin_ia32_orpd _mm_or_pd
            #define __builtin_ia32_orps _mm_or_ps
            #define __builtin_ia32_por128 _mm_or_si128
            #define __builtin_ia32_xorpd _mm_xor_pd
            #define __builtin_ia32_xorps _mm_xor_ps
            #define __builtin_ia32_pxor128 _mm_xor_si128
            #define __builtin_ia32_cvtps2dq _mm_cvtps_epi32
            #define __builtin_ia32_cvtsd2ss _mm_cvtsd_ss
            #define __builtin_ia32_cvtsi2sd _mm_cvtsi32_sd
            #define __builtin_ia32_cvtss2sd _mm_cvtss_sd
            #define __builtin_ia32_cvttsd2si _mm_cvttsd_si32
            #define __builtin_ia32_vec_ext_v2df _mm_cvtsd_f64
            #define __builtin_ia32_loadhpd _mm_loadh_pd
            #define __builtin_ia32_loadlpd _mm_loadl_pd
            #define __builtin_ia32_loadlv4si _mm_loadl_epi64
            #define __builtin_ia32_cmpeqps _mm_cmpeq_ps
            #define __builtin_ia32_cmpltps _mm_cmplt_ps
            #define __builtin_ia32_cmpleps _mm_cmple_ps
            #define __builtin_ia32_cmpgtps _mm_cmpgt_ps
            #define __builtin_ia32_cmpgeps _mm_cmpge_ps
            #define __builtin_ia32_cmpunordps _mm_cmpunord_ps
            #define __builtin_ia32_cmpneqps _mm_cmpneq_ps
            #define __builtin_ia32_cmpnltps _mm_cmpnlt_ps
            #define __builtin_ia32_cmpnleps _mm_cmpnle_ps
            #define __builtin_ia32_cmpngtps _mm_cmpngt_ps
            #define __builtin_ia32_cmpordps _mm_cmpord_ps
            #define __builtin_ia32_cmpeqss _mm_cmpeq_ss
            #define __builtin_ia32_cmpltss _mm_cmplt_ss
            #define __builtin_ia32_cmpless _mm_cmple_ss
            #define __builtin_ia32_cmpunordss _mm_cmpunord_ss
            #define __builtin_ia32_cmpneqss _mm_cmpneq_ss
            #define __builtin_ia32_cmpnltss _mm_cmpnlt_ss
            #define __builtin_ia32_cmpnless _mm_cmpnle_ss
            #define __builtin_ia32_cmpngtss _mm_cmpngt_ss
            #define __builtin_ia32_cmpngess _mm_cmpnge_ss
            #define __builtin_ia32_cmpordss _mm_cmpord_ss
            #define __builtin_ia32_movss _mm_move_ss
            #define __builtin_ia32_movsd _mm_move_sd
            #define __builtin_ia32_movhlps _mm_movehl_ps
            #define __builtin_ia32_movlhps _mm_movelh_ps
            #define __builtin_ia32_movqv4si _mm_move_epi64
            #define __builtin_ia32_unpckhps _mm_unpackhi_ps
            #define __builtin_ia32_unpckhpd _mm_unpackhi_pd
            #define __builtin_ia32_punpckhbw128 _mm_unpackhi_epi8
            #define __builtin_ia32_punpckhwd128 _mm_unpackhi_epi16
            #define __builtin_ia32_punpckhdq128 _mm_unpackhi_epi32
            #define __builtin_ia32_punpckhqdq128 _mm_unpackhi_epi64
            #define __builtin_ia32_unpcklps _mm_unpacklo_ps
            #define __builtin_ia32_unpcklpd _mm_unpacklo_pd
            #define __builtin_ia32_punpcklbw128 _mm_unpacklo_epi8
            #define __builtin_ia32_punpcklwd128 _mm_unpacklo_epi16
            #define __builtin_ia32_punpckldq128 _mm_unpacklo_epi32
            #define __builtin_ia32_punpcklqdq128 _mm_unpacklo_epi64
            #define __builtin_ia32_cmpeqpd _mm_cmpeq_pd
            #define __builtin_ia32_cmpltpd _mm_cmplt_pd
            #define __builtin_ia32_cmplepd _mm_cmple_pd
            #define __builtin_ia32_cmpgtpd _mm_cmpgt_pd
            #define __builtin_ia32_cmpgepd _mm_cmpge_pd
            #define __builtin_ia32_cmpunordpd _mm_cmpunord_pd
            #define __builtin_ia32_cmpneqpd _mm_cmpneq_pd
            #define __builtin_ia32_cmpnltpd _mm_cmpnlt_pd
            #define __builtin_ia32_cmpnlepd _mm_cmpnle_pd
            #define __builtin_ia32_cmpngtpd _mm_cmpngt_pd
            #define __builtin_ia32_cmpngepd _mm_cmpnge_pd
            #define __builtin_ia32_cmpordpd _mm_cmpord_pd
            #define __builtin_ia32_cmpeqsd _mm_cmpeq_sd
            #define __builtin_ia32_cmpltsd _mm_cmplt_sd
            #define __builtin_ia32_cmplesd _mm_cmple_sd
            #define __builtin_ia32_cmpunordsd _mm_cmpunord_sd
            #define __builtin_ia32_cmpneqsd _mm_cmpneq_sd
            #define __builtin_ia32_cmpnltsd _mm_cmpnlt_sd
            #define __builtin_ia32_cmpnlesd _mm_cmpnle_sd
            #define __builtin_ia32_cmpordsd _mm_cmpord_sd
            #define __builtin_ia32_cvtsi642ss _mm_cvtsi64_ss
            #define __builtin_ia32_cvttss2si64 _mm_cvtss_si64
            #define __builtin_ia32_shufps _mm_shuffle_ps
            #define __builtin_ia32_shufpd _mm_shuffle_pd
            #define __builtin_ia32_pshufhw _mm_shufflehi_epi16
            #define __builtin_ia32_pshuflw _mm_shufflelo_epi16
            #define __builtin_ia32_pshufd _mm_shuffle_epi32
            #define __builtin_ia32_movshdup _mm_movehdup_ps
            #define __builtin_ia32_movsldup _mm_moveldup_ps
            #define __builtin_ia32_maxps _mm_max_ps
            #define __builtin_ia32_pslldi128 _mm_slli_epi32
            #define __builtin_ia32_vec_set_v16qi _mm_insert_epi8
            #define __builtin_ia32_vec_set_v8hi _mm_insert_epi16
            #define __builtin_ia32_vec_set_v4si _mm_insert_epi32
            #define __builtin_ia32_vec_set_v2di _mm_insert_epi64
            #define __builtin_ia32_vec_set_v4hi _mm_insert_pi16
            #define __builtin_ia32_vec_ext_v16qi _mm_extract_epi8
            #define __builtin_ia32_vec_ext_v8hi _mm_extract_epi16
            #define __builtin_ia32_vec_ext_v4si _mm_extract_epi32
            #define __builtin_ia32_vec_ext_v2di _mm_extract_epi64
            #define __builtin_ia32_vec_ext_v4hi _mm_extract_pi16
            #define __builtin_ia32_vec_ext_v4sf _mm_extract_ps
            #define __builtin_ia32_paddb _mm_add_pi8
            #define __builtin_ia32_paddw _mm_add_pi16
            #define __builtin_ia32_paddd _mm_add_pi32
            #define __builtin_ia32_paddsb _mm_adds_pi8
            #define __builtin_ia32_paddsw _mm_adds_pi16
            #define __builtin_ia32_paddusb _mm_adds_pu8
            #define __builtin_ia32_paddusw _mm_adds_pu16
            #define __builtin_ia32_psubb _mm_sub_pi8
            #define __builtin_ia32_psubw _mm_sub_pi16
            #define __builtin_ia32_psubd _mm_sub_pi32
            #define __builtin_ia32_psubsb _mm_subs_pi8
            #define __builtin_ia32_psubsw _mm_subs_pi16
            #define __builtin_ia32_psubusb _mm_subs_pu8
            #define __builtin_ia32_psubusw _mm_subs_pu16
            #define __builtin_ia32_pmulhw _mm_mulhi_pi16
            #define __builtin_ia32_pmullw _mm_mullo_pi16
            #define __builtin_ia32_pmaddwd _mm_madd_pi16
            #define __builtin_ia32_pand _mm_and_si64
            #define __builtin_ia32_pandn _mm_andnot_si64
            #define __builtin_ia32_por _mm_or_si64
            #define __builtin_ia32_pxor _mm_xor_si64
            #define __builtin_ia32_psllw _mm_sll_pi16
            #define __builtin_ia32_pslld _mm_sll_pi32
            #define __builtin_ia32_psllq _mm_sll_si64
            #define __builtin_ia32_psrlw _mm_srl_pi16
            #define __builtin_ia32_psrld _mm_srl_pi32
            #define __builtin_ia32_psrlq _mm_srl_si64
            #define __builtin_ia32_psraw _mm_sra_pi16
            #define __builtin_ia32_psrad _mm_sra_pi32
            #define __builtin_ia32_psllwi _mm_slli_pi16
            #define __builtin_ia32_pslldi _mm_slli_pi32
            #define __builtin_ia32_psllqi _mm_slli_si64
            #define __builtin_ia32_psrlwi _mm_srli_pi16
            #define __builtin_ia32_psrldi _mm_srli_pi32
            #define __builtin_ia32_psrlqi _mm_srli_si64
            #define __builtin_ia32_psrawi _mm_srai_pi16
            #define __builtin_ia32_psradi _mm_srai_pi32
            #define __builtin_ia32_packsswb _mm_packs_pi16
            #define __builtin_ia32_packssdw _mm_packs_pi32
            #define __builtin_ia32_packuswb _mm_packs_pu16
            #define __builtin_ia32_punpckhbw _mm_unpackhi_pi8
            #define __builtin_ia32_punpckhwd _mm_unpackhi_pi16
            #define __builtin_ia32_punpckhdq _mm_unpackhi_pi32
            #define __builtin_ia32_punpcklbw _mm_unpacklo_pi8
            #define __builtin_ia32_punpcklwd _mm_unpacklo_pi16
            #define __builtin_ia32_punpckldq _mm_unpacklo_pi32
            #define __builtin_ia32_pcmpeqb _mm_cmpeq_pi8
            #define __builtin_ia32_pcmpeqw _mm_cmpeq_pi16
            #define __builtin_ia32_pcmpeqd _mm_cmpeq_pi32
            #define __builtin_ia32_pcmpgtb _mm_cmpgt_pi8
            #define __builtin_ia32_pcmpgtw _mm_cmpgt_pi16
            #define __builtin_ia32_pcmpgtd _mm_cmpgt_pi32
            #define __builtin_ia32_maskmovq _mm_maskmove_si64
            #define __builtin_ia32_movntq _mm_stream_pi
            #define __builtin_ia32_vec_init_v2si _mm_setr_pi32
            #define __builtin_ia32_vec_init_v4hi _mm_setr_pi16
            #define __builtin_ia32_vec_init_v8qi _mm_setr_pi8
            #define __builtin_ia32_cvtpi2ps _mm_cvtpi32_ps
            #define __builtin_ia32_cvtps2pi _mm_cvtps_pi32
            #define __builtin_ia32_cvttps2pi _mm_cvttps_pi32
            #define __builtin_ia32_pavgb _mm_avg_pu8
            #define __builtin_ia32_pavgw _mm_avg_pu16
            #define __builtin_ia32_pmaxsw _mm_max_pi16
            #define __builtin_ia32_pmaxub _mm_max_pu8
            #define __builtin_ia32_pminsw _mm_min_pi16
            #define __builtin_ia32_pminub _mm_min_pu8
            #define __builtin_ia32_pmovmskb _mm_movemask_pi8
            #define __builtin_ia32_pmulhuw _mm_mulhi_pu16
            #define __builtin_ia32_psadbw _mm_sad_pu8
            #define __builtin_ia32_pshufw _mm_shuffle_pi16
            #define __builtin_ia32_cvtpd2pi _mm_cvtpd_pi32
            #define __builtin_ia32_cvtpi2pd _mm_cvtpi32_pd
            #define __builtin_ia32_cvttpd2pi _mm_cvttpd_pi32
            #define __builtin_ia32_paddq _mm_add_si64
            #define __builtin_ia32_pmuludq _mm_mul_su32
            #define __builtin_ia32_psubq _mm_sub_si64
            #define __builtin_ia32_pabsb _mm_abs_pi8
            #define __builtin_ia32_pabsd _mm_abs_pi32
            #define __builtin_ia32_pabsw _mm_abs_pi16
            #define __builtin_ia32_palignr _mm_alignr_pi8
            #define __builtin_ia32_phaddd _mm_hadd_pi32
            #define __builtin_ia32_phaddsw _mm_hadds_pi16
            #define __builtin_ia32_phaddw _mm_hadd_pi16
            #define __builtin_ia32_phsubd _mm_hsub_pi32
            #define __builtin_ia32_phsubsw _mm_hsubs_pi16
            #define __builtin_ia32_phsubw _mm_hsub_pi16
            #define __builtin_ia32_pmaddubsw _mm_maddubs_pi16
            #define __builtin_ia32_pmulhrsw _mm_mulhrs_pi16
            #define __builtin_ia32_pshufb _mm_shuffle_pi8
            #define __builtin_ia32_psignw _mm_sign_pi16
            #define __builtin_ia32_psignb _mm_sign_pi8
            #define __builtin_ia32_psignd _mm_sign_pi32
            """);
  }

  /**
   * Splits the comma-separated clang flags setting, trims each flag and looks for an exact "-D"
   * plus name entry, so "-DNAME=1" does not count.
   */
  private static boolean hasControllingMacroInUserFlags(@NotNull Project project, @NotNull String macroName) {
    ClangdSettings settings = ClangdSettings.getInstance(project);
    final List<String> userFlags =
      ContainerUtil.map(StringUtil.split(settings.getClangFlags(), ","), flag -> StringUtil.trim(flag));
    return userFlags.contains("-D" + macroName);
  }

  /**
   * Adds each comma-separated user flag in order, trimmed. A -W option whose warning name appears
   * in the project's DISABLED_WARNINGS list is skipped; since getWarningName strips either -W or
   * -Wno-, both -Wfoo and -Wno-foo are skipped when foo is disabled. A flag containing spaces is
   * added as one argument.
   */
  private static void applyUserFlags(@NotNull Project project, @NotNull CidrSwitchBuilder switchBuilder) {
    ClangdSettings settings = ClangdSettings.getInstance(project);
    final List<String> userFlags =
      ContainerUtil.map(StringUtil.split(settings.getClangFlags(), ","), userFlag -> StringUtil.trim(userFlag));
    final List<String> disabledWarnings = project.getUserData(ClangdCommonUtil.DISABLED_WARNINGS);
    // An empty flags setting adds nothing, even when disabled warnings are configured.
    if (ContainerUtil.isEmpty(userFlags)) {
      return;
    }
    for (String flag : userFlags) {
      if (isWarningOption(flag)) {
        final String warnOptName = getWarningName(flag);
        if (disabledWarnings != null && disabledWarnings.contains(warnOptName)) {
          continue;
        }
      }
      switchBuilder.addSingleRaw(flag);
    }
  }

  /**
   * Removes every path option that getPathOptType recognizes; for a NextWithPath option the
   * following argument is removed too. skipOptionValue carries over from one call of the filter to
   * the next, so the value is dropped on the call after its option. The configuration's paths are
   * added back later by addIncludeDirectories.
   */
  @NotNull
  private static CidrCompilerSwitches filterOutSearchPaths(@NotNull CidrCompilerSwitches compilerSwitches) {
    BiFunction<String, String, Boolean> filter = new BiFunction<>() {
      private boolean skipOptionValue = false;

      @Override
      public Boolean apply(String parameter, String nextParameter) {
        if (skipOptionValue) {
          skipOptionValue = false;
          return false;
        }

        switch (getPathOptType(parameter)) {
          case NextWithPath -> {
            skipOptionValue = true;
            return false;
          }
          case ThisWithPath -> {
            return false;
          }
          default -> {
            return true;
          }
        }
      }
    };
    // Search paths are added explicitly later from the header search paths.
    return compilerSwitches.filterOptions(filter);
  }


  /**
   * Filters out -Xclang and /clang: arguments from the compiler options, collecting them separately.
   *
   * @param compilerSwitches list of compiler options to filter and collect Xclang arguments
   * @param rawArgs          list of collected Xclang arguments
   * @return compiler options without any Xclang arguments
   */
  @NotNull
  private static CidrCompilerSwitches filterOutAndCollectXClangArgs(
    @NotNull CidrCompilerSwitches compilerSwitches,
    @NotNull List<String> rawArgs
  ) {
    final CidrCompilerSwitches switches = compilerSwitches.filterOptions(new BiFunction<>() {
      boolean skipNext = false;

      @Override
      public Boolean apply(@NonNls String param, @NonNls String nextParam) {
        if (skipNext) {
          skipNext = false;
          return false;
        }

        // The -Xclang and its value both move to rawArgs in order, and the value's own call is
        // then skipped: [-O2, -Xclang, -foo] leaves [-O2] and collects [-Xclang, -foo].
        if (param.equals("-Xclang")) {
          rawArgs.add(param);
          rawArgs.add(nextParam);
          skipNext = true;
          return false;
        }

        // "/clang:X" is unwrapped to plain X; a bare "/clang:" is kept as an ordinary switch.
        if (param.startsWith("/clang:") && param.length() > "/clang:".length()) {
          rawArgs.add(param.substring("/clang:".length()));
          return false;
        }

        return true;
      }
    });
    return switches;
  }


  /**
   * Drops -include-pch together with its value, a fixed set of concept, module, ABI and GPR flags,
   * and every -arch after the first together with its value. The first -arch and its value pass
   * through, since on that call hasArchArg is only set.
   */
  @NotNull
  private static CidrCompilerSwitches filterOutErroneousFlags(@NotNull CidrCompilerSwitches compilerSwitches) {
    BiFunction<String, String, Boolean> filter = new BiFunction<>() {
      boolean skipNext = false;
      boolean hasArchArg = false;

      @Override
      public Boolean apply(String parameter, String nextParameter) {
        if (skipNext) {
          skipNext = false;
          return false;
        }

        if (parameter.equals("-include-pch")) {
          skipNext = true;
          return false;
        }

        if (parameter.equals("-fconcepts")) {
          return false;
        }

        if (parameter.equals("-fmodules-ts")) {
          return false;
        }

        if (parameter.equals("-fbuiltin-module-map")) {
          return false;
        }

        if (parameter.startsWith("-fprebuilt-module-path=")) {
          return false;
        }

        if (parameter.startsWith("-mabi=")) {
          return false;
        }

        if (parameter.startsWith("-mfloat-gprs=")) {
          return false;
        }

        // only the first -arch is kept
        if (parameter.equals("-arch")) {

          if (hasArchArg) {
            skipNext = true;
            return false;
          }

          hasArchArg = true;
        }

        return true;
      }
    };


    return compilerSwitches.filterOptions(filter);
  }

  /**
   * Appends -fsized-deallocation when the LANGUAGE_STANDARD feature supports C++14 and the flag is
   * not already there. A standard given only in the switches does not count here.
   */
  @NotNull
  private static CidrCompilerSwitches addSizedDeallocation(@NotNull CidrCompilerSwitches compilerSwitches,
                                                           @NotNull OCCompilerSettings compilerSettings) {
    OCLanguageStandard featureStd = (OCLanguageStandard)compilerSettings.getCompilerFeatures().get(OCCompilerFeatures.LANGUAGE_STANDARD);
    if (featureStd != null && featureStd.supports(OCLanguageStandard.CPP14)) {
      List<String> switchesList = compilerSwitches.getList(CidrCompilerSwitches.Format.RAW);
      if (!switchesList.contains("-fsized-deallocation")) {
        List<String> updatedFlags = new ArrayList<>(switchesList);
        updatedFlags.add("-fsized-deallocation");
        return new CidrCompilerSwitches(updatedFlags);
      }
    }

    return compilerSwitches;
  }

  // Remove MSVC specific parameters
  @NotNull
  private static CidrCompilerSwitches filterOutOrFixUnknownArguments(@NotNull CLionCompilationInfo ccInfo,
                                                                     @NotNull CidrCompilerSwitches compilerSwitches) {
    if (ccInfo.getCompilerKind() != MSVCCompilerKind.INSTANCE && ccInfo.getCompilerKind() != ClangClCompilerKind.INSTANCE) {
      return compilerSwitches;
    }

    // Only MSVC and clang-cl switches reach this point. Each trimmed switch goes to the first rule
    // that matches. A separate /D or /FI becomes -D or -include, and the next value is copied
    // unchanged. Glued /D, /FI, /std: and -std: are rewritten, so /DFOO becomes -DFOO and
    // /std:c++17 becomes -std=c++17. Runtime-library switches, other slash options, @ files,
    // numbered -w/-W warnings and -bigobj are dropped.
    final List<String> filtered = new ArrayList<>();
    final List<String> switches = compilerSwitches.getList(CidrCompilerSwitches.Format.RAW);
    boolean addNext = false;
    for (final String aSwitch : switches) {
      String parameter = aSwitch.trim();

      // The value after a separate /D or /FI is kept verbatim, even when it starts with a slash,
      // because this check comes before every other rule.
      if (addNext) {
        filtered.add(parameter);
        addNext = false;
        continue;
      }

      if (fixParameterWithArgument(parameter, filtered, "/D", "-D")) {
        addNext = true;
        continue;
      }
      if (fixGluedParameter(parameter, filtered, "/D", "-D")) continue;

      if (fixParameterWithArgument(parameter, filtered, "/FI", "-include")) {
        addNext = true;
        continue;
      }
      if (fixGluedParameter(parameter, filtered, "/FI", "-include")) continue;
      if (fixGluedParameter(parameter, filtered, "/std:", "-std=")) continue;
      if (fixGluedParameter(parameter, filtered, "-std:", "-std=")) continue;

      // These checks ignore case and accept both the slash and the dash form; the dash forms would
      // otherwise survive the slash rule below.
      if (isMsvcParam(parameter, "MT")) continue;
      if (isMsvcParam(parameter, "MTd")) continue;
      if (isMsvcParam(parameter, "MD")) continue;
      if (isMsvcParam(parameter, "MDd")) continue;

      // Reached only after the rewrites above, so the /D, /FI and /std: forms have already been
      // turned into dash options here.
      if (parameter.startsWith("/")) continue;
      if (parameter.startsWith("@")) continue;
      if (VS_WARNINGS.matcher(parameter).matches()) continue;
      if (parameter.equalsIgnoreCase("-bigobj")) continue;

      filtered.add(parameter);
    }
    // An empty result maps to the shared EMPTY instance.
    return filtered.isEmpty() ? CidrCompilerSwitches.EMPTY : new CidrCompilerSwitches(filtered);
  }

  /**
   * Matches -w or -W, then one of 0-4, d or e, then exactly four digits: -wd4996 and -W34244
   * match, while -Wall and -w do not.
   */
  private static final Pattern VS_WARNINGS = Pattern.compile("^-[wW](?:[0-4]|d|e)[0-9]{4}$");

  /**
   * Rewrites only when something follows the prefix; a bare "/D" returns false and is handled as a
   * parameter with a separate value.
   */
  private static boolean fixGluedParameter(@NotNull String parameter,
                                           @NotNull List<String> filtered,
                                           @NotNull String from,
                                           @NotNull String to) {
    if (parameter.startsWith(from) && parameter.length() > from.length()) {
      filtered.add(to + parameter.substring(from.length()));
      return true;
    }
    return false;
  }

  /**
   * Exact match only; the caller then sets addNext, so the following argument is copied as the
   * value.
   */
  private static boolean fixParameterWithArgument(@NotNull String parameter, @NotNull List<String> filtered,
                                                  @NotNull String from, @NotNull String to) {
    if (parameter.equals(from)) {
      filtered.add(to);
      return true;
    }
    return false;
  }

  private static boolean isMsvcParam(@NotNull String param, @NotNull String name) {
    return param.equalsIgnoreCase("/" + name) || param.equalsIgnoreCase("-" + name);
  }

  /**
   * When any header search path contains QT_CORE, adds the macros parent directory and its QT_CORE
   * subdirectory as -I paths. They come before the configuration's include paths, which
   * addIncludeDirectories adds afterwards.
   */
  private static void addQobjectDefsDirectories(@NotNull CLionCompilationInfo info, @NotNull CidrSwitchBuilder switchBuilder) {
    boolean hasQtCore = false;
    for (final HeadersSearchPath path : info.getHeaderPaths()) {
      if (path.getPath().contains(ClangUtils.QT_CORE)) {
        hasQtCore = true;
        break;
      }
    }

    if (hasQtCore) {
      switchBuilder.addSingleRaw("-I" + ClangRequestsHelper.getMacrosParentPath());
      switchBuilder.addSingleRaw("-I" + ClangRequestsHelper.getMacrosParentPath() + "/" + ClangUtils.QT_CORE);
    }
  }

  /**
   * Uses the root file's parent directory as the quote include directory and does not put -Xclang
   * before the header paths.
   */
  private static void addIncludeDirectories(@NotNull CLionCompilationInfo info, @NotNull CidrSwitchBuilder switchBuilder) {
    addIncludeDirectories(info, switchBuilder, info.getRootVirtualFile().getParent(), false);
  }

  /**
   * Adds, in order: the quote include path (only when parentDirectory is an existing directory),
   * each header search path (each preceded by -Xclang when restrictToClang is set), and a
   * force-include for each implicit include of the compiler settings.
   */
  private static void addIncludeDirectories(@NotNull CLionCompilationInfo info,
                                            @NotNull CidrSwitchBuilder switchBuilder,
                                            @Nullable VirtualFile parentDirectory,
                                            boolean restrictToClang) {
    ClangSwitchBuilder clangSwitchBuilder = new ClangSwitchBuilder(switchBuilder);
    if (parentDirectory != null && parentDirectory.isDirectory()) {
      clangSwitchBuilder.withQuoteIncludePath(parentDirectory.getPath());
    }

    for (HeadersSearchPath path : info.getHeaderPaths()) {
      if (restrictToClang) {
        clangSwitchBuilder.withSwitch("-Xclang");
      }
      clangSwitchBuilder.withHeaderSearchPath(path);
    }

    for (VirtualFile implicitInclude : info.getCompilerSettings().getImplicitIncludes()) {
      clangSwitchBuilder.withForceInclude(implicitInclude.getPath());
    }
  }

  /**
   * Returns the clangd file and whether it came from the CLANGD_PATH override; otherwise the
   * bundled binary is used, named clangd.exe on Windows.
   */
  @NotNull
  public static Pair<File, Boolean> getClangdPath() {
    boolean customClangd = true;
    @Nullable File path = ClangUtils.getCustomClangdPath();
    if (path == null) {
      customClangd = false;
      path = ClangUtils.getBuiltinClangToolPath(SystemInfo.isWindows ? "clangd.exe" : "clangd");
    }
    return Pair.create(path, customClangd);
  }

  /**
   * The system property wins over the environment variable; neither path is checked for existence
   * here.
   */
  @Nullable
  private static File getCustomClangdPath() {
    String path = System.getProperty(ClangUtils.CLANGD_PATH);
    if (path != null) {
      return new File(path);
    }

    path = System.getenv(ClangUtils.CLANGD_PATH);
    if (path != null) {
      return new File(path);
    }

    return null;
  }

  /**
   * @param relativePath - a path relative to clang/${platform}
   * @return a File corresponding to the relative path
   */
  @NotNull
  private static File getBuiltinClangPath(@NonNls @NotNull String relativePath) {
    return CidrPathManager
      .getBinPath(ClangUtils.class, "cidr-lang/bin", "clang/" + CidrPathManager.getPlatformRelativePath(relativePath), null).toFile();
  }

  @NotNull
  public static File getBuiltinClangToolPath(@NonNls @NotNull String toolName) {
    return ClangUtils.getBuiltinClangPath("bin/" + toolName);
  }

  /**
   * Process-wide cache of the clangd revision parsed from the version output. An empty value means
   * not yet known, so a failed or unmatched lookup is tried again on the next call.
   */
  private static final AtomicReference<String> clangdRevision = new AtomicReference<>("");

  /**
   * The first call blocks on the bundled clangd's version query, caches group 3 of
   * VERSION_PATTERN, and returns the WSL base path plus that revision. If the query fails, is
   * interrupted or does not match, the plain base path is returned and the query runs again next
   * time. Concurrent first calls may each run the query, and each one sets the cache.
   */
  public static String getWslClangdDirPath(@NotNull Project project) {
    if (clangdRevision.get().isEmpty()) {
      try {
        final String clangdVersion = ClangUtils.getBuiltinClangToolPath("clangd").getPath();
        CompletableFuture<Void> completeFuture =
          getClangToolVersionAsync("clangd", clangdVersion).thenAccept(version -> {
            final Matcher matcher = StringUtil.isNotEmpty(version) ? VERSION_PATTERN.matcher(version) : null;
            if (matcher == null || !matcher.matches()) {
              return;
            }
            clangdRevision.set(matcher.group(3));
          });

        // Waits without a time limit for the query and the parsing step.
        completeFuture.get();
      }
      catch (InterruptedException | java.util.concurrent.ExecutionException e) {
        LOG.warn("Timeout. Could not get clangd revision.");
      }
    }
    return WSL_CLANGD_DIR_BASE_PATH + clangdRevision.get();
  }

  /**
   * Prefers the bundled include directory and falls back to cuda_includes when include does not
   * exist locally. In WSL mode the same choice picks the directory under the WSL clangd path,
   * converted through converter.fromWslPath. The existence check is always made on the local
   * bundle.
   */
  @NotNull
  @NonNls
  private static String getClangCudaHeaderDir(@NotNull ClangUrlConverter converter, @NotNull Project project) {
    final var includeDir = ClangUtils.getBuiltinClangPath("include");
    final var cudaIncludesDir = ClangUtils.getBuiltinClangPath("cuda_includes");
    boolean isWSL = converter.isWslMode();

    if (includeDir.exists()){
      return isWSL ? converter.fromWslPath(getWslClangdDirPath(project) + "/include") : includeDir.getAbsolutePath();
    }
    else {
      return isWSL ? converter.fromWslPath(getWslClangdDirPath(project) + "/cuda_includes") : cudaIncludesDir.getAbsolutePath();
    }

  }

  /**
   * In WSL mode the include directory under the WSL clangd path is returned as a WSL path without
   * conversion, unlike getClangCudaHeaderDir.
   */
  @NotNull
  @NonNls
  public static String getClangHeaderDir(boolean isWSL, @NotNull Project project) {
    final String s = isWSL ? getWslClangdDirPath(project) + "/include"
                           : getBuiltinClangPath("include").getAbsolutePath();
    return s;
  }

  /**
   * Any option starting with -W counts, such as -Wall, -Wno-unused and also -Wl, forms.
   */
  private static boolean isWarningOption(@NonNls @NotNull String option) {
    return option.startsWith("-W");
  }

  private static boolean isWarningOptionOn(@NonNls @NotNull String warning) {
    assert isWarningOption(warning);
    return !warning.startsWith("-Wno-");
  }

  private static boolean isWarningOptionOff(@NonNls @NotNull String warning) {
    return !isWarningOptionOn(warning);
  }

  /**
   * Strips -W or -Wno-, so -Wno-unused gives unused and -Wall gives all; the assert requires a -W
   * option.
   */
  @NotNull
  @NlsSafe
  private static String getWarningName(@NlsSafe @NotNull String warningOption) {
    assert isWarningOption(warningOption);
    return isWarningOptionOn(warningOption) ? warningOption.substring("-W".length()) : warningOption.substring("-Wno-".length());
  }

  /**
   * Builds -W plus the name; the assert rejects a name that already starts with -W.
   */
  @NotNull
  @NlsSafe
  private static String makeWarningOn(@NlsSafe @NotNull String warningOptName) {
    assert !isWarningOption(warningOptName);
    return "-W" + warningOptName;
  }

  /**
   * Builds -Wno- plus the name, the reverse of getWarningName for a disabled warning.
   */
  @NotNull
  @NlsSafe
  private static String makeWarningOff(@NlsSafe @NotNull String warningOptName) {
    assert !isWarningOption(warningOptName);
    return "-Wno-" + warningOptName;
  }

  /**
   * Logs only at warn level or above and builds the message lazily. A null message is skipped, and
   * any Throwable from the supplier or the logger is swallowed, so logging never fails the caller.
   */
  public static void warnClangd(@NotNull Logger logger, @NotNull Supplier<@NonNls String> logTask) {
    if (ClangDebugLevel.isWarnOrMore()) {
      try {
        String message = logTask.get();
        if (message != null) {
          logger.warn(message);
        }
      }
      catch (Throwable ignored) {
      }
    }
  }

  /**
   * Eager variants: the message string is built by the caller even when ClangDebugLevel filters it
   * out.
   */
  public static void warnClangd(@NotNull Logger logger, @NonNls @NotNull String msg) {
    warnClangd(logger, msg, null);
  }

  public static void warnClangd(@NotNull Logger logger, @NonNls @NotNull String msg, @Nullable Throwable ex) {
    if (ClangDebugLevel.isWarnOrMore()) {
      logger.warn(msg, ex);
    }
  }

  /**
   * Logs at info level only when ClangDebugLevel allows info or more.
   */
  public static void infoClangd(@NotNull Logger logger, @NonNls @NotNull String msg) {
    if (ClangDebugLevel.isInfoOrMore()) {
      logger.info(msg);
    }
  }

  /**
   * Trace messages are written through logger.info; here only ClangDebugLevel.isTraceOrMore
   * decides whether they are sent. Supplier failures are swallowed as in warnClangd.
   */
  public static void traceClangd(@NotNull Logger logger, @NotNull Supplier<@NonNls String> logTask) {
    if (ClangDebugLevel.isTraceOrMore()) {
      try {
        String message = logTask.get();
        if (message != null) {
          logger.info(message);
        }
      }
      catch (Throwable ignored) {
      }
    }
  }

  public static void traceClangd(@NotNull Logger logger, @NonNls @NotNull String msg) {
    if (ClangDebugLevel.isTraceOrMore()) {
      logger.info(msg);
    }
  }

  /**
   * Registers a command that getCompilationCommand uses verbatim for the file path given. forFile
   * has to match the input VirtualFile's path, or be "UseThisCommandToParseHeaders" to cover
   * headers that have no own entry. The map is created and stored in project user data on first
   * use.
   */
  public static void putCustomCommand(@NotNull Project project, @NotNull String forFile, @NotNull List<String> cmdLine) {
    Map<String, List<String>> commandsMap = project.getUserData(ClangDaemonContext.USER_DEFINED_COMPILATION_COMMANDS);
    if (commandsMap == null) {
      commandsMap = new HashMap<>();
      project.putUserData(ClangDaemonContext.USER_DEFINED_COMPILATION_COMMANDS, commandsMap);
    }
    commandsMap.put(forFile, cmdLine);
  }

  /**
   * Project user-data keys that force a feature on or off; a null value means not forced, so the
   * settings or the registry decide.
   */
  private static final Key<Boolean> CLANGD_ON = Key.create("CLANGD_ON");
  private static final Key<Boolean> CLANGD_INDEXER_ON = Key.create("CLANGD_INDEXER_ON");
  private static final Key<Boolean> CLANGD_STATELESS_INDEXER_ON = Key.create("CLANGD_STATELESS_INDEXER_ON");
  private static final Key<Boolean> CLANGD_CLANG_TIDY_ON = Key.create("CLANG_TIDY_VIA_CLANGD_ON");
  private static final Key<Boolean> CLANGD_NAVIGATION_ON = Key.create("CLANGD_NAVIGATION_ON");
  private static final Key<Boolean> CLANGD_PARAMETER_INFO_ON = Key.create("CLANGD_PARAMETER_INFO_ON");

  /**
   * Requires clangd support and isClangdAllowed. Outside tests an unforced key defers to
   * ClangdSettings, and a forced value decides. In tests isClangdAllowed already needs CLANGD_ON
   * to be TRUE, so the result there is true only when clangd is forced on.
   */
  public static boolean isClangdOn(@NotNull Project project) {
    if (!ClangdBridge.isClangdKindSupported(ClangLanguageService.Kind.Clangd)) {
      return false;
    }

    if (!isClangdAllowed(project)) {
      return false;
    }

    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      if (!hasKey(CLANGD_ON, project)) {
        ClangdSettings settings = ClangdSettings.getInstance(project);
        return settings != null && settings.isClangdOn();
      }
    }
    return getKey(CLANGD_ON, project);
  }

  public static void forceClangdOn(@NotNull Project project) {
    project.putUserData(CLANGD_ON, true);
  }

  public static void forceClangdOff(@NotNull Project project) {
    project.putUserData(CLANGD_ON, false);
  }

  /**
   * Clears the override, so ClangdSettings decides again outside tests.
   */
  public static void nonForceClangd(@NotNull Project project) {
    project.putUserData(CLANGD_ON, null);
  }

  /**
   * The same forced-then-settings pattern as isClangdOn, but without the project trust check.
   */
  public static boolean isClangdIndexerOn(@NotNull Project project) {
    if (!ClangdBridge.isClangdKindSupported(ClangLanguageService.Kind.Indexer)) {
      return false;
    }

    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      if (!hasKey(CLANGD_INDEXER_ON, project)) {
        ClangdSettings settings = ClangdSettings.getInstance(project);
        return settings != null && settings.isIndexerOn();
      }
    }
    return getKey(CLANGD_INDEXER_ON, project);
  }

  /**
   * Falls back to a registry flag rather than to ClangdSettings; in tests an unset key reads as
   * off.
   */
  public static boolean isClangdStatelessIndexerOn(@NotNull Project project) {
    if (!ClangdBridge.isClangdKindSupported(ClangLanguageService.Kind.StatelessIndexer)) {
      return false;
    }

    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      if (!hasKey(CLANGD_STATELESS_INDEXER_ON, project)) {
        return Registry.is("clion.clang.clangd.index.stateless.on");
      }
    }
    return getKey(CLANGD_STATELESS_INDEXER_ON, project);
  }

  @TestOnly
  public static void forceClangdIndexerOn(@NotNull Project project) {
    project.putUserData(CLANGD_INDEXER_ON, true);
  }

  @TestOnly
  public static void forceClangdStatelessIndexerOn(@NotNull Project project) {
    project.putUserData(CLANGD_STATELESS_INDEXER_ON, true);
  }

  @TestOnly
  public static void forceClangdIndexerOff(@NotNull Project project) {
    project.putUserData(CLANGD_INDEXER_ON, false);
  }

  @TestOnly
  public static void nonForceClangdIndexer(@NotNull Project project) {
    project.putUserData(CLANGD_INDEXER_ON, null);
  }

  /**
   * A forced value wins in every mode, even when clangd itself is off. Otherwise settings must
   * have both clangd and the tidy option on; missing settings give false.
   */
  public static boolean isClangTidyViaClangdOn(@NotNull Project project) {
    if (hasKey(CLANGD_CLANG_TIDY_ON, project)) {
      return getKey(CLANGD_CLANG_TIDY_ON, project);
    }

    ClangdSettings settings = ClangdSettings.getInstance(project);
    return (settings != null && settings.isClangdOn() && settings.isClangTidyViaClangd());
  }

  @TestOnly
  public static void forceClangTidyViaClangdOn(@NotNull Project project) {
    project.putUserData(CLANGD_CLANG_TIDY_ON, true);
  }

  @TestOnly
  public static void forceClangTidyViaClangdOff(@NotNull Project project) {
    project.putUserData(CLANGD_CLANG_TIDY_ON, false);
  }

  /**
   * True when any value, true or false, is forced; a null project gives false.
   */
  public static boolean isClangTidyViaClangdForced(@Nullable Project project) {
    return project != null && project.getUserData(CLANGD_CLANG_TIDY_ON) != null;
  }

  /**
   * These three set, clear or reset the show-errors override stored under
   * ClangdBridge.CLANGD_SHOW_ERRORS_ON.
   */
  public static void forceClangdShowErrorsOn(@NotNull Project project) {
    project.putUserData(ClangdBridge.CLANGD_SHOW_ERRORS_ON, true);
  }

  public static void forceClangdShowErrorsOff(@NotNull Project project) {
    project.putUserData(ClangdBridge.CLANGD_SHOW_ERRORS_ON, false);
  }

  public static void nonForceClangdShowErrors(@NotNull Project project) {
    project.putUserData(ClangdBridge.CLANGD_SHOW_ERRORS_ON, null);
  }


  public static void forceClangdNavigationOn(@NotNull Project project) {
    project.putUserData(CLANGD_NAVIGATION_ON, true);
  }

  public static void forceClangdNavigationOff(@NotNull Project project) {
    project.putUserData(CLANGD_NAVIGATION_ON, false);
  }

  public static void stopForcingClangdNavigation(@NotNull Project project) {
    project.putUserData(CLANGD_NAVIGATION_ON, null);
  }

  /**
   * A forced value first, then settings; missing settings mean off. isParameterInfoViaClangd below
   * follows the same order with its own key.
   */
  public static boolean isNavigationViaClangd(@NotNull Project project) {
    if (hasKey(CLANGD_NAVIGATION_ON, project)) {
      return getKey(CLANGD_NAVIGATION_ON, project);
    }

    ClangdSettings settings = ClangdSettings.getInstance(project);
    return (settings != null && settings.isNavigationViaClangd());
  }

  public static boolean isParameterInfoViaClangd(@NotNull Project project) {
    if (hasKey(CLANGD_PARAMETER_INFO_ON, project)) {
      return getKey(CLANGD_PARAMETER_INFO_ON, project);
    }

    ClangdSettings settings = ClangdSettings.getInstance(project);
    return (settings != null && settings.isParameterInfoViaClangd());
  }

  /**
   * True when the project holds any non-null value under the key; a null project gives false.
   */
  public static boolean hasKey(@NotNull Key<?> projectKey, @Nullable Project project) {
    if (project != null) {
      Object forced = project.getUserData(projectKey);

      return forced != null;
    }
    return false;
  }

  /**
   * A missing project or value reads as false, so callers use hasKey to tell unset apart from
   * false.
   */
  public static boolean getKey(@NotNull Key<Boolean> projectKey, @Nullable Project project) {
    if (project != null) {
      Boolean forced = project.getUserData(projectKey);

      if (forced != null) {
        return forced;
      }
    }
    return false;
  }

  /**
   * Divides by 1024 until the value is below 1024 or the TB suffix is reached, then formats with
   * two decimals in the default locale. For example, 1536 gives "1.50 KB" and 5 gives "5.00 B".
   * Negative sizes are never divided.
   */
  public static @NotNull String renderHumanReadableSize(long bytes) {

    String[] suffix = {"B", "KB", "MB", "GB", "TB"};
    int i = 0;
    double dblBytes = bytes;
    while (dblBytes >= 1024 && i < suffix.length - 1) {
      dblBytes /= 1024;
      i++;
    }
    return String.format("%.2f %s", dblBytes, suffix[i]);
  }

  /**
   * Waits through waitCancelAndWriteActionAware, then runs the supplier on the calling thread; a
   * null supplier yields null.
   */
  public static @Nullable <T>T waitForClangFuture(@NotNull Future<? extends Supplier<? extends T>> future) throws ExecutionException {
    final var supplier = CidrConcurrentUtilsKt.waitCancelAndWriteActionAware(future, "clang future");
    return supplier != null ? supplier.get() : null;
  }

  /**
   * Any JsonRpcException cause counts. A ResponseErrorException counts only when its message is
   * exactly "invalid AST" or starts with "Request cancelled". Every other cause, including other
   * ResponseErrorException messages, does not count.
   */
  private static boolean isServerException(@NotNull ExecutionException ex) {
    return ex.getCause() instanceof JsonRpcException ||
           ex.getCause() instanceof ResponseErrorException && Objects.equals("invalid AST", ex.getCause().getMessage()) ||
           ex.getCause() instanceof ResponseErrorException && ex.getCause().getMessage() != null &&
           ex.getCause().getMessage().startsWith("Request cancelled");
  }

  /**
   * Server exceptions are logged once as warnings through CidrLogService, timeouts as plain
   * warnings, and everything else as an error.
   */
  public static void logServerException(@NotNull Logger logger, @NotNull String message, @NotNull ExecutionException ex) {
    if (isServerException(ex)) {
      CidrLogService.logOnce(Level.WARNING, message, ex);
    }
    else if (ex.getCause() instanceof TimeoutException) {
      logger.warn(message, ex);
    }
    else {
      logger.error(message, ex);
    }
  }

  /**
   * Expected server failures are logged once and swallowed; anything else, timeouts included, is
   * rethrown unchanged.
   */
  public static void logIfServerExceptionOrRethrow(@NotNull ExecutionException ex) throws ExecutionException {
    if (isServerException(ex)) {
      CidrLogService.logOnce(Level.WARNING, ex.getMessage(), ex);
    }
    else {
      throw ex;
    }
  }

  /**
   * Stores the current header extension string and recomputes it on each code style change. Only
   * when it differs is the stored value updated and a started clangd server shut down; a server
   * that has not started is left alone. The Ref is captured by the listener and kept across
   * events.
   */
  public static void subscribeToStyleChanges(@NotNull ClangdLanguageServiceProvider provider, @NotNull Project project) {
    final var headerExtensions = new Ref<>(getCurrentHeaderExtensions(project));

    CodeStyleSettingsManager.getInstance(project).subscribe(new CodeStyleSettingsListener() {
      @Override
      public void codeStyleSettingsChanged(@NotNull CodeStyleSettingsChangeEvent event) {
        final var currentHeaderExtensions = getCurrentHeaderExtensions(project);

        if (!currentHeaderExtensions.equals(headerExtensions.get())) {
          headerExtensions.set(currentHeaderExtensions);

          final var service = provider.getIfStarted();
          if (service != null) {
            service.shutDownServer();
          }
        }
      }
    });
  }

  /**
   * Joins each pair's header extension with a trailing semicolon, so h and hpp give "h;hpp;";
   * subscribeToStyleChanges compares these strings to detect a change.
   */
  public static String getCurrentHeaderExtensions(@NotNull Project project) {
    List<FileExtensionPair> extensionPairs = ClangdBridge.getFileExtensions(project);
    StringBuilder headerExtBuilder = new StringBuilder();
    for (FileExtensionPair extensionPair : extensionPairs) {
      headerExtBuilder.append(extensionPair.myHeaderExt).append(';');
    }
    return headerExtBuilder.toString();
  }

  /**
   * Serializes to one compact JSON object with a Checks string and a CheckOptions array of
   * key/value objects, e.g. {"Checks":"-*,x","CheckOptions":[{"key":"k","value":"v"}]}. An empty
   * option list gives an empty array.
   */
  @NlsSafe
  @NotNull
  public static String getClangTidyConfig(@NlsSafe @NotNull String checks, @NotNull List<ClangTidyCheckOption> checkOptions) {
    final var rootObject = new JsonObject();
    rootObject.addProperty("Checks", checks);

    final var checkOptionsObject = new JsonArray();
    for (ClangTidyCheckOption checkOption : checkOptions) {
      checkOptionsObject.add(toJsonObject(checkOption));
    }

    rootObject.add("CheckOptions", checkOptionsObject);

    return rootObject.toString();
  }

  @NotNull
  private static JsonElement toJsonObject(@NotNull ClangTidyCheckOption check) {
    final var jsonObject = new JsonObject();
    jsonObject.addProperty("key", check.getOptionName());
    jsonObject.addProperty("value", check.getOptionValue());
    return jsonObject;
  }

  /**
   * Links two futures both ways: whichever completes first, normally or exceptionally, completes
   * the other with the same result or exception. The isDone check stops the second completion from
   * echoing back.
   */
  public static <T> void tie(@NotNull CompletableFuture<T> first, @NotNull CompletableFuture<T> second) {
    propagate(first, second);
    propagate(second, first);
  }

  /**
   * isDone is checked before completing; if the target finished in between, complete has no effect
   * and the target's first outcome stays.
   */
  private static <T> void propagate(@NotNull CompletableFuture<T> from, @NotNull CompletableFuture<T> to) {
    from.whenComplete((res, ex) -> {
      if (!to.isDone()) {
        if (ex != null) {
          to.completeExceptionally(ex);
        }
        else {
          to.complete(res);
        }
      }
    });
  }

  /**
   * Logs the tool name and path at info level, then returns the asynchronous version lookup from
   * ClangToolsUtilKt.
   */
  public static CompletableFuture<String> getClangToolVersionAsync(@NotNull String toolName, @NotNull String path) {
    LOG.info("Checking " + toolName + " version (" + path + ")");
    return ClangToolsUtilKt.getClangToolVersion(path);
  }

  /**
   * A null document gives 0.
   */
  public static int skipPreamble(@Nullable Document document) {
    return document != null ? skipPreamble(document.getImmutableCharSequence()) : 0;
  }

  /**
   * Counts the lines in the leading run of preprocessor directives, comments and blank lines,
   * returning the number of newlines before the first other character. "#include <a>\n// c\nint
   * x;" gives 2. Spaces and tabs are skipped only right after a newline met in the main loop.
   * After a directive or a line comment, scanning resumes at the very next character, so
   * indentation there ends the preamble.
   */
  public static int skipPreamble(@Nullable CharSequence sequence) {
    if (sequence == null) return 0;
    int i = 0;
    while (i < sequence.length()) {
      int nextI;
      char chr = sequence.charAt(i);
      if (chr == '#') {
        i = skipDirective(sequence, i);
      }
      else if ((nextI = skipBlockComment(sequence, i)) != i) {
        i = nextI;
      }
      else if ((nextI = skipLineComment(sequence, i)) != i) {
        i = nextI;
      }
      else if (chr == '\n') {
        i = nextSignificantChar(sequence, i + 1);
      }
      else {
        break; // end of the preamble
      }
    }
    int lines = 0;
    for (int k = 0; k < i; ++k) {
      if (sequence.charAt(k) == '\n') {
        lines++;
      }
    }
    return lines;
  }

  /**
   * Scans from '#' to the end of the directive. Block comments are stepped over, so a newline
   * inside one does not end the directive. A newline preceded by a backslash, ignoring spaces and
   * tabs, continues the directive. A // comment consumes through its newline and so ends the
   * directive. The result is the index after the ending newline, or the length at end of input.
   */
  private static int skipDirective(@NotNull CharSequence sequence, int i) {
    if (startsWith(sequence, i, '#')) {
      for (i = i + 1; i < sequence.length(); ) {
        int nextI;
        if ((nextI = skipBlockComment(sequence, i)) != i) {
          i = nextI;
        }
        else if ((nextI = skipLineComment(sequence, i)) != i) {
          i = nextI;
        }
        else if ((nextI = skipCharLiteral(sequence, i)) != i) {
          i = nextI;
        }
        else if ((nextI = skipStringLiteral(sequence, i)) != i) {
          i = nextI;
        }
        else if (i < sequence.length() && sequence.charAt(i) == '\n') {
          // Looks back past spaces and tabs, so a backslash followed by trailing blanks still
          // continues the directive.
          int prevIndex = prevSignificantChar(sequence, i - 1);
          if (sequence.charAt(prevIndex) != '\\') {
            return i + 1;
          }
          i = nextSignificantChar(sequence, i + 1);
        }
        else {
          i = nextSignificantChar(sequence, i + 1);
        }
      }
    }
    return i;
  }

  private static int skipBlockComment(@NotNull CharSequence sequence, int i) {
    if (StringUtil.startsWith(sequence, i, "/*")) {
      for (i = i + 2; i < sequence.length(); ++i) {
        if (StringUtil.startsWith(sequence, i, "*/")) {
          return i + 2;
        }
      }
    }
    return i;
  }

  /**
   * Returns the index after the newline that ends the comment, or the length at end of input. A
   * backslash just before that newline continues the comment onto the next line.
   */
  private static int skipLineComment(@NotNull CharSequence sequence, int i) {
    if (StringUtil.startsWith(sequence, i, "//")) {
      return skipUntil(sequence, i, '\n');
    }
    return i;
  }

  private static int skipStringLiteral(@NotNull CharSequence sequence, int i) {
    if (startsWith(sequence, i, '"')) {
      return skipUntil(sequence, i, '"');
    }
    return i;
  }

  private static int skipCharLiteral(@NotNull CharSequence sequence, int i) {
    if (startsWith(sequence, i, '\'')) {
      return skipUntil(sequence, i, '\'');
    }
    return i;
  }

  /**
   * Advances past whitespace other than newline, stopping at the first newline, the first other
   * character, or the end.
   */
  private static int nextSignificantChar(@NotNull CharSequence sequence, int i) {
    for (; i < sequence.length(); ++i) {
      char c = sequence.charAt(i);
      if (!Character.isWhitespace(c) || c == '\n') {
        break;
      }
    }
    return i;
  }

  /**
   * Moves backwards past whitespace other than newline and never goes below 0; index 0 is returned
   * without being tested.
   */
  private static int prevSignificantChar(@NotNull CharSequence sequence, int i) {
    for (; i > 0; --i) {
      char c = sequence.charAt(i);
      if (!Character.isWhitespace(c) || c == '\n') {
        break;
      }
    }
    return i;
  }

  /**
   * Returns the index just past the first unescaped targetChar at or after i, or the sequence
   * length if there is none. A backslash escapes the next character examined. Whitespace other
   * than newline is skipped between steps and never examined, so a backslash, a space and then the
   * target still counts as escaped.
   */
  private static int skipUntil(@NotNull CharSequence sequence, int i, char targetChar) {
    boolean escaped = false;
    for (; i < sequence.length(); i = nextSignificantChar(sequence, i + 1)) {
      char c = sequence.charAt(i);
      if (escaped) {
        escaped = false;
      }
      else if (c == '\\') {
        escaped = true;
      }
      else if (c == targetChar) {
        return i + 1;
      }
    }
    return i;
  }

  private static boolean startsWith(@NotNull CharSequence seq, int startIndex, char chr) {
    return startIndex < seq.length() && seq.charAt(startIndex) == chr;
  }

  /**
   * Returns the range of the identifier around offset, or null when offset is out of bounds, the
   * character there is not a letter, digit or underscore, or the run has no valid start. Leading
   * digits of the run are skipped up to offset, so in "12ab" offset 3 gives [2,4). Offset 0 in
   * "12ab" leaves the start on a digit and gives null. Letters are judged with Character, so
   * non-ASCII letters count.
   */
  @Nullable
  public static TextRange findIdentifierRange(@NotNull CharSequence text, int offset) {
    if (offset < 0 || offset >= text.length() || !isCppIdentifierPart(text.charAt(offset))) {
      return null;
    }

    int curOffset = offset;
    while (curOffset >= 0 && isCppIdentifierPart(text.charAt(curOffset))) {
      curOffset--;
    }

    curOffset++;

    while (Character.isDigit(text.charAt(curOffset)) && curOffset < offset) {
      curOffset++;
    }

    if (!isCppIdentifierStart(text.charAt(curOffset))) {
      return null;
    }

    final int startRange = curOffset;

    curOffset = offset;
    while (curOffset < text.length() && isCppIdentifierPart(text.charAt(curOffset))) {
      curOffset++;
    }
    final int endRange = curOffset;

    return new TextRange(startRange, endRange);
  }

  private static boolean isCppIdentifierPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_';
  }

  private static boolean isCppIdentifierStart(char c) {
    return Character.isLetter(c) || c == '_';
  }

  /**
   * Process-wide flag; while it is true, clangdCopyInWslExists reports false without checking the
   * file system.
   */
  private static final AtomicBoolean copyToWSLInProgress = new AtomicBoolean(false);
  /**
   * Builds the UNC prefix, the distribution id and the WSL clangd directory into one path (for id
   * D on Windows 11 or newer: "//wsl.localhost/D/tmp/clangd" plus the revision) and checks that it
   * exists. getWslClangdDirPath may first block on the clangd version query.
   */
  public static boolean clangdCopyInWslExists(@NotNull String wslMsId, @NotNull Project project) {
    if (copyToWSLInProgress.get()) {
      return false;
    }

    final var tmpWslClangdPath = getSystemIndependentUNCPrefix() + wslMsId + getWslClangdDirPath(project);
    return FileUtil.exists(tmpWslClangdPath);
  }

  public static @NotNull String getSystemIndependentUNCPrefix() {
    return SystemInfo.isWin11OrNewer ? SYSTEM_INDEPENDENT_WSL_LOCALHOST_PREFIX : SYSTEM_INDEPENDENT_UNC_PREFIX;
  }

  public static boolean startsWithAnyUNCPrefix(@NotNull String path) {
    return path.startsWith(SYSTEM_INDEPENDENT_WSL_LOCALHOST_PREFIX) || path.startsWith(SYSTEM_INDEPENDENT_UNC_PREFIX);
  }

  /**
   * Strips whichever prefix matches, trying the localhost form first: "//wsl$/D/tmp" gives
   * "D/tmp". Other paths come back unchanged.
   */
  public static @NotNull String pathWithoutUNCPrefix(@NotNull String path) {
    if (path.startsWith(SYSTEM_INDEPENDENT_WSL_LOCALHOST_PREFIX)) {
      return path.substring(SYSTEM_INDEPENDENT_WSL_LOCALHOST_PREFIX.length());
    } else if (path.startsWith(SYSTEM_INDEPENDENT_UNC_PREFIX)) {
      return path.substring(SYSTEM_INDEPENDENT_UNC_PREFIX.length());
    } else {
      return path;
    }
  }

  /**
   * Options whose path is the following argument; getPathOptInfo matches them exactly, before any
   * prefix check.
   */
  @NonNls private static final String[] ourPathOpts = {
    "--include-directory",
    "--include-directory-after",

    "--include-prefix",
    "--include-with-prefix",
    "--include-with-prefix-after",
    "--include-with-prefix-before",

    "--imacros",
    "--include",
    "-imacros",
    "-include",

    "-isysroot",
  };

  /**
   * Options with the path glued on, matched as prefixes in this order. -isysroot, -imacros and
   * -include also appear in ourPathOpts, and there the exact match wins when no path is attached.
   */
  @NonNls private static final String[] ourPrefixPathOpts = {
    "-I",
    "--include-directory=",
    "-F",
    "-idirafter",
    "--include-directory-after=",
    "-iframework",
    "-iquote",
    "-isystem",

    "-iprefix",
    "--include-prefix=",
    "-iwithprefix",
    "--include-with-prefix-after=",
    "--include-with-prefix=",
    "-iwithprefixbefore",
    "--include-with-prefix-before=",

    "-isysroot",
    "-iwithsysroot",

    "-imacros",
    "--imacros=",
    "-include",
    "--include=",

    "-fmodule-map-file=",
    "-fcpp20-module-map-file=",
    "-fprebuilt-module-path=",
  };

  /**
   * Result of getPathOptInfo: type says where the path is, and opt is the matched option text, or
   * the whole argument for NotAPathOpt.
   */
  public static final class PathOptInfo {
    @NotNull
    public final PathOptType type;
    @NotNull
    @NlsSafe
    public final String opt;

    public PathOptInfo(@NotNull PathOptType type, @NotNull @NlsSafe String opt) {
      this.type = type;
      this.opt = opt;
    }
  }

  /**
   * ThisWithPath: the path is glued to the option; NextWithPath: the path is the next argument;
   * NotAPathOpt: the argument carries no path.
   */
  public enum PathOptType {
    ThisWithPath,
    NextWithPath,
    NotAPathOpt
  }



  /**
   * Result of createCompilationCommand, read by getCompilationCommand. inputFile is the requested
   * file and entryFile is what is actually compiled, which is the root unless the input was asked
   * for. The options list is kept behind an unmodifiable view.
   */
  private static final class ClangCompilationCommand {
    @NotNull
    private final VirtualFile inputFile;
    @NotNull
    private final VirtualFile entryFile;
    @NotNull
    private final String workingDir;
    @NotNull
    private final String compilerExecutable;
    @NotNull
    private final List<String> compilerOptions;
    /**
     * The filtered define text from preparePreprocessorDefines; getCompilationCommand turns an
     * empty text into null.
     */
    @Nullable
    private final String preprocessorDefines;

    ClangCompilationCommand(@NotNull VirtualFile inputFile,
                            @NotNull VirtualFile entryFile,
                            @NotNull String workingDir,
                            @NotNull String compilerExecutable,
                            @NotNull List<String> compilerOptions,
                            @Nullable String defines) {
      this.inputFile = inputFile;
      this.entryFile = entryFile;
      this.workingDir = workingDir;
      this.compilerExecutable = compilerExecutable;
      this.compilerOptions = Collections.unmodifiableList(compilerOptions);
      preprocessorDefines = defines;
    }
  }

  @NotNull
  public static final Logger LOG = Logger.getInstance(ClangUtils.class.getName());

  /**
   * Input to getCompilationCommand: the configuration and root file select the compiler settings
   * for languageKind, and guessed lowers the trustworthiness of the resulting command.
   */
  public static class ResolveInfo {
    @NotNull
    public final OCResolveConfiguration configuration;
    @NotNull
    public final VirtualFile root;
    @NotNull
    public final OCLanguageKind languageKind;
    public final boolean guessed;

    public ResolveInfo(@NotNull OCResolveConfiguration configuration, @NotNull VirtualFile root, @NotNull OCLanguageKind languageKind,
                       boolean guessed) {

      this.configuration = configuration;
      this.root = root;
      this.languageKind = languageKind;
      this.guessed = guessed;
    }
  }
}
