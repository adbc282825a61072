/*
 * Renders demangled C++ function names through CxxNameCache with the stack-trace options and
 * compares the colored fragments. Qualifiers and parameter lists come out gray and the bare
 * function name regular. Each test starts the host before using the cache.
 */
package com.jetbrains.cidr.execution.debugger.evaluation.renderers

import com.intellij.idea.Host
import com.intellij.ui.SimpleTextAttributes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The rules a stack frame's function is rendered by: nested default arguments, typedef names, operators' own symbols. */
class CxxNameCacheTest {
  /**
   * Turns each fragment into a text and attributes pair, so a whole rendering compares with one
   * assertEquals.
   */
  private fun render(name: String) = CxxNameCache.getInstance()
    .renderStackTraceColoredText(name, CxxNameSugarizeOptions.DEFAULT, CxxNameStdTypes.STACK_TRACE_RENDER_OPTIONS).fragments()
    .map { it.fragmentText() to it.fragmentAttributes() }

  @Test
  fun `qualifiers and parameters are grey, nested default arguments and inline namespaces go`() {
    Host.start()
    val gray = SimpleTextAttributes.GRAY_ATTRIBUTES
    // Default allocator arguments vanish at every nesting level, and the __cxx11 inline namespace
    // goes, so the full basic_string spelling becomes std::string.
    assertEquals(listOf("std::vector<std::vector<int>>::" to gray, "push_back" to SimpleTextAttributes.REGULAR_ATTRIBUTES,
                        "(std::string const&)" to gray),
                 render("std::vector<std::vector<int, std::allocator<int> >, std::allocator<std::vector<int, std::allocator<int> > > >" +
                        "::push_back(std::__cxx11::basic_string<char, std::char_traits<char>, std::allocator<char> > const&)"))
    // basic_ostream with char_traits becomes std::ostream, and operator<< stays whole as the
    // function name.
    assertEquals(listOf("std::" to gray, "operator<<" to SimpleTextAttributes.REGULAR_ATTRIBUTES, "(std::ostream&, int)" to gray),
                 render("std::operator<<(std::basic_ostream<char, std::char_traits<char> >&, int)"))
    // A name with no qualifier and no parameters is a single regular fragment.
    assertEquals(listOf("main" to SimpleTextAttributes.REGULAR_ATTRIBUTES), render("main"))
  }

  @Test
  fun `a name that only contains the operator keyword is split as any other`() {
    Host.start()
    // Cooperator contains the letters of operator, yet the name still splits at :: and the
    // parameter list like any other.
    assertEquals(listOf("app::Cooperator::" to SimpleTextAttributes.GRAY_ATTRIBUTES, "run" to SimpleTextAttributes.REGULAR_ATTRIBUTES,
                        "(int)" to SimpleTextAttributes.GRAY_ATTRIBUTES),
                 render("app::Cooperator::run(int)"))
  }
}
