// Stand-in for the platform's BaseCompletionLookupArranger: the key of an item that the lookup lists among the middle
// matches of the prefix (here only set on the items; this host shows no lookup popup).
package com.intellij.codeInsight.completion;

import com.intellij.openapi.util.Key;

public class BaseCompletionLookupArranger {
  public static final Key<Object> FORCE_MIDDLE_MATCH = Key.create("FORCE_MIDDLE_MATCH");
}
