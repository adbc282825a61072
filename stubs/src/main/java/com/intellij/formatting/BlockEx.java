// Stand-in for the platform formatter's BlockEx: a block that names the language it was made for.
package com.intellij.formatting;

import com.intellij.lang.Language;

public interface BlockEx extends Block {
  Language getLanguage();
}
