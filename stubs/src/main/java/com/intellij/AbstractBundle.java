// Stand-in for the platform's AbstractBundle: messages from a properties resource bundle, formatted with parameters.
package com.intellij;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.function.Supplier;

/**
 * Loads the properties bundle only for Locale.ROOT, so a translated bundle for the default locale
 * is never picked, unlike the platform's AbstractBundle, which resolves it by locale.
 */
public abstract class AbstractBundle {
  private final String pathToBundle;
  private final ClassLoader loader;
  private ResourceBundle bundle;

  protected AbstractBundle(String pathToBundle) { this(null, pathToBundle); }

  protected AbstractBundle(Class<?> bundleClass, String pathToBundle) {
    this.pathToBundle = pathToBundle;
    this.loader = bundleClass != null ? bundleClass.getClassLoader() : getClass().getClassLoader();
  }

  public synchronized ResourceBundle getResourceBundle() {
    if (bundle == null) bundle = ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, loader);
    return bundle;
  }

  public static String message(ResourceBundle bundle, String key, Object... params) {
    String value;
    try {
      value = bundle.getString(key);
    }
    catch (MissingResourceException e) {
      return "!" + key + "!";
    }
    return format(value, params);
  }

  static String format(String value, Object... params) {
    return params.length > 0 || value.contains("''") ? new MessageFormat(value).format(params) : value;
  }

  public String getMessage(String key, Object... params) { return message(getResourceBundle(), key, params); }

  public Supplier<String> getLazyMessage(String key, Object... params) { return () -> getMessage(key, params); }

  public String messageOrDefault(String key, String defaultValue, Object... params) {
    return containsKey(key) ? getMessage(key, params) : defaultValue == null ? null : format(defaultValue, params);
  }

  public String messageOrNull(String key, Object... params) { return containsKey(key) ? getMessage(key, params) : null; }

  public boolean containsKey(String key) { return getResourceBundle().containsKey(key); }
}
