/*
 * Binds the frontend dummy-line indent behaviour to C++ by passing CppLanguage to the base class.
 */
package com.jetbrains.rider.cpp.editorActions

import com.jetbrains.rdclient.editorActions.FrontendDummyLineIndentProvider
import com.jetbrains.rider.cpp.fileType.CppLanguage

class CppDummyLineIndentProvider : FrontendDummyLineIndentProvider(CppLanguage)
