/*
 * Builds the runtime option string for each sanitizer. getOptions calls getFlags for every kind.
 * getFlags splits the user's stored flags into tokens, overridePredefinedFlags forces log_path and
 * the other fixed flags, and the tokens are joined with spaces. Forced flags always win over the
 * user's, because putOrReplace drops matching tokens before appending its own.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.execution.ParametersListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.clion.profiling.sanitizers.SanitizersUtil.STACK_TRACE_FORMAT;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

public class SanitizersOptionsBuilder {
  @Nullable
  private final Map<SanitizersKind, String> myRuntimeFlags;
  private final boolean myUseVisualRepresentation;

  public SanitizersOptionsBuilder(@Nullable Map<SanitizersKind, String> runtimeFlags, boolean useVisualRepresentation) {
    myRuntimeFlags = runtimeFlags;
    myUseVisualRepresentation = useVisualRepresentation;
  }

  public Map<SanitizersKind, String> getOptions(@NotNull String outputFilePathPrefix) {
    Map<SanitizersKind, String> flags = new HashMap<>();
    for (SanitizersKind sanitizer : SanitizersKind.values()) {
      flags.put(sanitizer, getFlags(sanitizer, outputFilePathPrefix));
    }
    return flags;
  }

  @NotNull
  private String getFlags(@NotNull SanitizersKind sanitizer, @NotNull String outputFilePathPrefix) {
    // A null map or an absent kind yields an empty list, so the result then holds only the forced
    // flags.
    List<String> flags = myRuntimeFlags != null ? ParametersListUtil.parse(notNullize(myRuntimeFlags.get(sanitizer))) : new ArrayList<>();
    overridePredefinedFlags(flags, sanitizer, outputFilePathPrefix);
    return StringUtil.join(flags, " ");
  }

  private void overridePredefinedFlags(@NotNull List<String> flags, @NotNull SanitizersKind sanitizer, @NotNull String outputFilePathPrefix) {
    if (myUseVisualRepresentation) {
      putOrReplace("log_path", outputFilePathPrefix, flags);
      putOrReplace("stack_trace_format", STACK_TRACE_FORMAT, flags);
      putOrReplace("print_summary", "true", flags);
    }
    else {
      // Without visual representation, reports go to stderr instead of files under the output
      // prefix.
      putOrReplace("log_path", "stderr", flags);
    }
    if (sanitizer == SanitizersKind.UNDEFINED_BEHAVIOR_SANITIZER) {
      putOrReplace("print_stacktrace", "1", flags);
    }
  }

  private static void putOrReplace(@NonNls @NotNull String flagName, @NonNls @NotNull String flagValue, @NotNull List<String> flags) {
    // Any token starting with the name is dropped, by prefix and not by exact key. For example,
    // ["halt_on_error=1", "log_path=/tmp/a"] with ("log_path", "stderr") becomes
    // ["halt_on_error=1", "log_path='stderr'"].
    flags.removeIf(flag -> flag.startsWith(flagName));
    flags.add(flagName + "='" + flagValue + "'");
  }
}
