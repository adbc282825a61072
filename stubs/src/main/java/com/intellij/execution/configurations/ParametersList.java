// Stand-in for the platform's ParametersList: a command line's parameters, in order.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ParametersList {
  private final List<String> myParameters = new ArrayList<>();

  public void add(@NotNull String parameter) { myParameters.add(parameter); }

  public void addAll(@NotNull Collection<String> parameters) { myParameters.addAll(parameters); }

  public @NotNull List<String> getList() { return getParameters(); }

  /** Adds the parameters of a command-line string, split as a shell splits words. */
  public void addParametersString(@NotNull String parameters) { myParameters.addAll(List.of(parse(parameters))); }

  public @NotNull List<String> getParameters() { return List.copyOf(myParameters); }

  /** The parameters as one command line, each quoted where it needs it. */
  public @NotNull String getParametersString() { return com.intellij.util.execution.ParametersListUtil.join(myParameters.toArray(new String[0])); }

  public void clearAll() { myParameters.clear(); }
  public void prependAll(@NotNull String... parameters) { myParameters.addAll(0, List.of(parameters)); }

  /** Splits a command line into parameters the way a shell would (quotes group, backslashes escape). */
  public static String[] parse(@NotNull String parameters) { return com.intellij.util.execution.ParametersListUtil.parseToArray(parameters); }

  /** The value of the parameter {@code -Dname=value}, null when there is none. */
  public String getPropertyValue(@NotNull String name) {
    String prefix = "-D" + name + "=";
    for (String parameter : myParameters) if (parameter.startsWith(prefix)) return parameter.substring(prefix.length());
    return null;
  }
}
