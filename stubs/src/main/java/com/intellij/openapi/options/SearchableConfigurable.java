// Stand-in for the platform's SearchableConfigurable: a settings form with an id.
package com.intellij.openapi.options;

public interface SearchableConfigurable extends Configurable {
  String getId();
}
