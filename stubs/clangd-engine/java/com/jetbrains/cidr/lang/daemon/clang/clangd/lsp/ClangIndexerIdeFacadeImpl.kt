// Stand-in for the C/C++ language engine's IDE facade of the clangd indexer (the same as the editor's here). Compiled with 016.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

class ClangIndexerIdeFacadeImpl(descriptor: String) : ClangIdeFacadeImpl(descriptor)
