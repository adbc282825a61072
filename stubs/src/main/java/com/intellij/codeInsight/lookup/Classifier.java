// Stand-in for the platform's Classifier: a link of the chain that groups a lookup's sorted items.
package com.intellij.codeInsight.lookup;

public abstract class Classifier<T> {
  protected final Classifier<T> myNext;
  private final String name;

  protected Classifier(Classifier<T> next, String name) {
    myNext = next;
    this.name = name;
  }

  public String getPresentableName() { return name; }
}
