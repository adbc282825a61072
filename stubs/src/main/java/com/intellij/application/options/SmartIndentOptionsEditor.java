// Stand-in for the platform's SmartIndentOptionsEditor: the fields of a language's indent options (tab size, indent,
// continuation indent, tab character) on a code style page.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.GridLayout;

/**
 * createPanel builds the grid once and returns the same panel after; reset fills the controls from
 * the options, and apply and isModified read them back, where a field whose trimmed text is no
 * integer keeps its old value, so it is neither changed nor reported as modified.
 */
public class SmartIndentOptionsEditor {
  private final JCheckBox myUseTab = new JCheckBox("Use tab character");
  private final JTextField myTabSize = new JTextField(4);
  private final JTextField myIndent = new JTextField(4);
  private final JTextField myContinuationIndent = new JTextField(4);
  private JPanel myPanel;

  public JComponent createPanel() {
    if (myPanel == null) {
      myPanel = new JPanel(new GridLayout(0, 2));
      myPanel.add(myUseTab);
      myPanel.add(new JLabel());
      myPanel.add(new JLabel("Tab size:"));
      myPanel.add(myTabSize);
      myPanel.add(new JLabel("Indent:"));
      myPanel.add(myIndent);
      myPanel.add(new JLabel("Continuation indent:"));
      myPanel.add(myContinuationIndent);
    }
    return myPanel;
  }

  public void reset(CommonCodeStyleSettings.IndentOptions options) {
    myUseTab.setSelected(options.USE_TAB_CHARACTER);
    myTabSize.setText(String.valueOf(options.TAB_SIZE));
    myIndent.setText(String.valueOf(options.INDENT_SIZE));
    myContinuationIndent.setText(String.valueOf(options.CONTINUATION_INDENT_SIZE));
  }

  public void apply(CommonCodeStyleSettings.IndentOptions options) {
    options.USE_TAB_CHARACTER = myUseTab.isSelected();
    options.TAB_SIZE = number(myTabSize, options.TAB_SIZE);
    options.INDENT_SIZE = number(myIndent, options.INDENT_SIZE);
    options.CONTINUATION_INDENT_SIZE = number(myContinuationIndent, options.CONTINUATION_INDENT_SIZE);
  }

  public boolean isModified(CommonCodeStyleSettings.IndentOptions options) {
    return options.USE_TAB_CHARACTER != myUseTab.isSelected() || options.TAB_SIZE != number(myTabSize, options.TAB_SIZE) ||
           options.INDENT_SIZE != number(myIndent, options.INDENT_SIZE) ||
           options.CONTINUATION_INDENT_SIZE != number(myContinuationIndent, options.CONTINUATION_INDENT_SIZE);
  }

  /** The field's number; what is no number keeps the old value. */
  private static int number(JTextField field, int old) {
    try {
      return Integer.parseInt(field.getText().trim());
    }
    catch (NumberFormatException e) {
      return old;
    }
  }
}
