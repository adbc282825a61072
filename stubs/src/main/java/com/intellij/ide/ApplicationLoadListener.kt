// Stand-in for the platform's ApplicationLoadListener: told, with the command line, as the application loads (before
// its components and start-up listeners); the host runs those registered under com.intellij.ApplicationLoadListener.
package com.intellij.ide

import com.intellij.openapi.application.Application
import java.nio.file.Path

interface ApplicationLoadListener {
  suspend fun beforeApplicationLoaded(application: Application, configPath: Path, args: List<String>) {}
}
