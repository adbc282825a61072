// Stand-in for the platform's FacetManagerListener: told when a facet of a module changes.
package com.intellij.facet;

public interface FacetManagerListener {
  default void facetConfigurationChanged(Facet<?> facet) { }
}
