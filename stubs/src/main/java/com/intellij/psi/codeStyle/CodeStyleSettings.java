// Stand-in for the platform's CodeStyleSettings: a code style with the custom settings its providers add, and a
// modification count.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.util.SimpleModificationTracker;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

public class CodeStyleSettings {
  private final Map<Class<?>, CustomCodeStyleSettings> custom = new LinkedHashMap<>();
  private final SimpleModificationTracker modificationTracker = new SimpleModificationTracker();
  private final CommonCodeStyleSettings.IndentOptions indentOptions = new CommonCodeStyleSettings.IndentOptions();
  private final Map<Language, CommonCodeStyleSettings> common = new LinkedHashMap<>();

  public CodeStyleSettings() {
    for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList()) {
      CustomCodeStyleSettings settings = provider.createCustomSettings(this);
      if (settings != null) custom.put(settings.getClass(), settings);
    }
  }

  /** The custom settings of [aClass]; settings no provider added are made with their (CodeStyleSettings) constructor. */
  @SuppressWarnings("unchecked")
  public synchronized <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
    return (T)custom.computeIfAbsent(aClass, c -> {
      try {
        Constructor<T> constructor = aClass.getDeclaredConstructor(CodeStyleSettings.class);
        constructor.setAccessible(true);
        return constructor.newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create custom settings " + aClass.getName(), e);
      }
    });
  }

  public SimpleModificationTracker getModificationTracker() { return modificationTracker; }

  /** The indent options of [language]; one set for all languages here. */
  public CommonCodeStyleSettings.IndentOptions getLanguageIndentOptions(Language language) { return indentOptions; }

  /** The common settings of [language], made on first request; they share the indent options above. */
  public synchronized CommonCodeStyleSettings getCommonSettings(Language language) {
    return common.computeIfAbsent(language, l -> new CommonCodeStyleSettings(indentOptions));
  }
}
