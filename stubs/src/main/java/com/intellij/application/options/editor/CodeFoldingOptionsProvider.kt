// Stand-in for the platform's CodeFoldingOptionsProvider: a part's section of the Code Folding settings page
// (point com.intellij.codeFoldingOptionsProvider).
package com.intellij.application.options.editor

import com.intellij.openapi.options.UnnamedConfigurable

interface CodeFoldingOptionsProvider : UnnamedConfigurable
