// Stand-in for the platform's ILazyParseableElementType: the type of a node whose text is parsed on demand, and the key
// of the language its content is parsed in.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import com.intellij.openapi.util.Key;

public class ILazyParseableElementType extends IElementType {
  public static final Key<Language> LANGUAGE_KEY = Key.create("LANGUAGE_KEY");

  public ILazyParseableElementType(String debugName, Language language) { super(debugName, language); }
}
