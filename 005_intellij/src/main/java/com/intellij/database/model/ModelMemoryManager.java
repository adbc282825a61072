/*
 * Application service that unloads registered models when the platform reports low memory. Models
 * sit in a weak set, so registering one does not keep it alive; each accepted alert snapshots the
 * set under its lock and unloads every model, first without waiting and then waiting for those
 * still busy. A Throttle drops alerts that arrive too soon, widening its delay while alerts keep
 * coming and narrowing it once they stop.
 */
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicModModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.LowMemoryWatcher;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

@Service
public final class ModelMemoryManager implements Disposable {
  private static final Logger LOG = Logger.getInstance(ModelMemoryManager.class);

  public static ModelMemoryManager getInstance() {
    return ApplicationManager.getApplication().getService(ModelMemoryManager.class);
  }

  private final LowMemoryWatcher myMemoryWatcher =
    LowMemoryWatcher.register(this::compactModels, LowMemoryWatcher.LowMemoryWatcherType.ALWAYS);
  /**
   * Guarded by its own monitor; entries vanish once a model is otherwise unreachable.
   */
  private final Set<BasicModModel> myModels = ContainerUtil.createWeakSet();
  /**
   * Accepted compactions are at least 5 s apart at first, widening up to 300 s.
   */
  private final Throttle myThrottle = new Throttle(5000, 300000);

  @Override
  public void dispose() {
    myMemoryWatcher.stop();
  }

  public void registerModel(@NotNull BasicModModel model) {
    synchronized (myModels) {
      myModels.add(model);
    }
  }

  public void compactModels() {
    if (myThrottle.shed()) return;

    List<BasicModModel> alive = alive();
    if (alive.isEmpty()) return;

    LOG.warn("High memory usage, compacting " + alive.size() + " models...");

    List<BasicModModel> left = new ArrayList<>();
    for (BasicModModel model : alive) {
      if (!compactModel(model, true)) { // tries to compact immediately without locking
        left.add(model);
      }
    }
    if (!left.isEmpty()) {
      LOG.warn(left.size() + " are locked waiting for them...");
      for (BasicModModel model : left) { // compacts waiting for finishing of a processing
        compactModel(model, false);
      }
    }

    LOG.warn("Compacting is done");
  }

  public boolean compactModel(@NotNull BasicModModel model, boolean fast) {
    return BaseModel.forceUnload(model, fast, null);
  }

  private @NotNull List<BasicModModel> alive() {
    List<BasicModModel> models = new ArrayList<>(myModels.size());
    synchronized (myModels) { models.addAll(myModels); }
    return models;
  }

  /**
   * shed rejects calls within delay of the last accepted one. On acceptance, delay halves if
   * nothing was shed since and doubles otherwise, clamped to the bounds: at 5000 ms an alert after
   * 2 s is shed, so the next accepted one sets 10000 ms.
   */
  private static class Throttle {
    private long lastTimestamp;
    private long throttledTimestamp;
    private final long minDelay;
    private final long maxDelay;
    private long delay;
    /**
     * Long.MAX_VALUE marks that no call was shed since the last reset.
     */
    private long minInterval = Long.MAX_VALUE;

    private Throttle(long minDelay, long maxDelay) {
      this.minDelay = minDelay;
      this.maxDelay = maxDelay;
      delay = minDelay;
      // Starting from now means calls during the first delay after construction are shed.
      reset(System.currentTimeMillis());
    }

    public boolean shed() {
      long cur = System.currentTimeMillis();
      long interval = cur - lastTimestamp;
      if (interval < delay) {
        trackRate(cur);
        return true;
      }
      delay = computeNextDelay();
      reset(cur);
      return false;
    }

    private void reset(long curTimestamp) {
      lastTimestamp = curTimestamp;
      throttledTimestamp = curTimestamp;
      minInterval = Long.MAX_VALUE;
    }

    private long computeNextDelay() {
      long newDelay;
      if (minInterval == Long.MAX_VALUE) {
        newDelay = delay / 2;
      }
      else {
        newDelay = delay * 2;
      }
      return Math.max(minDelay, Math.min(maxDelay, newDelay));
    }

    private void trackRate(long curTimestamp) {
      long interval = curTimestamp - throttledTimestamp;
      if (interval < minInterval) {
        minInterval = interval;
      }
      throttledTimestamp = curTimestamp;
    }
  }
}
