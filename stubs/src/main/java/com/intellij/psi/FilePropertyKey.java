// Stand-in for the platform's FilePropertyKey: the key of a property pushed to files (types only: this host pushes no
// file properties).
package com.intellij.psi;

public interface FilePropertyKey<T> {
}
