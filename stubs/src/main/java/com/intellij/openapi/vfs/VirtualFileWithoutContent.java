// Stand-in for the platform's VirtualFileWithoutContent: marks a file that has no text to load.
package com.intellij.openapi.vfs;

public interface VirtualFileWithoutContent {
}
