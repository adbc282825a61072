// Stand-in for the platform's editor factory listener (told when editors are created and released); no class here
// overrides its calls.
package com.intellij.openapi.editor.event;

public interface EditorFactoryListener extends java.util.EventListener {
}
