// Stand-in for the platform's UsageType: the kind of a usage, shown as its (bundle) text.
package com.intellij.usages.impl.rules;

import java.util.function.Supplier;

/**
 * Each constant's text here is a fixed English string, while the platform's UsageType reads it
 * from a message bundle.
 */
public final class UsageType {
  public static final UsageType READ = new UsageType(() -> "Value read");
  public static final UsageType WRITE = new UsageType(() -> "Value write");
  public static final UsageType UNCLASSIFIED = new UsageType(() -> "Unclassified");
  public static final UsageType COMMENT_USAGE = new UsageType(() -> "Usage in comments");
  public static final UsageType LITERAL_USAGE = new UsageType(() -> "Usage in string constants");
  public static final UsageType CLASS_NEW_OPERATOR = new UsageType(() -> "New instance creation");
  public static final UsageType CLASS_NEW_ARRAY = new UsageType(() -> "New array creation");
  public static final UsageType CLASS_CAST_TO = new UsageType(() -> "Usage in cast target type");
  public static final UsageType CLASS_FIELD_DECLARATION = new UsageType(() -> "Field declaration");
  public static final UsageType CLASS_METHOD_RETURN_TYPE = new UsageType(() -> "Method return type");

  private final Supplier<String> myName;

  public UsageType(Supplier<String> name) { myName = name; }

  @Override public String toString() { return myName.get(); }
}
