// Stand-in for the platform's StubTree: a file's tree of stubs; this host builds none for whole files.
package com.intellij.psi.stubs;

public class StubTree {
}
