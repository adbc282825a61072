/*
 * A one-checkbox panel bound to the LINE_COMMENT_AT_FIRST_COLUMN flag of SQL's common settings.
 * resetImpl copies the flag into the box, apply copies it back, and isModified compares the two.
 * The constructor lays out the box and calls resetImpl itself, so the box shows the given settings
 * at once. No preview is offered: the highlighter and the preview text are null and the right
 * margin is zero.
 */
package com.intellij.database.sql.common.impl.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.ui.components.JBCheckBox;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Code generation tab of the SQL code style: how commenting code writes line comments, in the common settings of SQL.
 */
public class SqlCodeGenerationMainPanel extends CodeStyleAbstractPanel {
  /**
   * Its label comes from SqlBundle, and its state is the only thing this panel edits.
   */
  private final JBCheckBox myLineCommentAtFirstColumn = new JBCheckBox(SqlBundle.message("settings.code.style.line.comment.at.first.column"));
  private final JPanel myPanel = new JPanel();

  public SqlCodeGenerationMainPanel(CodeStyleSettings settings) {
    super(SqlLanguage.INSTANCE, null, settings);
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    myPanel.add(myLineCommentAtFirstColumn);
    // Field initialisers run before the constructor body, so the checkbox exists by the time it is
    // set here.
    resetImpl(settings);
  }

  /**
   * All three methods read and write through this, so they always touch the common settings of the
   * same language.
   */
  private static @NotNull CommonCodeStyleSettings getCommonSettings(@NotNull CodeStyleSettings settings) {
    return settings.getCommonSettings(SqlLanguage.INSTANCE);
  }

  @Override
  protected String getTabTitle() {
    return SqlBundle.message("settings.code.style.code.generation");
  }

  @Override
  public void apply(CodeStyleSettings settings) {
    // Writes into the settings passed in, which need not be the object given to the constructor.
    getCommonSettings(settings).LINE_COMMENT_AT_FIRST_COLUMN = myLineCommentAtFirstColumn.isSelected();
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    // True exactly when the box and the stored flag differ; for example, a stored false with the
    // box ticked gives true.
    return getCommonSettings(settings).LINE_COMMENT_AT_FIRST_COLUMN != myLineCommentAtFirstColumn.isSelected();
  }

  @Override
  protected void resetImpl(CodeStyleSettings settings) {
    myLineCommentAtFirstColumn.setSelected(getCommonSettings(settings).LINE_COMMENT_AT_FIRST_COLUMN);
  }

  @Override
  public JComponent getPanel() {
    return myPanel;
  }

  @Override
  protected int getRightMargin() {
    return 0;
  }

  @Override
  protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
    return null;
  }

  @Override
  protected FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  @Override
  protected String getPreviewText() {
    return null;
  }
}
