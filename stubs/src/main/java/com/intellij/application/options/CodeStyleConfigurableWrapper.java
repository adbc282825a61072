// Stand-in for the platform's CodeStyleConfigurableWrapper: a provider's page in the Code Style settings, over the
// owner's code style and a copy of it that the page edits.
package com.intellij.application.options;

import com.intellij.application.options.codeStyle.CodeStyleSchemesModel;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import javax.swing.JComponent;

public class CodeStyleConfigurableWrapper implements Configurable {
  private final CodeStyleSettingsProvider myProvider;
  private final CodeStyleSchemesConfigurable myOwner;
  private CodeStyleConfigurable myPage;

  public CodeStyleConfigurableWrapper(CodeStyleSettingsProvider provider, CodeStyleSchemesModel model, CodeStyleSchemesConfigurable owner) {
    myProvider = provider;
    myOwner = owner;
  }

  /** The copy of the code style that the page edits. */
  protected CodeStyleSettings createModelSettings() { return new CodeStyleSettings(); }

  /** The provider's page, made on first use. */
  public CodeStyleConfigurable getPage() {
    if (myPage == null) myPage = myProvider.createConfigurable(myOwner.getSettings(), createModelSettings());
    return myPage;
  }

  @Override public String getDisplayName() { return myProvider.getConfigurableDisplayName(); }

  @Override public String getHelpTopic() { return getPage().getHelpTopic(); }

  @Override public JComponent createComponent() { return getPage().createComponent(); }

  @Override public boolean isModified() { return getPage().isModified(); }

  @Override public void apply() throws ConfigurationException { getPage().apply(); }

  @Override public void reset() { getPage().reset(); }

  @Override public void disposeUIResources() { if (myPage != null) myPage.disposeUIResources(); }
}
