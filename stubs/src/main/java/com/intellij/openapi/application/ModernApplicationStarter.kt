// Stand-in for the platform's ModernApplicationStarter: a command-line starter, registered as <appStarter id>; the
// host runs it with the whole command line, its id first.
package com.intellij.openapi.application

abstract class ModernApplicationStarter {
  abstract suspend fun start(args: List<String>)
}
