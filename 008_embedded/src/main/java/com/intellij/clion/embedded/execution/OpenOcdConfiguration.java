/*
 * Defines the OpenOCD run configuration type. It stores a board config file, GDB and telnet ports
 * and a reset type, and saves them under an openocd child element beside the superclass's data. A
 * run goes to OpenOcdLauncher inside a CidrCommandLineState, and GDB reaches the server on
 * localhost at the configured port. Two static helpers locate OpenOCD's scripts folder and stop a
 * run with a shown message when a needed file is missing.
 */
package com.intellij.clion.embedded.execution;

import com.intellij.clion.embedded.EmbeddedBundle;
import com.intellij.clion.embedded.execution.ui.EmbeddedMessages;
import com.intellij.clion.embedded.execution.ui.OpenOcdConfigurationEditor;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerRunConfiguration;
import com.jetbrains.cidr.cpp.execution.gdbserver.Utils;
import com.jetbrains.cidr.execution.CidrCommandLineState;

import java.io.File;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "OpenOCD Download & Run": flashes the program with OpenOCD and debugs it through OpenOCD's GDB server. The OpenOCD
 * executable is the one set in the embedded settings; board config and ports are the configuration's own.
 */
public class OpenOcdConfiguration extends GdbServerRunConfiguration {
  /**
   * Name of the child element holding this configuration's own attributes, kept apart from what
   * the superclass writes.
   */
  private static final String ELEMENT = "openocd";

  /** The reset OpenOCD performs after the program was flashed. */
  public enum ResetType {
    /**
     * Each constant pairs an OpenOCD command with the label shown for it; NONE has an empty
     * command. Saving uses name(), so renaming a constant changes what stored configurations read
     * back, while the label can change freely.
     */
    RUN("reset run", "Run"), INIT("reset init", "Init"), HALT("reset halt", "Halt"), NONE("", "None");

    private final String myCommand;
    private final String myText;

    ResetType(String command, String text) {
      myCommand = command;
      myText = text;
    }

    public @NotNull String getCommand() { return myCommand; }

    @Override public String toString() { return myText; }
  }

  private @Nullable String myBoardConfigFile;
  /**
   * These defaults, 3333 and 4444, match the fallbacks readExternal uses when a port attribute is
   * absent.
   */
  private int myGdbPort = 3333;
  private int myTelnetPort = 4444;
  private ResetType myResetType = ResetType.INIT;

  public OpenOcdConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @Override
  public String getServerExecutable() { return EmbeddedSettingsState.getInstance().openOcdLocation; }

  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new OpenOcdConfigurationEditor(getProject(), getHelper());
  }

  @Override
  public CidrCommandLineState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
    // The debugger toolchain is fetched, or created, when the state is built.
    return new CidrCommandLineState(environment, new OpenOcdLauncher(environment, this, getDebuggerData().getOrCreateDebuggerToolchain()));
  }

  public @Nullable String getBoardConfigFile() { return myBoardConfigFile; }
  public void setBoardConfigFile(@Nullable String boardConfigFile) { myBoardConfigFile = boardConfigFile; }

  public int getGdbPort() { return myGdbPort; }
  public void setGdbPort(int port) { myGdbPort = port; }

  public int getTelnetPort() { return myTelnetPort; }
  public void setTelnetPort(int port) { myTelnetPort = port; }

  public @NotNull ResetType getResetType() { return myResetType; }
  public void setResetType(@NotNull ResetType resetType) { myResetType = resetType; }

  @Override
  public String getGdbRemoteString() { return "tcp:localhost:" + myGdbPort; }

  @Override
  public void readExternal(@NotNull Element element) throws InvalidDataException {
    super.readExternal(element);
    Element openOcd = element.getChild(ELEMENT);
    // Without the openocd element, every field keeps the value it already had, such as the
    // defaults of a new configuration.
    if (openOcd == null) return;
    // A missing board-config attribute gives null.
    myBoardConfigFile = openOcd.getAttributeValue("board-config");
    try {
      // Missing port attributes fall back to 3333 and 4444. Non-numeric text is rethrown as
      // InvalidDataException. No range check is done, so a stored -1 is accepted.
      myGdbPort = Integer.parseInt(openOcd.getAttributeValue("gdb-port", "3333"));
      myTelnetPort = Integer.parseInt(openOcd.getAttributeValue("telnet-port", "4444"));
    }
    catch (NumberFormatException e) {
      throw new InvalidDataException(e.getMessage());
    }
    // Read by constant name, with INIT as the default.
    myResetType = Utils.readEnumAttr(openOcd, "reset-type", ResetType.INIT);
  }

  @Override
  public void writeExternal(@NotNull Element element) throws WriteExternalException {
    super.writeExternal(element);
    Element openOcd = new Element(ELEMENT);
    // The attribute is left out when the board config is null, so reading it back gives null
    // again.
    if (myBoardConfigFile != null) openOcd.setAttribute("board-config", myBoardConfigFile);
    openOcd.setAttribute("gdb-port", String.valueOf(myGdbPort));
    openOcd.setAttribute("telnet-port", String.valueOf(myTelnetPort));
    // Written as the constant name, not the label, matching how readExternal reads it.
    openOcd.setAttribute("reset-type", myResetType.name());
    element.addContent(openOcd);
  }

  /**
   * The scripts folder of an OpenOCD installation: share/openocd/scripts beside the bin folder of the executable, or
   * a scripts folder there. When none exists the first candidate is given, so the caller can report it.
   */
  public static @NotNull File findOcdScripts(@NotNull File openOcdExecutable) {
    // For /opt/openocd/bin/openocd, home becomes /opt/openocd, the parent of the bin folder.
    File home = openOcdExecutable.getAbsoluteFile().getParentFile();
    home = home == null ? null : home.getParentFile();
    // An executable directly under the file system root has no grandparent folder, so a relative
    // "scripts" file is returned.
    if (home == null) return new File("scripts");
    List<File> candidates = List.of(new File(home, "share/openocd/scripts"), new File(home, "scripts"),
                                    new File(home, "openocd/scripts"));
    // The first candidate that is a directory wins, in the listed order. If none is,
    // share/openocd/scripts is returned so the caller can report it.
    return candidates.stream().filter(File::isDirectory).findFirst().orElse(candidates.get(0));
  }

  /** The file when it exists; else the problem is shown to the user and the run stops. */
  public static @NotNull File requireAndReport(@NotNull Project project, @NotNull File file) throws ExecutionException {
    // Only existence is checked, so a directory also passes.
    if (file.exists()) return file;
    String message = EmbeddedBundle.message("openocd.file.not.found", file.getPath());
    // The dialog is shown first, then an exception with the same text stops the run.
    EmbeddedMessages.showErrorMessage(project, EmbeddedBundle.message("openocd"), message);
    throw new ExecutionException(message);
  }
}
