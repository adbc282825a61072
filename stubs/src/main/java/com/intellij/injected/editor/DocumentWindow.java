// Stand-in for the platform's DocumentWindow: the document of an injected fragment inside its host's document; this
// host injects no language, so there are none.
package com.intellij.injected.editor;

import com.intellij.openapi.editor.Document;

public interface DocumentWindow extends Document {
}
