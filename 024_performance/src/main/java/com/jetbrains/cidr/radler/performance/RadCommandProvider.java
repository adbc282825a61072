/*
 * Registers two performance-script commands, mapping each percent-prefixed command name to a
 * constructor reference that builds the matching command object.
 */
package com.jetbrains.cidr.radler.performance;

import com.jetbrains.performancePlugin.CommandProvider;
import com.jetbrains.performancePlugin.CreateCommand;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RadCommandProvider implements CommandProvider {
  @Override
  public @NotNull Map<String, CreateCommand> getCommands() {
    // Map.of yields an immutable map and throws if a key repeats, so each new command name must be
    // unique.
    return Map.of(
      "%waitForSymbols", RadWaitForSymbolsCommand::new,
      "%captureIndexingMetrics", RadCaptureIndexingMetricsCommand::new
    );
  }
}
