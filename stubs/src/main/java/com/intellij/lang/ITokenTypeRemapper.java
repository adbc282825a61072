// Stand-in for the platform's ITokenTypeRemapper: changes a token's type as the builder reaches it.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface ITokenTypeRemapper {
  IElementType filter(IElementType source, int start, int end, CharSequence text);
}
