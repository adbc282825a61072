// Stand-in for the toolchains settings page's panel, CPPToolchainsPanel: the form the page shows, each toolchain with
// what the registered environment checkers find in it (its build tool and compilers, or the error met).
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.jetbrains.cidr.toolchains.EnvironmentProblems;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CPPToolchainsPanel extends JPanel {
  public CPPToolchainsPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    for (CPPToolchains.Toolchain toolchain : CPPToolchains.getInstance().getToolchains()) {
      add(new JLabel(toolchain.getName() + " (" + toolchain.getToolSetKind().getDisplayName() + ")"));
      EnvironmentProblems problems = new EnvironmentProblems();
      CPPEnvironment environment = CPPToolchains.createCPPEnvironment(null, toolchain, problems, true);
      problems.getProblems().forEach(problem -> add(new JLabel("Problem: " + problem)));
      for (DevEnvironmentChecker checker : ExtensionPointName.<DevEnvironmentChecker>create("com.intellij.cidr.cpp.devEnvironmentChecker").getExtensionList()) {
        DevEnvironment found = checker.checkDevEnvironment(environment);
        if (found.getError() != null) add(new JLabel("Error: " + found.getError()));
        add(new JLabel("Build Tool: " + found.getMake()));
        add(new JLabel("C Compiler: " + found.getCCompiler()));
        add(new JLabel("C++ Compiler: " + found.getCxxCompiler()));
      }
    }
  }
}
