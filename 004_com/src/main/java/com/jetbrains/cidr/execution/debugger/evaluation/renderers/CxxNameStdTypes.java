package com.jetbrains.cidr.execution.debugger.evaluation.renderers;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;

/**
 * The standard library's names as a reader knows them: without the library's inline ABI namespaces, and its class
 * templates over the usual character types by their typedef names. STACK_TRACE_RENDER_OPTIONS is what stack frames show.
 */
public final class CxxNameStdTypes {
  public static final CxxNameStdTypes STACK_TRACE_RENDER_OPTIONS = new CxxNameStdTypes(
    List.of("std::__cxx11::", "std::__1::"),
    Map.of("std::basic_string<char>", "std::string", "std::basic_string<wchar_t>", "std::wstring",
           "std::basic_string_view<char>", "std::string_view", "std::basic_ostream<char>", "std::ostream",
           "std::basic_istream<char>", "std::istream"));

  private final List<String> myInlineNamespaces;
  private final Map<String, String> myTypedefs;

  private CxxNameStdTypes(@NotNull List<String> inlineNamespaces, @NotNull Map<String, String> typedefs) {
    myInlineNamespaces = inlineNamespaces;
    myTypedefs = typedefs;
  }

  @NotNull String withoutInlineNamespaces(@NotNull String name) {
    for (String namespace : myInlineNamespaces) name = name.replace(namespace, "std::");
    return name;
  }

  @NotNull String withTypedefs(@NotNull String name) {
    for (Map.Entry<String, String> typedef : myTypedefs.entrySet()) name = name.replace(typedef.getKey(), typedef.getValue());
    return name;
  }
}
