package com.intellij.cidr.profiling.memory;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Where a stack frame points: the local file, its document and the zero-based line.
 */
public record MemoryProfileNavigationData(VirtualFile file, Document document, int line) {
}
