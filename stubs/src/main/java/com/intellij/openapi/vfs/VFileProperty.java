// Stand-in for the platform's VFileProperty: properties a file on disk may have.
package com.intellij.openapi.vfs;

public enum VFileProperty { HIDDEN, SPECIAL, SYMLINK }
