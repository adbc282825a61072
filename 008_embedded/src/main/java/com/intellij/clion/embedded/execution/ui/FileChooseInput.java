package com.intellij.clion.embedded.execution.ui;

import com.intellij.clion.embedded.execution.OpenOcdConfiguration;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import java.io.File;
import java.util.function.Supplier;

import javax.swing.JFileChooser;

/**
 * A path field whose "..." button opens a file chooser in a default folder.
 */
public abstract class FileChooseInput extends TextFieldWithBrowseButton {
  private final String myTitle;

  protected FileChooseInput(String title) {
    myTitle = title;
    getButton().addActionListener(e -> choose());
  }

  /** The folder the chooser starts in. */
  protected abstract File getDefaultDirectory();

  /** The text put in the field for the chosen file. */
  protected String textOf(File chosen) { return chosen.getPath(); }

  private void choose() {
    JFileChooser chooser = new JFileChooser(getDefaultDirectory());
    chooser.setDialogTitle(myTitle);
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) setText(textOf(chooser.getSelectedFile()));
  }

  /**
   * An OpenOCD board config: the chooser starts in the board folder of OpenOCD's scripts, and a file from the
   * scripts folder is named relative to it ("board/x.cfg"), as OpenOCD's -f takes it.
   */
  public static class BoardCfg extends FileChooseInput {
    private final File myDefaultDirectory;
    private final Supplier<String> myOpenOcdLocation;

    public BoardCfg(String title, File defaultDirectory, Supplier<String> openOcdLocation) {
      super(title);
      myDefaultDirectory = defaultDirectory;
      myOpenOcdLocation = openOcdLocation;
    }

    private File scripts() {
      String location = myOpenOcdLocation.get();
      return location == null || location.isEmpty() ? null : OpenOcdConfiguration.findOcdScripts(new File(location));
    }

    @Override
    protected File getDefaultDirectory() {
      File scripts = scripts();
      File board = scripts == null ? null : new File(scripts, "board");
      return board != null && board.isDirectory() ? board : myDefaultDirectory;
    }

    @Override
    protected String textOf(File chosen) {
      File scripts = scripts();
      if (scripts != null && chosen.getAbsolutePath().startsWith(scripts.getAbsolutePath() + File.separator)) {
        return scripts.toPath().relativize(chosen.toPath()).toString().replace(File.separatorChar, '/');
      }
      return chosen.getPath();
    }
  }
}
