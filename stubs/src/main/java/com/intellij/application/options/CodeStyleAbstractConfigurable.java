// Stand-in for the platform's CodeStyleAbstractConfigurable: a code style page over a code style, whose panel edits a copy
// of it and applies to it.
package com.intellij.application.options;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

public abstract class CodeStyleAbstractConfigurable implements CodeStyleConfigurable {
  private final CodeStyleSettings mySettings;
  private final CodeStyleSettings myCloneSettings;
  private final String myDisplayName;
  private CodeStyleAbstractPanel myPanel;

  public CodeStyleAbstractConfigurable(CodeStyleSettings settings, CodeStyleSettings cloneSettings, String displayName) {
    mySettings = settings;
    myCloneSettings = cloneSettings;
    myDisplayName = displayName;
  }

  protected abstract CodeStyleAbstractPanel createPanel(CodeStyleSettings settings);

  /** The code style the page applies to. */
  protected CodeStyleSettings getCurrentSettings() { return mySettings; }

  /** The page's panel, once its component is made. */
  public CodeStyleAbstractPanel getPanel() { return myPanel; }

  @Override
  public String getDisplayName() { return myDisplayName; }

  @Override
  public JComponent createComponent() {
    if (myPanel == null) myPanel = createPanel(myCloneSettings);
    return myPanel.getPanel();
  }

  @Override
  public boolean isModified() { return myPanel != null && myPanel.isModified(mySettings); }

  @Override
  public void apply() throws ConfigurationException { apply(mySettings); }

  @Override
  public void apply(CodeStyleSettings settings) throws ConfigurationException {
    if (myPanel != null) myPanel.apply(settings);
  }

  @Override
  public void reset() { reset(mySettings); }

  @Override
  public void reset(CodeStyleSettings settings) {
    if (myPanel != null) myPanel.reset(settings);
  }

  @Override
  public void disposeUIResources() {
    if (myPanel != null) myPanel.dispose();
    myPanel = null;
  }
}
