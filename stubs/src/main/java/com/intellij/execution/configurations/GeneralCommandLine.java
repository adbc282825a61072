// Stand-in for the platform's GeneralCommandLine: an executable, its parameters, working directory and environment.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine {
  public enum ParentEnvironmentType { NONE, SYSTEM, CONSOLE }

  private String myExePath;
  private java.nio.charset.Charset myCharset = java.nio.charset.Charset.defaultCharset();
  private final ParametersList myParameters = new ParametersList();
  private Path myWorkingDirectory;
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  private ParentEnvironmentType myParentEnvironmentType = ParentEnvironmentType.CONSOLE;

  public GeneralCommandLine(@NotNull String... command) {
    this(List.of(command));
  }

  public GeneralCommandLine(@NotNull List<String> command) {
    if (!command.isEmpty()) {
      myExePath = command.get(0);
      myParameters.addAll(command.subList(1, command.size()));
    }
  }

  public String getExePath() { return myExePath; }

  public @NotNull ParametersList getParametersList() { return myParameters; }

  public @Nullable Path getWorkingDirectory() { return myWorkingDirectory; }

  public @NotNull GeneralCommandLine withWorkingDirectory(@Nullable Path path) {
    myWorkingDirectory = path;
    return this;
  }

  /** The variables set on this command line (mutable). */
  public @NotNull Map<String, String> getEnvironment() { return myEnvironment; }

  public @NotNull GeneralCommandLine withEnvironment(@NotNull String key, @NotNull String value) {
    myEnvironment.put(key, value);
    return this;
  }

  public @NotNull GeneralCommandLine withEnvironment(@Nullable Map<String, String> environment) {
    if (environment != null) myEnvironment.putAll(environment);
    return this;
  }

  public void setWorkDirectory(@Nullable java.io.File directory) { withWorkDirectory(directory); }

  /** The charset the process's input and output are in. */
  public @NotNull GeneralCommandLine withCharset(@NotNull java.nio.charset.Charset charset) {
    myCharset = charset;
    return this;
  }

  public @NotNull java.nio.charset.Charset getCharset() { return myCharset; }

  public @NotNull GeneralCommandLine withWorkDirectory(@Nullable java.io.File directory) {
    myWorkingDirectory = directory == null ? null : directory.toPath();
    return this;
  }

  public boolean isPassParentEnvironment() { return myParentEnvironmentType != ParentEnvironmentType.NONE; }

  public @NotNull GeneralCommandLine withParentEnvironmentType(@NotNull ParentEnvironmentType type) {
    myParentEnvironmentType = type;
    return this;
  }

  /** The environment the process gets: the parent's (when passed) overlaid with this command line's variables. */
  public @NotNull Map<String, String> getEffectiveEnvironment() {
    // For both SYSTEM and CONSOLE the parent's variables come straight from System.getenv; the
    // platform reads a console (shell) environment for CONSOLE.
    Map<String, String> env = isPassParentEnvironment() ? new HashMap<>(System.getenv()) : new HashMap<>();
    env.putAll(myEnvironment);
    return env;
  }

  public @NotNull String getCommandLineString() {
    StringBuilder sb = new StringBuilder(myExePath == null ? "" : myExePath);
    // Parameters are joined with single spaces and never quoted, so a parameter "a b" reads as two
    // words; the platform quotes such parameters.
    for (String p : myParameters.getParameters()) sb.append(' ').append(p);
    return sb.toString();
  }

  @Override public String toString() { return getCommandLineString(); }

  private java.io.File myInputFile;

  public void setExePath(String exePath) { myExePath = exePath; }

  public @NotNull GeneralCommandLine withExePath(String exePath) { myExePath = exePath; return this; }

  public @NotNull GeneralCommandLine withParameters(String... parameters) { myParameters.addAll(List.of(parameters)); return this; }

  public @NotNull GeneralCommandLine withParameters(@NotNull List<String> parameters) { myParameters.addAll(parameters); return this; }

  public @Nullable java.io.File getInputFile() { return myInputFile; }

  public @NotNull GeneralCommandLine withInput(@Nullable java.io.File file) { myInputFile = file; return this; }

  /** The given executable (this command line's own when null) followed by the parameters. */
  public @NotNull List<String> getCommandLineList(@Nullable String exePath) {
    List<String> list = new java.util.ArrayList<>();
    list.add(exePath != null ? exePath : myExePath);
    list.addAll(myParameters.getParameters());
    return list;
  }

  public @NotNull Process createProcess() throws com.intellij.execution.ExecutionException {
    // Nothing is checked first. A null executable gives ProcessBuilder's NullPointerException, and
    // a missing working directory an IOException that is wrapped below, where the platform throws
    // its own ExecutionException before starting.
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList(null));
    if (!isPassParentEnvironment()) builder.environment().clear();
    builder.environment().putAll(myEnvironment);
    if (myWorkingDirectory != null) builder.directory(myWorkingDirectory.toFile());
    if (myInputFile != null) builder.redirectInput(myInputFile);
    try {
      return builder.start();
    }
    catch (java.io.IOException e) {
      throw new com.intellij.execution.ExecutionException(e);
    }
  }
  public @NotNull GeneralCommandLine withWorkDirectory(@Nullable String path) {
    myWorkingDirectory = path == null ? null : java.nio.file.Path.of(path);
    return this;
  }
  public void addParameter(@NotNull String parameter) { myParameters.add(parameter); }
  public void addParameters(String... parameters) { myParameters.addAll(List.of(parameters)); }

  public void addParameters(List<String> parameters) { myParameters.addAll(parameters); }
}
