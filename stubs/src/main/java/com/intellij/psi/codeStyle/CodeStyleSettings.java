// Stand-in for the platform's CodeStyleSettings: a code style with the custom settings its providers (also the languages') add, and a
// modification count.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.util.SimpleModificationTracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class CodeStyleSettings {
  private final Map<Class<?>, CustomCodeStyleSettings> custom = new LinkedHashMap<>();
  private final SimpleModificationTracker modificationTracker = new SimpleModificationTracker();
  private final CommonCodeStyleSettings.IndentOptions indentOptions = new CommonCodeStyleSettings.IndentOptions();
  private final Map<Language, CommonCodeStyleSettings> common = new LinkedHashMap<>();

  private static CodeStyleSettings ourDefaults;

  /** The default code style, made once. */
  public static synchronized CodeStyleSettings getDefaults() {
    if (ourDefaults == null) ourDefaults = new CodeStyleSettings();
    return ourDefaults;
  }

  public CodeStyleSettings() { this(true, false); }

  /** With loadExtensions false, only the settings registered on it later are in this code style. */
  public CodeStyleSettings(boolean loadExtensions, boolean needsRegistration) {
    if (!loadExtensions) return;
    java.util.List<CodeStyleSettingsProvider> providers = new java.util.ArrayList<>(CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList());
    providers.addAll(LanguageCodeStyleSettingsProvider.getAllProviders());
    for (CodeStyleSettingsProvider provider : providers) {
      CustomCodeStyleSettings settings = provider.createCustomSettings(this);
      if (settings != null) custom.put(settings.getClass(), settings);
    }
  }

  /** Adds the provider's custom settings to this code style. */
  public synchronized void registerCustomSettings(LanguageCodeStyleProvider provider) {
    CustomCodeStyleSettings settings = provider.createCustomSettings(this);
    if (settings != null) custom.put(settings.getClass(), settings);
  }

  /** Takes the provider's default common settings as its language's. */
  public synchronized void registerCommonSettings(LanguageCodeStyleProvider provider) {
    CommonCodeStyleSettings settings = provider.getDefaultCommonSettings();
    if (settings != null) common.put(provider.getLanguage(), settings);
  }

  /** The custom settings of [aClass], as a registered provider created them. */
  @SuppressWarnings("unchecked")
  public synchronized <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
    T settings = (T)custom.get(aClass);
    if (settings == null) throw new IllegalStateException("No registered code style settings provider creates " + aClass.getName());
    return settings;
  }

  /** The custom settings of [aClass] if a registered provider created them, else null. */
  @SuppressWarnings("unchecked")
  public synchronized <T extends CustomCodeStyleSettings> T getCustomSettingsIfCreated(Class<T> aClass) { return (T)custom.get(aClass); }

  /** Reads a scheme's element: each custom settings reads its options from the child named by its tag. */
  public synchronized void readExternal(org.jdom.Element element) {
    for (CustomCodeStyleSettings settings : custom.values()) settings.readExternal(element);
    modificationTracker.incModificationCount();
  }

  /** Writes a scheme's element: each custom settings' options that differ from a new code style's. */
  public synchronized void writeExternal(org.jdom.Element element) {
    CodeStyleSettings defaults = new CodeStyleSettings();
    for (CustomCodeStyleSettings settings : custom.values()) {
      CustomCodeStyleSettings parent = defaults.custom.get(settings.getClass());
      if (parent != null) settings.writeExternal(element, parent);
    }
  }

  public boolean AUTODETECT_INDENTS = true;
  public boolean FORMATTER_TAGS_ENABLED = false;
  public boolean FORMATTER_TAGS_ACCEPT_REGEXP = false;
  public String FORMATTER_OFF_TAG = "@formatter:off";
  public String FORMATTER_ON_TAG = "@formatter:on";
  /** The line separator of new files; null is the system's. */
  public String LINE_SEPARATOR;
  public int RIGHT_MARGIN = 120;

  public String getLineSeparator() { return LINE_SEPARATOR != null ? LINE_SEPARATOR : System.lineSeparator(); }

  public int getDefaultRightMargin() { return RIGHT_MARGIN; }

  public SimpleModificationTracker getModificationTracker() { return modificationTracker; }

  /** The indent options of [language]; one set for all languages here. */
  public CommonCodeStyleSettings.IndentOptions getLanguageIndentOptions(Language language) { return indentOptions; }

  /** The indent options of files of [fileType]; the same set here. */
  public CommonCodeStyleSettings.IndentOptions getIndentOptions(com.intellij.openapi.fileTypes.FileType fileType) { return indentOptions; }

  /** The common settings of [language], made on first request; they share the indent options above. */
  public synchronized CommonCodeStyleSettings getCommonSettings(Language language) {
    return common.computeIfAbsent(language, l -> new CommonCodeStyleSettings(indentOptions));
  }
}
