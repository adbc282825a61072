// Stand-in for the platform's structure view builder: what builds the structure view of a file editor.
package com.intellij.ide.structureView;

public interface StructureViewBuilder {
}
