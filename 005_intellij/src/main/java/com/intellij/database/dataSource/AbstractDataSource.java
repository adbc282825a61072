/*
 * Provides the base for data sources: a random unique id, name, comment and group, plus a guard
 * against changing a data source once it is registered. registered and unregistered toggle the
 * guard. modify raises a counter for the duration of a block. checkAndTrackModification either
 * bumps the inherited modification count or reports an unexpected change, depending on that flag
 * and counter. Model replacement is announced to listeners on TOPIC through the application
 * message bus. Equality is by identity.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.RawDataSource;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.messages.Topic;

import java.util.EventListener;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for {@link RawDataSource} implementations.
 * Use <code>modify</code> to change a registered data source without triggering errors.
 * Use <code>checkAndTrackModification</code> to check and count a modification.
 */
public abstract class AbstractDataSource extends SimpleModificationTracker implements RawDataSource, DatabaseSystem {
  public static final Topic<Listener> TOPIC = new Topic<>("DATA_SOURCE_TOPIC", Listener.class);
  private static final Logger LOG = Logger.getInstance(AbstractDataSource.class);
  private String myUniqueId = UUID.randomUUID().toString();
  private String myName = "";
  private String myComment;
  private String myGroupName;
  private boolean myRegistered;
  /**
   * A counter rather than a flag, so nested modify calls keep changes allowed until the outermost
   * block ends.
   */
  private AtomicInteger myMuting = new AtomicInteger(0);

  /**
   * Mark this data source as registered. Marked data source will trigger error on unexpected modifications.
   */
  @ApiStatus.Internal
  public void registered() {
    myRegistered = true;
  }

  /**
   * Mark this data source as no longer registered.
   */
  @ApiStatus.Internal
  public void unregistered() {
    myRegistered = false;
  }

  /**
   * Temporarily allows modifications while running the block
   *
   * @param runnable code modifying the data source
   */
  @ApiStatus.Internal
  public void modify(@NotNull Runnable runnable) {
    try {
      myMuting.incrementAndGet();
      runnable.run();
    }
    finally {
      // Runs in finally so an exception thrown by the block cannot leave modifications permanently
      // allowed.
      myMuting.decrementAndGet();
    }
  }

  /**
   * Checks for unexpected modifications. Throws in internal mode and logs an error otherwise;
   * allowed modifications increment the modification count.
   */
  protected void checkAndTrackModification() {
    // A change is rejected only when the source is registered and no modify block is active.
    // Unregistered sources and muted changes both just increment the count.
    if (myMuting.get() <= 0 && myRegistered) {
      String name = myName != null ? myName : (myUniqueId != null ? myUniqueId : "<unnamed>");
      String message = "Unexpected attempt to modify data source (" + name + ")";
      // In internal mode the throw stops the caller before it applies its change, so setGroupName
      // leaves the old group in place. Otherwise the error is logged and the caller still
      // proceeds, but the modification count is not incremented.
      if (ApplicationManager.getApplication().isInternal()) throw new IllegalStateException(message);
      LOG.error(message);
    }
    else {
      incModificationCount();
    }
  }

  protected void setUniqueId(@Nullable String uniqueId) {
    // A null id is replaced with a fresh random UUID, so getUniqueId stays non-null.
    myUniqueId = uniqueId != null ? uniqueId : UUID.randomUUID().toString();
  }

  @Override
  @NotNull
  public String getUniqueId() {
    return myUniqueId;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  @Override
  @Nullable
  public String getComment() {
    return myComment;
  }

  public void setComment(@Nullable String comment) {
    myComment = comment;
  }

  @Override
  @Nullable
  public String getGroupName() {
    return myGroupName;
  }

  public void setGroupName(@Nullable String groupName) {
    groupName = sanitizeGroupName(groupName);
    // Sanitizing before comparing means values such as "a//b/" and "a/b" are treated as the same
    // group, and they neither trigger the guard nor count as a change.
    if (Objects.equals(myGroupName, groupName)) return;
    checkAndTrackModification();

    myGroupName = groupName;
  }

  @Override
  public boolean isGlobal() {
    return false;
  }

  @Override
  @NotNull
  public abstract DasModel getModel();

  protected void notifyModelReplaced(@Nullable BasicModel oldModel, @Nullable BasicModel newModel) {
    notifyChange(listener -> listener.onModelReplaced(this, oldModel, newModel));
  }

  @Override
  public final boolean equals(Object o) {
    // Identity equality, kept final so subclasses cannot make two distinct sources compare equal.
    return this == o;
  }

  @Override
  public final int hashCode() {
    return super.hashCode();
  }

  @Override
  @NotNull
  public String toString() {
    return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + ": " + getName();
  }

  public interface Listener extends EventListener {
    void onModelReplaced(@NotNull RawDataSource source, @Nullable BasicModel oldModel, @Nullable BasicModel newModel);
  }

  @Nullable
  static String sanitizeGroupName(@Nullable String name) {
    // Collapses each run of slashes, together with any whitespace after them, into a single "/",
    // then strips one leading and one trailing slash. For example, "/a/ /b/" becomes "a/b". A
    // result that is an empty string, such as from "/", becomes null.
    return name == null ? null : StringUtil.nullize(StringUtil.trimStart(StringUtil.trimEnd(name.replaceAll("(?:/\\s*)+", "/"), "/"), "/"));
  }

  private static void notifyChange(Consumer<Listener> caller) {
    // syncPublisher delivers the call to every subscribed listener before this method returns.
    caller.accept(ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC));
  }
}
