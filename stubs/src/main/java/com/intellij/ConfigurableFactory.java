// Stand-in for the platform's ConfigurableFactory: the application service that makes the Code Style settings' page of
// each code style provider; a plug-in may register its own in its place.
package com.intellij;

import com.intellij.application.options.CodeStyleConfigurableWrapper;
import com.intellij.application.options.CodeStyleSchemesConfigurable;
import com.intellij.application.options.codeStyle.CodeStyleSchemesModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

@Service(Service.Level.APP)
public class ConfigurableFactory {
  public static ConfigurableFactory getInstance() {
    return ApplicationManager.getApplication().getService(ConfigurableFactory.class);
  }

  /** The page of a provider in the Code Style settings: by default the provider's own page, wrapped. */
  public CodeStyleConfigurableWrapper createCodeStyleConfigurable(CodeStyleSettingsProvider provider,
                                                                  CodeStyleSchemesModel codeStyleSchemesModel,
                                                                  CodeStyleSchemesConfigurable owner) {
    return new CodeStyleConfigurableWrapper(provider, codeStyleSchemesModel, owner);
  }
}
