// Stand-in for the C/C++ IDE's GDB-server run configuration: a program run on a device through a GDB server, with
// the server's executable and arguments (the program parameters), the download type, the "target remote" string,
// the warm-up time and the debugger; the server settings are persisted in a <custom-gdb-server> child.
package com.jetbrains.cidr.cpp.execution.gdbserver;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationHelper;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfigurationSettingsEditor;
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData;
import com.jetbrains.cidr.execution.CidrCommandLineState;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import org.jdom.Element;

public class GdbServerRunConfiguration extends CidrRunConfiguration {
  public static final String ELEMENT = "custom-gdb-server";

  private String myServerExecutable = "";
  private DownloadType myDownloadType = DownloadType.ALWAYS;
  private String myGdbRemoteString = "tcp:localhost:3333";
  private int myWarmUpMs = 0;
  private DebuggerData myDebuggerData = new DebuggerData();
  private com.jetbrains.cidr.execution.BuildTargetAndConfigurationData myTargetAndConfigurationData;

  public GdbServerRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new CidrCompoundRunConfigurationSettingsEditor(getProject(), getHelper());
  }

  public CidrCompoundConfigurationHelper getHelper() { return new CidrCompoundConfigurationHelper(getProject()); }

  /** The launcher of a GDB-server configuration comes from its kind; this base one has none. */
  @Override
  public CidrCommandLineState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException {
    throw new ExecutionException("No launcher for " + getName());
  }

  public String getServerExecutable() { return myServerExecutable; }
  public void setServerExecutable(String executable) { myServerExecutable = executable; }

  public DownloadType getDownloadType() { return myDownloadType; }
  public void setDownloadType(DownloadType type) { myDownloadType = type; }

  public String getGdbRemoteString() { return myGdbRemoteString; }
  public void setGdbRemoteString(String remote) { myGdbRemoteString = remote; }

  public int getWarmUpMs() { return myWarmUpMs; }
  public void setWarmUpMs(int warmUpMs) { myWarmUpMs = warmUpMs; }

  public DebuggerData getDebuggerData() { return myDebuggerData; }

  /** The target (and build configuration) built before the program is flashed. */
  public com.jetbrains.cidr.execution.BuildTargetAndConfigurationData getTargetAndConfigurationData() { return myTargetAndConfigurationData; }
  public void setTargetAndConfigurationData(com.jetbrains.cidr.execution.BuildTargetAndConfigurationData data) { myTargetAndConfigurationData = data; }

  /** The server runs with raised rights; never here. */
  public boolean isElevated() { return false; }

  /** The console emulates a terminal; not here. */
  public boolean isEmulateTerminal() { return false; }
  public void setDebuggerData(DebuggerData data) { myDebuggerData = data; }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    super.readExternal(element);
    Element server = element.getChild(ELEMENT);
    if (server == null) return;
    myServerExecutable = server.getAttributeValue("exe", "");
    myDownloadType = Utils.readEnumAttr(server, "download-type", DownloadType.ALWAYS);
    myGdbRemoteString = server.getAttributeValue("remote-command", myGdbRemoteString);
    try {
      myWarmUpMs = Integer.parseInt(server.getAttributeValue("warmup-ms", "0"));
    }
    catch (NumberFormatException e) {
      throw new InvalidDataException("warmup-ms: " + e.getMessage());
    }
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    Element server = new Element(ELEMENT);
    server.setAttribute("exe", myServerExecutable);
    server.setAttribute("download-type", myDownloadType.name());
    server.setAttribute("remote-command", myGdbRemoteString);
    server.setAttribute("warmup-ms", String.valueOf(myWarmUpMs));
    element.addContent(server);
  }
}
