// Stand-in for the toolchains settings page's panel, CPPToolchainsPanel: the form the page shows, each toolchain with
// what the registered environment checkers find in it (its build tool and compilers, or the error met), checked off the
// event thread once the panel shows.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.ui.LaunchOnShowKt;
import com.jetbrains.cidr.toolchains.EnvironmentProblems;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class CPPToolchainsPanel extends JPanel {
  public CPPToolchainsPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    for (CPPToolchains.Toolchain toolchain : CPPToolchains.getInstance().getToolchains()) {
      add(new JLabel(toolchain.getName() + " (" + toolchain.getToolSetKind().getDisplayName() + ")"));
      JPanel found = new JPanel();
      found.setLayout(new BoxLayout(found, BoxLayout.Y_AXIS));
      add(found);
      // as the host's panel: the checks run off the event thread once the panel shows; what they find is shown then
      LaunchOnShowKt.showingScope(found, "toolchain checks", EmptyCoroutineContext.INSTANCE, (scope, continuation) -> {
        List<String> lines = check(toolchain);
        try { SwingUtilities.invokeAndWait(() -> { lines.forEach(line -> found.add(new JLabel(line))); found.revalidate(); }); }
        catch (InterruptedException | InvocationTargetException e) { throw new RuntimeException(e); }
        return Unit.INSTANCE;
      });
    }
  }

  private static List<String> check(CPPToolchains.Toolchain toolchain) {
    List<String> lines = new ArrayList<>();
    EnvironmentProblems problems = new EnvironmentProblems();
    CPPEnvironment environment = CPPToolchains.createCPPEnvironment(null, toolchain, problems, true);
    problems.getProblems().forEach(problem -> lines.add("Problem: " + problem));
    for (DevEnvironmentChecker checker : ExtensionPointName.<DevEnvironmentChecker>create("com.intellij.cidr.cpp.devEnvironmentChecker").getExtensionList()) {
      DevEnvironment found = checker.checkDevEnvironment(environment);
      if (found.getError() != null) lines.add("Error: " + found.getError());
      lines.add("Build Tool: " + found.getMake());
      lines.add("C Compiler: " + found.getCCompiler());
      lines.add("C++ Compiler: " + found.getCxxCompiler());
    }
    return lines;
  }
}
