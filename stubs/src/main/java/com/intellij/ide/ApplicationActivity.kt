// Stand-in for the platform's ApplicationActivity: an activity the host runs once the application has started.
package com.intellij.ide

interface ApplicationActivity {
  suspend fun execute()
}
