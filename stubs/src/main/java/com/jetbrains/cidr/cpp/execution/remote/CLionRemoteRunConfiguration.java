// Stand-in for the C/C++ IDE's remote debug run configuration: debugs a program that a GDB server runs, over the
// connection its parameters give. The stand-in host has no launcher for it.
package com.jetbrains.cidr.cpp.execution.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.CidrCommandLineState;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class CLionRemoteRunConfiguration extends CidrRunConfiguration {
  private CidrRemoteDebugParameters myParams;

  public CLionRemoteRunConfiguration(Project project, String name) {
    super(project, null, name);
  }

  public CidrRemoteDebugParameters getParams() { return myParams; }

  public void setParams(CidrRemoteDebugParameters params) { myParams = params; }

  /** The stand-in's editor shows the connection; nothing in it is edited. */
  @Override
  public SettingsEditor<CLionRemoteRunConfiguration> getConfigurationEditor() {
    return new SettingsEditor<>() {
      private final JLabel myLabel = new JLabel();

      @Override protected void resetEditorFrom(CLionRemoteRunConfiguration configuration) {
        myLabel.setText(configuration.myParams == null ? "" : configuration.myParams.getRemoteCommand());
      }

      @Override protected void applyEditorTo(CLionRemoteRunConfiguration configuration) { }

      @Override protected JComponent createEditor() { return myLabel; }
    };
  }

  @Override
  public CidrCommandLineState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException {
    throw new ExecutionException("No launcher for " + getName());
  }
}
