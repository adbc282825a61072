// Stand-in for the platform's DummyHolder: the file that holds elements made outside any file (this host makes none).
package com.intellij.psi.impl.source;

public abstract class DummyHolder extends PsiFileImpl {
}
