package com.intellij.cidr.profiling.valgrind;

import com.intellij.util.execution.ParametersListUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of valgrind: the user's analysis options, the suppression files and the XML report file, which the
 * IDE reads back.
 */
public final class ValgrindCommandLineParametersBuilder {
  public @NotNull List<String> build(@NotNull String analysisOptions, @NotNull List<String> suppressionFiles, @NotNull String outputFile) {
    List<String> parameters = new ArrayList<>(ParametersListUtil.parse(analysisOptions));
    for (String suppressionFile : suppressionFiles) {
      parameters.add("--suppressions=" + suppressionFile);
    }
    parameters.add("--xml=yes");
    parameters.add("--xml-file=" + outputFile);
    return parameters;
  }

  /** Adds "name=value" unless the parameters set the option otherwise; false when they do. */
  public boolean tryAppend(@NotNull String name, @NotNull String value, @NotNull List<String> parameters) {
    String option = name + "=" + value;
    for (String parameter : parameters) {
      if (parameter.startsWith(name + "=")) return parameter.equals(option);
    }
    parameters.add(option);
    return true;
  }
}
