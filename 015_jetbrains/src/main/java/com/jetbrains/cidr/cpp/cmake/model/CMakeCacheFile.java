/*
 * Reads a CMakeCache.txt once, in the constructor, into an insertion-ordered map from name to
 * variable, attaching the comment lines just above each entry as its help text. A later duplicate
 * of a name replaces the earlier value but keeps the earlier position. Read, encoding and parse
 * failures all become a CMakeException that names the file. The lookup and listing methods are
 * aliases over this one map.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.cpp.cmake.CMakeException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The entries of a CMakeCache.txt, in file order. */
public final class CMakeCacheFile {
  private final @NotNull File myFile;
  private final Map<String, CMakeVariable> myVariables = new LinkedHashMap<>();

  public CMakeCacheFile(@NotNull File file, @NotNull String encoding) throws CMakeException {
    myFile = file;
    try {
      // an entry's help text is the // lines just above it
      List<String> help = new ArrayList<>();
      for (String line : Files.readAllLines(file.toPath(), Charset.forName(encoding))) {
        CMakeVariable variable = CMakeCacheFileParser.parseLine(line);
        if (variable != null) {
          // For example, the line //Build type followed by CMAKE_BUILD_TYPE:STRING=Debug gives the
          // help text Build type. Two comment lines are joined with a newline, and with no comment
          // lines the help is null.
          variable = new CMakeVariable(variable.getName(), variable.getType(), variable.getValue(), help.isEmpty() ? null : String.join("\n", help));
          myVariables.put(variable.getName(), variable);
        }
        // This runs after the entry is handled, so a line never counts as its own help. Any line
        // that is not a comment, whether an entry or a blank line, clears the collected help.
        if (line.startsWith("//")) help.add(line.substring(2));
        else help.clear();
      }
    }
    catch (IOException | RuntimeException e) {
      throw new CMakeException("Cannot read " + file + ": " + e.getMessage(), e);
    }
  }

  public CMakeCacheFile(@NotNull java.nio.file.Path file, @NotNull String encoding) throws CMakeException {
    this(file.toFile(), encoding);
  }

  public @NotNull File getFile() { return myFile; }

  public @NotNull Collection<CMakeVariable> getVariables() { return Collections.unmodifiableCollection(myVariables.values()); }

  public @Nullable CMakeVariable getVariable(@NotNull String name) { return myVariables.get(name); }

  /** The entries, as the cache table lists them. */
  public @NotNull Collection<CMakeVariable> getValues() { return getVariables(); }

  public @Nullable CMakeVariable findVariable(@NotNull String name) { return getVariable(name); }

  public @Nullable String getVariableValue(@NotNull String name) {
    CMakeVariable variable = myVariables.get(name);
    return variable == null ? null : variable.getValue();
  }
}
