// Stand-in for the platform's highlighting pass registrar: records the pass factories and the passes they follow.
package com.intellij.codeHighlighting;

import java.util.ArrayList;
import java.util.List;

public class TextEditorHighlightingPassRegistrar {
  private final List<Object> factories = new ArrayList<>();

  /** Registers [factory] and returns the id of its pass. */
  public synchronized int registerTextEditorHighlightingPass(Object factory, int[] runAfterCompletionOf, int[] runAfterStartingOf,
                                                             boolean runIntentionsPassAfter, int forcedPassId) {
    factories.add(factory);
    return forcedPassId > 0 ? forcedPassId : 1000 + factories.size();
  }

  public synchronized List<Object> getRegisteredFactories() { return new ArrayList<>(factories); }
}
