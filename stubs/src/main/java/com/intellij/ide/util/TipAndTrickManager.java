// Stand-in for the platform's TipAndTrickManager: the project key that turns off the tip of the day.
package com.intellij.ide.util;

import com.intellij.openapi.util.Key;

public interface TipAndTrickManager {
  Key<Boolean> DISABLE_TIPS_FOR_PROJECT = Key.create("DISABLE_TIPS_FOR_PROJECT");
}
