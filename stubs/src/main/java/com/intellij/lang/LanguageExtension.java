// Stand-in for the platform's LanguageExtension: the extensions registered for a language (or else for its base
// language, and so on), as <name language="ID" implementationClass="..."/> in the plug-in descriptors; those without a
// language serve every language (they are Language.ANY's own).
package com.intellij.lang;

import com.intellij.idea.Descriptors;
import com.intellij.idea.Instances;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LanguageExtension<T> {
  private final String myName;
  private final Map<Descriptors.Entry, Object> myInstances = new ConcurrentHashMap<>();

  public LanguageExtension(String epName) { myName = epName; }

  /** The extensions registered for this language, then for its base languages. */
  public List<T> allForLanguage(Language language) { return collect(language, false); }

  /** The extensions registered for this language and its base languages, then those registered for any language. */
  public List<T> allForLanguageOrAny(Language language) { return collect(language, true); }

  public T forLanguage(Language language) {
    List<T> all = allForLanguageOrAny(language);
    return all.isEmpty() ? null : all.get(0);
  }

  private List<T> collect(Language language, boolean withAny) {
    List<T> own = new ArrayList<>();
    for (Language l = language; l != null; l = l.getBaseLanguage()) collect(l.getID(), own, null);
    if (withAny || language == Language.ANY) collect(null, null, own);
    return own;
  }

  /** Those registered for the language into own, or those registered for any language into any. */
  @SuppressWarnings("unchecked")
  private void collect(String languageId, List<T> own, List<T> any) {
    for (Descriptors.Entry e : Descriptors.extensions.getOrDefault(myName, List.of())) {
      String lang = e.attr("language");
      if (lang == null || lang.isEmpty() || "any".equals(lang)) {
        if (any != null) any.add((T)instance(e));
      }
      else if (own != null && lang.equals(languageId)) own.add((T)instance(e));
    }
  }

  private Object instance(Descriptors.Entry e) {
    return myInstances.computeIfAbsent(e, entry -> Instances.create(Instances.load(entry.implementation())));
  }

  /** The first extension registered for this language or its base languages, null when there is none. */
  public T findSingle(Language language) {
    List<T> all = allForLanguage(language);
    return all.isEmpty() ? null : all.get(0);
  }
}
