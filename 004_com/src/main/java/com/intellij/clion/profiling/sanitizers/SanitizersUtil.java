/*
 * Gathers static helpers for programs built with sanitizers: recognising -fsanitize= switches,
 * checking that the compiler kind and version support them, and editing space-separated runtime
 * option strings. Stack frame handling is symmetric. STACK_TRACE_FORMAT is a template of pc,
 * function, file, line and module placeholders joined by ###. writeFrameToText fills it from a
 * MemoryProfileFrame, and readFrameFromText parses such a line back. While parsing, it resolves
 * the reported source directory to a local one through the tool environment, the working directory
 * and the project's file index.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.clion.profiling.memory.CLionMemoryProfileUtil;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Version;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.execution.CidrExecutionUtil;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;
import com.jetbrains.cidr.lang.workspace.compiler.AppleClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.ClangClCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SanitizersUtil {
  private SanitizersUtil() {
  }

  public static final NotificationGroup NOTIFICATION_GROUP =
    NotificationGroupManager.getInstance().getNotificationGroup("Sanitizers");

  /**
   * readFrameFromText splits each frame line on this separator, and writeFrameToText keeps it from
   * the template.
   */
  @NonNls public static final String STACK_TRACE_FORMAT_SEPARATOR = "###";
  /**
   * Yields pc_%p###func_%f###file_%s###line_%l###obj_%M. Each field keeps its prefix so that
   * readFrameFromText can identify fields by prefix rather than by position.
   */
  @NonNls public static final String STACK_TRACE_FORMAT =
    StringUtil
      .join(Arrays.asList("pc_%p", "func_%f", "file_%s", "line_%l", "obj_%M"),
            STACK_TRACE_FORMAT_SEPARATOR);

  // Version macros: __clang_major__, __clang_minor__
  public static final Version MIN_CLANG_VERSION = new Version(3, 8, 0);
  // Version macros: __clang_major__, __clang_minor__
  public static final Version MIN_APPLE_CLANG_VERSION = new Version(8, 0, 0);
  // Version macros: __GNUC__, __GNUC_MINOR__
  public static final Version MIN_GCC_VERSION = new Version(5, 0, 0);

  /**
   * Maps a single -fsanitize= value to its kind, returning null for switches without that prefix
   * and for unknown names. The value is matched whole, so -fsanitize=address yields
   * ADDRESS_SANITIZER while -fsanitize=address,undefined yields null.
   */
  public static @Nullable SanitizersKind getSanitizerKindFromSwitch(@NotNull String compilerSwitch) {
    if (!compilerSwitch.startsWith("-fsanitize=")) {
      return null;
    }
    String kindName = compilerSwitch.substring(compilerSwitch.indexOf('=') + 1);

    return switch (kindName) {
      case "leak" -> SanitizersKind.LEAK_SANITIZER;
      case "address" -> SanitizersKind.ADDRESS_SANITIZER;
      case "memory" -> SanitizersKind.MEMORY_SANITIZER;
      case "thread" -> SanitizersKind.THREAD_SANITIZER;
      case "undefined" -> SanitizersKind.UNDEFINED_BEHAVIOR_SANITIZER;
      default -> null;
    };
  }

  public static boolean compiledWithSanitizeSwitch(@NotNull OCRunConfiguration applicableConfiguration) {
    return CidrExecutionUtil.compiledWithCompilerSwitches(applicableConfiguration, List.of("-fsanitize="));
  }

  /**
   * Accepts only Clang, Apple Clang, GCC and clang-cl. It then reads the compiler version from the
   * configuration's preprocessor defines for the given language and compares it with the matching
   * minimum.
   */
  public static boolean compilerSupported(@NotNull OCResolveConfiguration configuration,
                                          @NotNull OCLanguageKind languageKind,
                                          @NotNull OCCompilerKind compilerKind) {
    if (compilerKind != ClangCompilerKind.INSTANCE &&
        compilerKind != AppleClangCompilerKind.INSTANCE &&
        compilerKind != GCCCompilerKind.INSTANCE &&
        compilerKind != ClangClCompilerKind.INSTANCE) {
      return false;
    }
    List<String> defines = configuration.getCompilerSettings(languageKind).getPreprocessorDefines();
    // A version macro that is missing or malformed leaves its part at 0, so a configuration
    // without version macros fails the check.
    int major = 0;
    int minor = 0;
    // Only GCC reaches this branch; it reads __GNUC__ and __GNUC_MINOR__.
    if (compilerKind != ClangCompilerKind.INSTANCE &&
        compilerKind != AppleClangCompilerKind.INSTANCE &&
        compilerKind != ClangClCompilerKind.INSTANCE) {
      for (@NonNls String define : defines) {
        if (define.contains("__GNUC__")) {
          major = parseVersionFromMacro(define);
        }
        else if (define.contains("__GNUC_MINOR__")) {
          minor = parseVersionFromMacro(define);
        }
      }
      Version version = new Version(major, minor, 0);
      // For example, __GNUC__ 4 with __GNUC_MINOR__ 9 gives 4.9, which is below the 5.0 minimum
      // and is rejected.
      return version.isOrGreaterThan(MIN_GCC_VERSION.major, MIN_GCC_VERSION.minor);
    }
    else {
      // Clang, Apple Clang and clang-cl all read __clang_major__ and __clang_minor__.
      for (@NonNls String define : defines) {
        if (define.contains("__clang_major__")) {
          major = parseVersionFromMacro(define);
        }
        else if (define.contains("__clang_minor__")) {
          minor = parseVersionFromMacro(define);
        }
      }
      Version version = new Version(major, minor, 0);
      // Passes when the version meets at least one of the 3.8 and 8.0 minimums; for example, 3.7
      // meets neither and is rejected.
      return
        version.isOrGreaterThan(MIN_CLANG_VERSION.major, MIN_CLANG_VERSION.minor) ||
        version.isOrGreaterThan(MIN_APPLE_CLANG_VERSION.major, MIN_APPLE_CLANG_VERSION.minor);
    }
  }

  /**
   * Expects exactly three space-separated tokens and parses the third, so a define such as
   * "#define __GNUC__ 11" gives 11. Any other token count, or a non-numeric third token, gives 0.
   */
  private static int parseVersionFromMacro(@NotNull String define) {
    List<String> defineParts = StringUtil.split(define, " ");
    return defineParts.size() == 3 ? StringUtil.parseInt(defineParts.get(2), 0) : 0;
  }

  /**
   * Parses a line in STACK_TRACE_FORMAT into a frame, returning null unless it has exactly five
   * ###-separated parts. For example,
   * pc_0x4005d6###func_main###file_/src/a.c###line_12###obj_/bin/app sets all five fields, with
   * file a.c and its directory resolved from /src/a.c. Parts are matched by prefix, so their order
   * does not matter, and a part with an unknown prefix is ignored.
   */
  public static @Nullable MemoryProfileFrame readFrameFromText(@NotNull String frameText,
                                                               @NotNull CidrToolEnvironment environment,
                                                               @Nullable File workingDirectory,
                                                               @NotNull Project project) {
    List<String> frameParts = StringUtil.split(frameText, STACK_TRACE_FORMAT_SEPARATOR);
    frameParts = ContainerUtil.map(frameParts, String::trim);
    if (frameParts.size() != 5) {
      return null;
    }

    String instructionPointer = null;
    String function = null;
    String file = null;
    String line = null;
    String binary = null;

    // These are treated as unknown-value markers; a field equal to any of them is left unset
    // rather than stored.
    Set<String> emptyValues = ContainerUtil.newHashSet("<null>", "0", "??", "");
    MemoryProfileFrame frame = new MemoryProfileFrame();
    for (String part : frameParts) {
      if (part.startsWith("pc_")) {
        instructionPointer = part.substring("pc_".length());
        if (!emptyValues.contains(instructionPointer)) {
          frame.setInstructionPointer(instructionPointer);
        }
      }
      else if (part.startsWith("func_")) {
        function = part.substring("func_".length());
        if (!emptyValues.contains(function)) {
          frame.setFunction(function);
        }
      }
      else if (part.startsWith("file_")) {
        String rawFilePath = part.substring("file_".length());
        File rawFile = new File(rawFilePath);
        // Only the bare file name becomes the frame's file; the directory is resolved separately
        // below.
        file = StringUtil.notNullize(rawFile.getName());

        if (!emptyValues.contains(file)) {
          frame.setFile(file);
        }

        String directory = null;
        String resolvedLocalDirectory = null;

        // The first case that holds decides the directory. The order is: test mode; the raw report
        // path; its environment-mapped local path; the mapped path relative to the working
        // directory; a project file with the same name; and finally resolvePath.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          // Use the path in the sanitizer report as is
          directory = rawFile.getParent();
          resolvedLocalDirectory = directory;
        }
        else if (FileUtil.exists(rawFilePath)) {
          // The path in the report points to an existing local file.
          directory = getAbsoluteDirectoryPath(rawFile);
          resolvedLocalDirectory = directory;
        }
        else if (FileUtil.exists(environment.toLocalPath(rawFilePath))) {
          // The path in the report points to an existing file of the environment.
          File localFile = new File(environment.toLocalPath(rawFilePath));
          directory = getAbsoluteDirectoryPath(localFile);
          resolvedLocalDirectory = directory;
        }
        else if (FileUtil.exists(environment.toLocalPath(workingDirectory, rawFilePath))) {
          // The path in the report is relative to the working directory.
          File localFile = new File(environment.toLocalPath(workingDirectory, rawFilePath));
          directory = getAbsoluteDirectoryPath(localFile);
          resolvedLocalDirectory = directory;
        }
        else {
          // Look for a project file with the same name.
          VirtualFile projectFile = findProjectFileByFileName(file, project);
          if (projectFile != null) {
            // Here the directory is replaced by the project file's own directory, so both
            // directory fields point to the local copy.
            String dirPath = projectFile.getParent().getPath();
            directory = StringUtil.notNullize(dirPath);
            resolvedLocalDirectory = dirPath;
          }
          else {
            if (!emptyValues.contains(rawFilePath)) {
              // Try to resolve relative path as a last resort.
              String resolvedPath = resolvePath(rawFilePath, workingDirectory, environment);
              if (StringUtil.isNotEmpty(resolvedPath)) {
                // In this fallback the two fields differ. The directory keeps the parent as
                // written in the report, while resolvedLocalDirectory is the parent of the
                // resolved path.
                directory = new File(rawFilePath).getParent();
                resolvedLocalDirectory = new File(resolvedPath).getParent();
              }
            }
          }
        }

        // Both directory fields are set together, and only when the directory is usable. A
        // relative bare name such as a.c found only by the last fallback has no parent and leaves
        // them unset.
        if (StringUtil.isNotEmpty(directory) && !emptyValues.contains(directory)) {
          frame.setDirectory(directory);
          frame.setResolvedLocalDirectory(resolvedLocalDirectory);
        }
      }
      else if (part.startsWith("line_")) {
        line = part.substring("line_".length());
        if (!emptyValues.contains(line)) {
          frame.setLine(line);
        }
      }
      else if (part.startsWith("obj_")) {
        binary = part.substring("obj_".length());
        if (!emptyValues.contains(binary)) {
          frame.setBinary(binary);
        }
      }
    }

    return frame;
  }

  /**
   * Resolves the path; a path containing ".." is resolved against the working directory.
   * Works for both - local and remote toolchains.
   */
  public static String resolvePath(@NotNull String path,
                                   @Nullable File workingDirectory,
                                   @NotNull CidrToolEnvironment environment) {
    if (!path.contains("..")) {
      return CLionMemoryProfileUtil.tryResolvePath(path, environment);
    }
    else {
      // Without a working directory a path containing .. has no anchor, so the result is null;
      // readFrameFromText checks for an empty result.
      if (workingDirectory == null) {
        return null;
      }

      // The working directory is a local file, so it is mapped to the environment's path form
      // before joining. For example, /w and ../src/a.c become /w/../src/a.c in environment terms.
      String workingDirectoryEnvPath = environment.toEnvPath(workingDirectory.getPath());
      String pathToResolve = FileUtil.join(workingDirectoryEnvPath, path);

      return CLionMemoryProfileUtil.tryResolvePath(pathToResolve, environment);
    }
  }

  /**
   * Searches the filename index over project content and returns the first match, or null when
   * there is none; with several same-named files, the result is whichever the index yields first.
   * Index access needs read access, hence the ReadAction.
   */
  public static VirtualFile findProjectFileByFileName(@NotNull String fileName, @NotNull Project project) {
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    return ReadAction.compute(() -> {
      Collection<VirtualFile> projectDirFiles = FilenameIndex.getVirtualFilesByName(fileName, scope);
      return ContainerUtil.getFirstItem(projectDirFiles);
    });
  }

  @NotNull
  public static String writeFrameToText(@NotNull MemoryProfileFrame frame) {
    // Writes absent fields as empty strings.
    return writeFrameToText(frame, "");
  }

  @NotNull
  public static String writeFrameToText(@NotNull MemoryProfileFrame frame, @NotNull String emptyValue) {
    // Each placeholder maps to the frame's value or to emptyValue. The source path is written as
    // directory joined with file, and only when both are non-empty; otherwise emptyValue is
    // written.
    Map<String, String> placeholderToValueMap =
      Map.of("%p", StringUtil.notNullize(frame.getInstructionPointer(), emptyValue), "%f",
             StringUtil.notNullize(frame.getFunction(), emptyValue),
             "%s", StringUtil.isNotEmpty(frame.getFile()) && StringUtil.isNotEmpty(frame.getDirectory())
                   ? FileUtil.join(frame.getDirectory(), frame.getFile())
                   : emptyValue,
             "%l", StringUtil.notNullize(frame.getLine(), emptyValue),
             "%M", StringUtil.notNullize(frame.getBinary(), emptyValue));
    StringBuilder builder = new StringBuilder(STACK_TRACE_FORMAT);
    // Replaces the first occurrence of each placeholder; STACK_TRACE_FORMAT holds each of the five
    // exactly once.
    for (Map.Entry<String, String> entry : placeholderToValueMap.entrySet()) {
      int startIndex = builder.indexOf(entry.getKey());

      builder.replace(startIndex, startIndex + entry.getKey().length(), entry.getValue());
    }
    return builder.toString();
  }

  /**
   * Sets one key in a space-separated option string: every flag starting with key is dropped, and
   * key=value is appended at the end. For example, options a=1 detect_leaks=0 with key
   * detect_leaks and value 1 give a=1 detect_leaks=1. Matching is by prefix, so a flag whose name
   * merely begins with key is dropped as well.
   */
  @NotNull
  public static String modifyOptions(@NotNull String options, @NotNull String key, @NotNull String value) {
    List<String> modifiedFlags = new ArrayList<>();
    for (String flag : StringUtil.split(options, " ")) {
      if (!flag.startsWith(key)) {
        modifiedFlags.add(flag);
      }
    }
    modifiedFlags.add(key + "=" + value);

    return StringUtil.join(modifiedFlags, " ");
  }

  /**
   * Canonicalizes the parent directory, and notNullize turns a null result into an empty string,
   * which readFrameFromText treats as no directory.
   */
  @NotNull
  private static String getAbsoluteDirectoryPath(@NotNull File file) {
    return StringUtil.notNullize(FileUtil.toCanonicalPath(file.getParent()));
  }
}
