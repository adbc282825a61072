// Stand-in for the platform's SearchEverywhereClassifier: whether a found item is a class or a symbol, asked of the
// registered classifiers.
package com.intellij.ide.actions;

import com.intellij.openapi.extensions.ExtensionPointName;

public interface SearchEverywhereClassifier {
  boolean isClass(Object o);

  boolean isSymbol(Object o);

  final class EP_Manager {
    private static final ExtensionPointName<SearchEverywhereClassifier> EP_NAME = new ExtensionPointName<>("com.intellij.searchEverywhereClassifier");

    private EP_Manager() { }

    public static boolean isClass(Object o) { return EP_NAME.getExtensionList().stream().anyMatch(c -> c.isClass(o)); }

    public static boolean isSymbol(Object o) { return EP_NAME.getExtensionList().stream().anyMatch(c -> c.isSymbol(o)); }
  }
}
