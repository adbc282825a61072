// Stand-in for the platform's FileReference: a reference to a file by a path written in a file.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiReference;

public abstract class FileReference implements PsiReference {
}
