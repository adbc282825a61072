/*
 * Asks the compiler for the macros, include directories, implicit includes and language features
 * that describe a given set of switches. collectInfo runs the compiler in syntax-only mode on an
 * empty temporary source file, with a switch that writes the predefined macros to a second
 * temporary file. searchPaths then rewrites that same source file to include a header that cannot
 * exist and reruns the same prepared command line, so stderr lists the directories searched. The
 * macro text is parsed into type sizes and features, and preinclude switches are resolved against
 * the found directories. Warnings from both steps are gathered together.
 */
package com.intellij.clion.embedded.iar;

import com.intellij.clion.embedded.EmbeddedBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.compiler.CompilerInfo;
import com.jetbrains.cidr.lang.workspace.compiler.FeatureParseUtil;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompiler;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerBase;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;
import com.jetbrains.cidr.lang.workspace.compiler.OCOptionsFilter;
import com.jetbrains.cidr.lang.workspace.compiler.OCOptionsFilteringCapable;
import com.jetbrains.cidr.lang.workspace.compiler.TempFilesPool;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;
import com.jetbrains.cidr.system.HostMachine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.VisibleForTesting;

public final class IarCompiler extends OCCompilerBase implements OCCompiler, OCOptionsFilteringCapable {
  /**
   * Added to the macro list only when the raw switches contain "-e". Each line defines a keyword
   * as empty, so code that uses these extended keywords still parses as plain C or C++.
   */
  private static final List<String> IAR_EXTENDED_KEYWORDS_DEFINES = Arrays.asList(
    "#define __arm",
    "#define __big_endian",
    "#define __cc_rom",
    "#define __cc_version1",
    "#define __cc_version2",
    "#define __data16",
    "#define __data20",
    "#define __eeprom",
    "#define __ext_io",
    "#define __far",
    "#define __far_func",
    "#define __farflash",
    "#define __farfunc",
    "#define __fiq",
    "#define __flash",
    "#define __generic",
    "#define __huge",
    "#define __huge_func",
    "#define __hugeflash",
    "#define __interwork",
    "#define __io",
    "#define __irq",
    "#define __little_endian",
    "#define __machine",
    "#define __monitor",
    "#define __near",
    "#define __near_func",
    "#define __nearfunc",
    "#define __nested",
    "#define __no_alloc",
    "#define __no_alloc16",
    "#define __no_alloc_str",
    "#define __no_alloc_str16",
    "#define __no_init",
    "#define __no_multiplier",
    "#define __no_pic",
    "#define __no_runtime_init",
    "#define __noreturn",
    "#define __packed",
    "#define __persistent",
    "#define __ramfunc",
    "#define __raw",
    "#define __regvar",
    "#define __ro_placement",
    "#define __root",
    "#define __save_reg20",
    "#define __stackless",
    "#define __supervisor",
    "#define __swi",
    "#define __task",
    "#define __thumb",
    "#define __tiny",
    "#define __tinyflash",
    "#define __user",
    "#define __version_1",
    "#define __version_2",
    "#define __version_4",
    "#define __weak",
    "#define __x",
    "#define __x_z",
    "#define __z",
    "#define __z_x");

  /**
   * Passed unchanged to IarSwitchBuilder together with the language kind in collectInfo.
   */
  private final String myCppSwitch;

  public IarCompiler(@NotNull File executable,
                     @NotNull File directory,
                     @NotNull CidrToolEnvironment environment,
                     @NotNull TempFilesPool tempFilesPool,
                     @NotNull String cppSwitch) {
    super(executable, directory, environment, tempFilesPool);
    myCppSwitch = cppSwitch;
  }

  @Override
  public @NotNull CompilerInfo collectInfo(@NotNull OCLanguageKind languageKind, @NotNull CidrCompilerSwitches switches) throws ExecutionException {
    HostMachine hostMachine = myEnvironment.getHostMachine();

    try {
      // The random content only gives the temp file something to hold; its path goes to
      // --predef_macros, and the file is read back once the compiler has run.
      Path predefMacroFilePath = myTempFilesPool.writeToTempFile(hostMachine, String.valueOf(Math.random()), hostMachine.getTempDirectory(), "macro", ".predef");

      // Diagnostics are kept unwrapped so each "searched:" line parsed later stays on one line of
      // stderr.
      List<String> args = new IarSwitchBuilder(new CidrSwitchBuilder(), myCppSwitch)
        .withSyntaxOnly()
        .withLanguageKind(languageKind)
        .withSwitches(switches)
        .withSwitch("--predef_macros").withSwitch(myEnvironment.toEnvPath(predefMacroFilePath.toString()))
        .withSwitch("--no_wrap_diagnostics")
        .withSwitch("--silent")
        .buildRaw();
      GeneralCommandLine cmdLine = new GeneralCommandLine()
        .withExePath(myExecutable.getPath())
        .withParameters(args)
        .withWorkDirectory(myWorkingDirectory);
      // The source file goes last on the command line, after path conversion for the environment;
      // searchPaths later overwrites this same file and runs the same command again.
      Path testFile = myTempFilesPool.writeToTempFile(hostMachine, "", hostMachine.getTempDirectory(), "test", "." + languageKind.getDefaultSourceExtension());
      cmdLine.addParameter(myEnvironment.toEnvPath(testFile.toString()));
      // The command line is prepared once here, and that prepared command is reused unchanged by
      // searchPaths.
      myEnvironment.prepare(cmdLine, CidrToolEnvironment.PrepareFor.BUILD);

      ProcessOutput output = new CompilerRunner().run(cmdLine, myEnvironment);

      // A timeout or any non-zero exit aborts the whole collection; both output streams go into
      // the message.
      if (output.isTimeout() || output.getExitCode() != 0) {
        throw new ExecutionException(EmbeddedBundle.message("compiler.run.failed", output.getStderr(), output.getStdout()));
      }

      // Read before searchPaths runs, because that second run points at the same --predef_macros
      // file.
      String defines = Files.readString(predefMacroFilePath);

      List<String> warnings = new SmartList<>();

      // Search paths must be known before implicit includes, which are resolved against them.
      List<HeadersSearchPath> headersSearchPaths = searchPaths(testFile, cmdLine);
      List<File> implicitIncludes = collectImplicitIncludes(cmdLine, headersSearchPaths, File::exists, warnings);
      Map<OCCompilerFeatures.Type<?>, Object> features = collectFeatures(defines);

      // Stderr warnings from the first run are appended after any preinclude warnings already in
      // the list.
      IarMessagesConsoleFilter.collectWarnings(output.getStderr(), warnings);

      List<String> defineLines = Arrays.asList(StringUtil.splitByLines(defines));
      // "-e" is matched only as an exact raw switch. The list is copied because Arrays.asList has
      // a fixed size and addAll on it would throw UnsupportedOperationException.
      if (switches.getList(CidrCompilerSwitches.Format.RAW).contains("-e")) {
        defineLines = new ArrayList<>(defineLines);
        defineLines.addAll(IAR_EXTENDED_KEYWORDS_DEFINES);
        features.put(OCCompilerFeatures.Feature.DATA_PLACEMENT_OPERATOR, true);
      }

      return new CompilerInfo(switches,
                              defineLines,
                              features,
                              headersSearchPaths,
                              implicitIncludes,
                              Collections.emptyList(),
                              warnings);
    }
    catch (IOException e) {
      // IOExceptions from the temp files or from reading the macro file are rethrown wrapped.
      throw new ExecutionException(e);
    }
  }

  /**
   * The run is expected to fail on the missing header, so its exit code is not checked; only
   * stderr matters here.
   */
  private List<HeadersSearchPath> searchPaths(Path file, GeneralCommandLine cmdLine) throws IOException, ExecutionException {
    FileUtil.writeToFile(file.toFile(), "#include \"a-file-never-existed.nowhere\"");

    ProcessOutput output = new CompilerRunner().run(cmdLine, myEnvironment);

    return parseIncludeListFromStderr(file, output.getStderr());
  }

  @VisibleForTesting
  public static @NotNull List<HeadersSearchPath> parseIncludeListFromStderr(Path file, String stderr) {
    // each "searched:" line carries one quoted include directory; the test file's own directory is skipped
    List<HeadersSearchPath> result = new ArrayList<>();
    stderr.lines().filter(s -> s.contains("searched:"))
      .forEach(s -> {
        // For the line `searched: "/opt/inc"`, cutting before the last quote and then after the
        // first quote gives /opt/inc. A line with no quote yields null from substringAfter, which
        // the next check drops.
        String path = StringUtil.substringAfter(StringUtil.substringBeforeLast(s, "\""), "\"");
        // Path.startsWith compares whole name elements, so a path of /tmp matches a test file at
        // /tmp/test.c, while /tm does not.
        if (path != null && !path.isEmpty() && !file.startsWith(path)) {
          result.add(new HeadersSearchPath(path, false, HeadersSearchPath.Kind.SYSTEM));
        }
      });
    return result;
  }

  @Override
  public @NotNull CidrCompilerSwitches filterOptions(@NotNull CidrCompilerSwitches switches, @NotNull Set<String> skipOptions) {
    // Filtering is delegated to the compiler kind, which works on the raw switch list, and the
    // result is rewrapped as switches.
    List<String> switchesRaw = switches.getList(CidrCompilerSwitches.Format.RAW);
    List<String> filteredRaw = IarCompilerKind.INSTANCE.skipLanguageNotRelatedSwitches(switchesRaw);
    return new CidrCompilerSwitches(filteredRaw);
  }

  @Override
  public @NotNull OCOptionsFilter createOptionsFilter(@NotNull Set<String> skipOptions) {
    // Always throws; this compiler filters options only through filterOptions.
    throw new NotImplementedError("use IarCompilerKind#skipLanguageNotRelatedSwitches");
  }

  @VisibleForTesting
  public static @NotNull Map<OCCompilerFeatures.Type<?>, Object> collectFeatures(@NotNull String allDefinesText) throws ExecutionException {
    Map<OCCompilerFeatures.Type<?>, Object> result = new LinkedHashMap<>();
    Map<String, String> defines = new HashMap<>();
    for (String line : StringUtil.splitByLines(allDefinesText)) {
      // Only lines that begin exactly with #define are read. The key runs up to the first
      // whitespace and the rest, trimmed, is the value, so "#define __X_SIZE__ 4" maps to 4 and
      // "#define FOO" maps to an empty string. For a repeated key, the last line wins.
      if (line.startsWith("#define")) {
        String defineText = line.substring("#define".length()).trim();
        StringBuilder key = new StringBuilder();
        int idx = 0;
        for (; idx < defineText.length(); idx++) {
          char c = defineText.charAt(idx);
          if (Character.isWhitespace(c)) break;
          key.append(c);
        }
        String value = defineText.substring(idx).trim();
        defines.put(key.toString(), value);
      }
    }

    // Order matters because every step writes into the same map, so a later put replaces an
    // earlier value for the same key. The LinkedHashMap keeps entries in insertion order.
    collectSizes(result, defines);
    FeatureParseUtil.collectStandardFeatures(defines, result::put);
    addKnownFeatures(result);

    return result;
  }

  private static void addKnownFeatures(@NotNull Map<OCCompilerFeatures.Type<?>, Object> result) {
    result.put(OCCompilerFeatures.Feature.HAS_HAS_INCLUDE_NEXT, true);
  }

  @SuppressWarnings("unchecked")
  private static void collectSizes(Map<OCCompilerFeatures.Type<?>, Object> result, Map<String, String> defines) {
    for (OCCompilerFeatures.TypeSize typeSize : OCCompilerFeatures.TypeSize.values()) {
      // A TypeSize constant named N is looked up as "__N_SIZE__". Absent or empty values are
      // skipped, and a non-numeric value makes Short.parseShort throw NumberFormatException.
      String length = defines.get("__" + typeSize.name() + "_SIZE__");
      if (length != null && !length.isEmpty()) {
        ((Map)result).put(typeSize, Short.parseShort(length));
      }
    }
  }

  @VisibleForTesting
  public static @NotNull List<File> collectImplicitIncludes(@NotNull GeneralCommandLine cmdLine,
                                                            @NotNull List<HeadersSearchPath> searchPaths,
                                                            @NotNull Predicate<File> fileExists,
                                                            @NotNull List<String> warnings) {
    // Values are taken from the prepared command line, which includes the user switches passed to
    // collectInfo.
    List<String> preIncludes = extractKeyValues(cmdLine, "--preinclude");

    List<File> files = new ArrayList<>();
    for (String preInclude : preIncludes) {
      boolean found = false;
      // Search paths are tried in order and the first existing file wins. An InvalidPathException
      // stops the search for this value and records its message. Because found is still false at
      // that point, the not-found warning is added as well.
      preInclude = preInclude.trim();
      try {
        for (HeadersSearchPath path : searchPaths) {
          File file = Paths.get(path.getPath()).resolve(preInclude).toFile();
          found = fileExists.test(file);
          if (found) {
            files.add(file);
            break;
          }
        }
      }
      catch (InvalidPathException e) {
        warnings.add(e.getMessage());
      }

      if (!found) {
        warnings.add(EmbeddedBundle.message("compiler.implicit.include.not.found", preInclude));
      }
    }
    return files;
  }

  /**
   * Both forms are accepted: "--preinclude" followed by a separate argument, which is consumed so
   * it is not scanned again, and the value glued to the key. A trailing bare key adds an empty
   * string, which then fails to resolve and produces a warning.
   */
  private static @NotNull List<String> extractKeyValues(@NotNull GeneralCommandLine commandLine, @NotNull String key) {
    SmartList<String> result = new SmartList<>();

    List<String> args = commandLine.getParametersList().getParameters();
    for (int i = 0; i < args.size(); i++) {
      String arg = args.get(i);

      if (arg.startsWith(key)) {
        if (arg.equals(key)) {
          if (++i < args.size())
            result.add(args.get(i));
          else
            result.add("");
        }
        else {
          result.add(arg.substring(key.length()));
        }
      }
    }

    return result;
  }
}
