// Stand-in for the platform's command token: a command started by CommandProcessorEx.startCommand, which its finish takes.
package com.intellij.openapi.command;

public interface CommandToken {
}
