// Stand-in for the platform's ClassifierFactory: makes a classifier in front of the next one.
package com.intellij.codeInsight.lookup;

public abstract class ClassifierFactory<T> {
  private final String id;

  public ClassifierFactory(String id) { this.id = id; }

  public String getId() { return id; }

  public abstract Classifier<T> createClassifier(Classifier<T> next);
}
