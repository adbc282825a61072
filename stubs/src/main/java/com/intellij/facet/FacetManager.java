// Stand-in for the platform's FacetManager: only the topic that facet changes are published on.
package com.intellij.facet;

import com.intellij.util.messages.Topic;

public final class FacetManager {
  public static final Topic<FacetManagerListener> FACETS_TOPIC = new Topic<>("facet changes", FacetManagerListener.class);

  private FacetManager() { }
}
