// Stand-in for the platform's CodeStyleConfigurableWrapper: a provider's page in the Code Style settings, over the
// owner's code style and a copy of it that the page edits; its "Set from…" list of the predefined styles of its language.
package com.intellij.application.options;

import com.intellij.application.options.codeStyle.CodeStyleSchemesModel;
import com.intellij.lang.Language;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;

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

  /** The "Set from…" list: the registered predefined styles that apply to the page's language. */
  public java.util.List<PredefinedCodeStyle> getPredefinedStyles() {
    Language language = myProvider instanceof LanguageCodeStyleSettingsProvider provider ? provider.getLanguage() : null;
    return PredefinedCodeStyle.EP_NAME.getExtensionList().stream().filter(style -> language != null && style.isApplicableToLanguage(language)).toList();
  }

  /** "Set from…" [style]: the style applied to a copy of the code style, which the page then shows (OK applies it). */
  public void applyPredefinedStyle(PredefinedCodeStyle style) {
    CodeStyleSettings settings = createModelSettings();
    org.jdom.Element scheme = new org.jdom.Element("code_scheme");
    myOwner.getSettings().writeExternal(scheme);
    settings.readExternal(scheme);
    style.apply(settings, ((LanguageCodeStyleSettingsProvider)myProvider).getLanguage());
    getPage().reset(settings);
  }

  @Override public String getDisplayName() { return myProvider.getConfigurableDisplayName(); }

  @Override public String getHelpTopic() { return getPage().getHelpTopic(); }

  @Override public JComponent createComponent() { return getPage().createComponent(); }

  @Override public boolean isModified() { return getPage().isModified(); }

  @Override public void apply() throws ConfigurationException { getPage().apply(); }

  @Override public void reset() { getPage().reset(); }

  @Override public void disposeUIResources() { if (myPage != null) myPage.disposeUIResources(); }
}
