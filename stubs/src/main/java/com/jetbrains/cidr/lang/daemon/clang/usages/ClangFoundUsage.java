// Stand-in for the clangd bridge's found usage.
package com.jetbrains.cidr.lang.daemon.clang.usages;

public class ClangFoundUsage {
}
