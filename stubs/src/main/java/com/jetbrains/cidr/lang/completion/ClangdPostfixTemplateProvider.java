// Stand-in for the C/C++ language engine's ClangdPostfixTemplateProvider: the postfix templates clangd expands.
package com.jetbrains.cidr.lang.completion;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;

public interface ClangdPostfixTemplateProvider extends PostfixTemplateProvider { }
