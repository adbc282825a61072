// Stand-in for the platform's LanguageExtension: the extensions registered for a language, as <name language="ID"
// implementationClass="..."/> in the plug-in descriptors; those without a language serve every language.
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

  /** The extensions registered for exactly this language. */
  public List<T> allForLanguage(Language language) { return collect(language.getID(), false); }

  /** The extensions registered for this language, then those registered for any language. */
  public List<T> allForLanguageOrAny(Language language) { return collect(language.getID(), true); }

  public T forLanguage(Language language) {
    List<T> all = allForLanguageOrAny(language);
    return all.isEmpty() ? null : all.get(0);
  }

  @SuppressWarnings("unchecked")
  private List<T> collect(String languageId, boolean withAny) {
    List<T> own = new ArrayList<>();
    List<T> any = new ArrayList<>();
    for (Descriptors.Entry e : Descriptors.extensions.getOrDefault(myName, List.of())) {
      String lang = e.attr("language");
      if (lang == null || lang.isEmpty() || "any".equals(lang)) {
        if (withAny) any.add((T)instance(e));
      }
      else if (lang.equals(languageId)) own.add((T)instance(e));
    }
    own.addAll(any);
    return own;
  }

  private Object instance(Descriptors.Entry e) {
    return myInstances.computeIfAbsent(e, entry -> Instances.create(Instances.load(entry.implementation())));
  }
}
