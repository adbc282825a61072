/*
 * Builds and binds the run-configuration editor for an OpenOCD target. createEditorInner adds its
 * widgets below the inherited ones and hides the common program-parameters panel. resetEditorFrom
 * copies a configuration's values into those widgets, and applyEditorTo validates them and writes
 * them back. Every widget field is created in createEditorInner, so both binding methods rely on
 * it having run first. An assist button scans the project root for .ioc files to preselect a board
 * in a selection dialog.
 */
package com.intellij.clion.embedded.execution.ui;

import com.intellij.clion.embedded.EmbeddedBundle;
import com.intellij.clion.embedded.execution.EmbeddedSettingsState;
import com.intellij.clion.embedded.execution.OpenOcdConfiguration;
import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.components.fields.IntegerField;
import com.intellij.ui.components.panels.HorizontalBox;
import com.intellij.util.SystemProperties;
import com.intellij.util.ui.GridBag;
import com.jetbrains.cidr.cpp.CLionExecutionBundle;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationHelper;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundRunConfigurationSettingsEditor;
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType;
import com.jetbrains.cidr.cpp.execution.gdbserver.RadioButtonPanel;
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData;
import com.jetbrains.cidr.cpp.execution.remote.DebuggersComboBoxWithModel;
import com.jetbrains.cidr.execution.CidrRunConfiguration;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Properties;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemIndependent;

/**
 * Manages UI items of {@link OpenOcdConfiguration}.
 */
public class OpenOcdConfigurationEditor extends CidrCompoundRunConfigurationSettingsEditor {
  public static final File USER_HOME = new File(SystemProperties.getUserHome());

  private DebuggersComboBoxWithModel myDebuggers;
  private FileChooseInput boardConfigFile;
  private IntegerField gdbPort;
  private IntegerField telnetPort;
  /**
   * Reloaded from the global embedded settings on every reset. The board input reads it through a
   * supplier, so it always sees the latest loaded value rather than the value at construction.
   */
  private String openOcdLocation;
  private RadioButtonPanel<DownloadType> downloadGroup;
  private RadioButtonPanel<OpenOcdConfiguration.ResetType> resetGroup;

  public OpenOcdConfigurationEditor(@NotNull Project project, @NotNull CidrCompoundConfigurationHelper helper) {
    super(project, helper);
  }

  @Override
  protected void applyEditorTo(@NotNull CidrRunConfiguration cidrRunConfiguration) throws ConfigurationException {
    super.applyEditorTo(cidrRunConfiguration);

    // Assumes only OpenOcdConfiguration instances reach this editor; any other type fails here
    // with ClassCastException.
    OpenOcdConfiguration openOcdConfiguration = (OpenOcdConfiguration) cidrRunConfiguration;
    DebuggerData selectedDebugger = myDebuggers.getSelectedDebugger();
    openOcdConfiguration.setDebuggerData(selectedDebugger);

    String boardConfig = boardConfigFile.getText().trim();
    // Blank or whitespace-only input is stored as null, so "no board file" is not saved as an
    // empty path.
    openOcdConfiguration.setBoardConfigFile(boardConfig.isEmpty() ? null : boardConfig);

    // Each field checks its text against its 1024..65535 range, and a failure propagates as
    // ConfigurationException. The debugger and board file above have already been written to the
    // configuration by then, but the ports and the later fields have not.
    gdbPort.validateContent();
    telnetPort.validateContent();
    openOcdConfiguration.setGdbPort(gdbPort.getValue());
    openOcdConfiguration.setTelnetPort(telnetPort.getValue());

    openOcdConfiguration.setDownloadType(downloadGroup.getSelectedValue());
    openOcdConfiguration.setResetType(resetGroup.getSelectedValue());
  }

  @Override
  protected void resetEditorFrom(@NotNull CidrRunConfiguration cidrRunConfiguration) {
    super.resetEditorFrom(cidrRunConfiguration);

    OpenOcdConfiguration openOcdConfiguration = (OpenOcdConfiguration) cidrRunConfiguration;
    // Read here rather than in the constructor so a change to the global OpenOCD location shows up
    // the next time the editor is reset.
    openOcdLocation = EmbeddedSettingsState.getInstance().openOcdLocation;
    myDebuggers.resetModel(openOcdConfiguration.getDebuggerData());
    boardConfigFile.setText(openOcdConfiguration.getBoardConfigFile());
    // Ports go in as text, so a stored 3333 becomes "3333" and is parsed again on apply.
    gdbPort.setText(String.valueOf(openOcdConfiguration.getGdbPort()));
    telnetPort.setText(String.valueOf(openOcdConfiguration.getTelnetPort()));
    downloadGroup.setSelectedValue(openOcdConfiguration.getDownloadType());
    resetGroup.setSelectedValue(openOcdConfiguration.getResetType());
  }

  @Override
  protected void createEditorInner(@NotNull JPanel panel, @NotNull GridBag bag) {
    super.createEditorInner(panel, bag);

    // Hide CommonProgramParametersPanel which includes commandline arguments.
    for (Component component : panel.getComponents()) {
      if (component instanceof CommonProgramParametersPanel) component.setVisible(false);
    }

    myDebuggers = new DebuggersComboBoxWithModel(myProject, true, true);
    panel.add(
      new JLabel(CLionExecutionBundle.message("remote.debuggers.combobox.debugger"))
      , bag.nextLine().next());
    panel.add(myDebuggers.getComponent(), bag.next().coverLine());

    panel.add(new JLabel(EmbeddedBundle.message("openocd.board.config.file.label")), bag.nextLine().next());
    JPanel boardPanel = createBoardSelector();
    panel.add(boardPanel, bag.next().coverLine());

    // Twelve-pixel struts separate the debugger/board, port, download and reset groups.
    panel.add(Box.createVerticalStrut(12), bag.nextLine());
    // 3333 and 4444 become the fields' default values.
    gdbPort = addPortInput(panel, bag, EmbeddedBundle.message("openocd.gdb.port.label"), 3333);
    telnetPort = addPortInput(panel, bag, EmbeddedBundle.message("openocd.telnet.port.label"), 4444);

    panel.add(Box.createVerticalStrut(12), bag.nextLine());
    panel.add(new JLabel(EmbeddedBundle.message("openocd.download.label")), bag.nextLine().next());
    downloadGroup = new RadioButtonPanel<>(DownloadType.values());
    panel.add(downloadGroup, bag.next().fillCellHorizontally());

    panel.add(Box.createVerticalStrut(12), bag.nextLine());
    panel.add(new JLabel(EmbeddedBundle.message("openocd.reset.label")), bag.nextLine().next());
    resetGroup = new RadioButtonPanel<>(OpenOcdConfiguration.ResetType.values());
    panel.add(resetGroup, bag.next());
  }

  private @NotNull JPanel createBoardSelector() {
    JPanel boardPanel = new HorizontalBox();
    // The lambda reads openOcdLocation when it is called, not when the input is built.
    boardConfigFile = new FileChooseInput.BoardCfg("Board config", USER_HOME, () -> openOcdLocation);
    boardPanel.add(boardConfigFile);
    boardPanel.add(new JButton(new AbstractAction(EmbeddedBundle.message("openocd.assist.button")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        String selectedBoard = selectBoard();
        // A null result (no project, or nothing chosen) or an empty one leaves the current text
        // untouched.
        if (selectedBoard != null && !selectedBoard.isEmpty()) {
          boardConfigFile.setText(selectedBoard);
        }
      }
    }));
    return boardPanel;
  }

  private @Nullable @NlsSafe String selectBoard() {
    if (myProject == null) {
      return null;
    }
    String board = null;
    String mcuFamily = null;
    @SystemIndependent String projectPath = myProject.getBasePath();
    VirtualFile[] projectFiles = null;
    if (null != projectPath) {
      // The second argument asks the VFS to refresh so that files created outside the IDE are
      // found.
      VirtualFile projectDir = VfsUtil.findFile(Paths.get(projectPath), true);
      if (null != projectDir) {
        // Only the root's direct children are scanned; the filter below also drops directories, so
        // nested .ioc files are never read.
        projectFiles = projectDir.getChildren();
      }
    }
    if (null != projectFiles) {
      // One Properties object is shared by all files, so each load merges into the earlier ones.
      // Scanning stops at the first file that yields "board" or "Mcu.Name". For example, if a.ioc
      // has neither key and b.ioc has Mcu.Name, the loop ends after b.ioc, and mcuFamily takes b's
      // value while board stays null.
      Properties properties = new Properties();
      Stream<VirtualFile> fileStream = Stream.of(projectFiles)
        .filter(file -> !file.isDirectory())
        .filter(file -> "ioc".equalsIgnoreCase(file.getExtension()));

      for (Iterator<VirtualFile> iterator = fileStream.iterator(); iterator.hasNext(); ) {
        VirtualFile file = iterator.next();
        try (InputStream stream = file.getInputStream()) {
          properties.load(stream);
          if (properties.containsKey("board") || properties.containsKey("Mcu.Name")) {
            break;
          }
        } catch (IOException e) {
          // ignore
        }
      }

      mcuFamily = properties.getProperty("Mcu.Name");
      board = properties.getProperty("board");
    }
    // board and mcuFamily may each be null, including when no project directory or .ioc file was
    // found.
    return SelectBoardDialog.selectBoardByPriority(myProject, false, board, mcuFamily);
  }

  @NotNull
  private static IntegerField addPortInput(@NotNull JPanel panel, GridBag bag, @NlsContexts.Label @NotNull String labelText, int defaultValue) {
    panel.add(new JLabel(labelText), bag.nextLine().next());
    // The label text doubles as the field's name, and the range is 1024 through 65535.
    IntegerField field = new IntegerField(labelText, 1024, 0xffff);
    field.setDefaultValue(defaultValue);
    // Five columns fit the widest port, 65535.
    field.setColumns(5);
    // fillCellNone keeps the field at its preferred width, anchored to the start of its cell
    // instead of stretching.
    panel.add(field, bag.next().fillCellNone().anchor(GridBagConstraints.LINE_START));
    return field;
  }
}
