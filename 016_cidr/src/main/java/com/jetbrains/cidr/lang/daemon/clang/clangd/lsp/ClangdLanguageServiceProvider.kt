// Stand-in for the C/C++ language engine's clangd service provider of a project (a project service). Kept in 016.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider

@Service(Service.Level.PROJECT)
class ClangdLanguageServiceProvider(project: Project) : ClangLanguageServiceProvider(project)
