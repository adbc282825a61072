// Stand-in for the C/C++ tooling's log service: messages logged once per text.
package com.jetbrains.cidr;

import com.intellij.openapi.diagnostic.Logger;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public final class CidrLogService {
  public static final Logger LOG = Logger.getInstance(CidrLogService.class);
  private static final Set<String> ourLogged = ConcurrentHashMap.newKeySet();

  private CidrLogService() { }

  public static void logOnce(Level level, String message) { logOnce(level, message, null); }

  public static void logOnce(Level level, String message, Throwable t) {
    if (!ourLogged.add(level + message)) return;
    if (level.intValue() >= Level.WARNING.intValue()) LOG.warn(message, t);
    else LOG.info(message);
  }
}
