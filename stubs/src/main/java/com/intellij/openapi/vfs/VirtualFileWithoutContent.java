// Stand-in for the platform's marker of a file that has no content to read.
package com.intellij.openapi.vfs;

public interface VirtualFileWithoutContent {
}
