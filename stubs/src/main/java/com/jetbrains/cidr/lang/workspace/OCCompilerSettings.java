// Stand-in for the C/C++ language engine's compiler settings of one language of a resolve configuration.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface OCCompilerSettings {
  OCCompilerKind getCompilerKind();

  File getCompilerExecutable();

  File getCompilerWorkingDir();

  CidrCompilerSwitches getCompilerSwitches();

  /** Header search paths the compiler reports; none known here. */
  default List<HeadersSearchPath> getHeadersSearchPaths() { return List.of(); }

  /** "#define NAME VALUE" lines the compiler predefines, as it prints them for an empty input ({@code -dM -E -}). */
  default List<String> getPreprocessorDefines() { return predefinedMacros(getCompilerExecutable(), getCompilerWorkingDir()); }

  /** The "#define" lines the compiler prints for an empty input read with the given options (e.g. its language). */
  static List<String> predefinedMacros(File compiler, File workingDir, String... options) {
    List<String> arguments = new java.util.ArrayList<>(List.of(options));
    arguments.addAll(List.of("-dM", "-E", "-"));
    return run(compiler, workingDir, arguments).stream().filter(line -> line.startsWith("#define ")).toList();
  }

  /** The lines (both streams) the compiler prints when run with [arguments] on an empty input; none when it can't run. */
  static List<String> run(File compiler, File workingDir, List<String> arguments) {
    if (compiler == null) return List.of();
    try {
      List<String> command = new java.util.ArrayList<>(List.of(compiler.getPath()));
      command.addAll(arguments);
      Process process = new ProcessBuilder(command).directory(workingDir).redirectErrorStream(true).start();
      process.getOutputStream().close();
      String output = new String(process.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
      process.waitFor(30, java.util.concurrent.TimeUnit.SECONDS);
      return output.lines().toList();
    }
    catch (java.io.IOException e) {
      return List.of();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return List.of();
    }
  }

  default Map<OCCompilerFeatures.Type<?>, ?> getCompilerFeatures() { return Map.of(); }

  default List<VirtualFile> getImplicitIncludes() { return List.of(); }

  /** The key equal settings share; null when the settings have none. */
  default com.jetbrains.cidr.lang.workspace.compiler.CompilerSettingsKey getCachingKey() { return null; }

  /** Directories searched for C++ modules; none known here. */
  default List<ModuleSearchPath> getModuleSearchPaths() { return List.of(); }

  /** A directory searched for C++ modules. */
  record ModuleSearchPath(java.nio.file.Path modulePath) { }
}
