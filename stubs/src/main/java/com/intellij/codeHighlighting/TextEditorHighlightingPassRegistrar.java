// Stand-in for the platform's highlighting pass registrar: records the pass factories and the passes they follow.
package com.intellij.codeHighlighting;

import java.util.ArrayList;
import java.util.List;

public class TextEditorHighlightingPassRegistrar {
  private final List<Object> factories = new ArrayList<>();
  private final java.util.Map<Object, Integer> ids = new java.util.HashMap<>();

  /** The project's registrar; made once, when the registered registrars (point com.intellij.highlightingPassFactory)
   *  register their factories with it. */
  public static TextEditorHighlightingPassRegistrar getInstance(com.intellij.openapi.project.Project project) {
    return project.getService(TextEditorHighlightingPassRegistrar.class);
  }

  public TextEditorHighlightingPassRegistrar(com.intellij.openapi.project.Project project) {
    new com.intellij.openapi.extensions.ExtensionPointName<TextEditorHighlightingPassFactoryRegistrar>("com.intellij.highlightingPassFactory")
      .getExtensionList().forEach(r -> r.registerHighlightingPassFactory(this, project));
  }

  /** Registers [factory] and returns the id of its pass. */
  public synchronized int registerTextEditorHighlightingPass(Object factory, int[] runAfterCompletionOf, int[] runAfterStartingOf,
                                                             boolean runIntentionsPassAfter, int forcedPassId) {
    factories.add(factory);
    int id = forcedPassId > 0 ? forcedPassId : 1000 + factories.size();
    ids.put(factory, id);
    return id;
  }

  /** The id [factory] was registered under; 0 if it is not registered. */
  public synchronized int getId(Object factory) { return ids.getOrDefault(factory, 0); }

  public synchronized List<Object> getRegisteredFactories() { return new ArrayList<>(factories); }
}
