/*
 * Provides a project-level service that owns a private message bus, separate from the project's
 * own bus. Request, response and audit messages published on that bus are forwarded to extensions
 * registered at three extension points. newDataBusChild builds child buses whose parent is this
 * bus. A shared use count keeps the private bus alive until the service and every child have been
 * released, and all releases are tied to the project's message bus so closing the project frees
 * everything.
 */
package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusFactory;
import com.intellij.util.messages.MessageBusOwner;
import com.intellij.util.messages.impl.PluginListenerDescriptor;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

@Service(Service.Level.PROJECT)
public final class DataBus {
  /**
   * The multicasters below receive getExtensionList as a supplier rather than a fixed list, so the
   * set of extensions is read when a message is dispatched and not frozen at construction.
   */
  private static final ExtensionPointName<DataConsumer> CONSUMER_EP = new ExtensionPointName<>("com.intellij.database.dataConsumer");
  private static final ExtensionPointName<DataProducer> PRODUCER_EP = new ExtensionPointName<>("com.intellij.database.dataProducer");
  private static final ExtensionPointName<DataAuditor> AUDITOR_EP = new ExtensionPointName<>("com.intellij.database.dataAuditor");

  private final MessageBus myMessageBus;
  /**
   * Counts live holders of myMessageBus: one for the service itself plus one per child bus. For
   * example, the service with two children gives 3, and the bus is disposed only when all three
   * have been released.
   */
  private final AtomicInteger myUseCount = new AtomicInteger();

  DataBus(@NotNull Project project) {
    // The owner rejects declarative listener creation by throwing, and reports the bus as disposed
    // once the project is.
    myMessageBus = MessageBusFactory.newMessageBus(new MessageBusOwner() {
      @Override
      public @NotNull Object createListener(@NotNull PluginListenerDescriptor descriptor) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean isDisposed() {
        return project.isDisposed();
      }

      @Override
      public String toString() {
        return DataBus.this.toString();
      }
    });
    // Registers the service's own use, so disposing the project's message bus releases it even if
    // no child was ever made.
    Disposer.register(project.getMessageBus(), newUseCountDisposable());
    // These three connections have no explicit disposable, so they stay subscribed for as long as
    // myMessageBus lives.
    myMessageBus.connect().subscribe(DatabaseTopics.RESPONSE_TOPIC,
                                     EventDispatcher.createMulticaster(DataConsumer.class, CONSUMER_EP::getExtensionList));
    myMessageBus.connect().subscribe(DatabaseTopics.REQUEST_TOPIC,
                                     EventDispatcher.createMulticaster(DataProducer.class, PRODUCER_EP::getExtensionList));
    myMessageBus.connect().subscribe(DatabaseTopics.AUDIT_TOPIC,
                                     EventDispatcher.createMulticaster(DataAuditor.class, AUDITOR_EP::getExtensionList));
  }

  /**
   * shortCircuit casts a Consuming to this type, so any Consuming passed there must also implement
   * Producing or the cast throws ClassCastException.
   */
  public interface Producing {
    DataConsumer getDataConsumer();

    DataAuditor getDataAuditor();

    void addProducer(@NotNull DataProducer consumer);

    void beforeProducerRemove(@NotNull DataProducer consumer);

    void afterProducerRemove(@NotNull DataProducer consumer);
  }


  public interface Consuming {
    Consuming filterFor(@NotNull DataRequest.Owner owner);

    DataProducer getDataProducer();

    void addConsumer(@NotNull DataConsumer consumer);

    void addAuditor(@NotNull DataAuditor auditor);
  }

  /**
   * Looking up the service creates it on first use, which also sets up the forwarding
   * subscriptions in the constructor.
   */
  private static MessageBus getDataBusInner(@NotNull Project project) {
    return project.getService(DataBus.class).myMessageBus;
  }

  @NotNull
  public static MessageBus newDataBusChild(@NotNull Project project, @NotNull String title, @NotNull Disposable parentDisposable) {
    // Passing getDataBusInner(project) as the parent makes the new bus a child of the service's
    // private bus.
    MessageBus messageBus = MessageBusFactory.getInstance().createMessageBus(new MessageBusOwner() {
      @Override
      public @NotNull Object createListener(@NotNull PluginListenerDescriptor descriptor) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean isDisposed() {return project.isDisposed();}

      @Override
      public String toString() {
        return title;
      }
    }, getDataBusInner(project));
    // Each child adds one to the use count, and both this disposable and the child bus are
    // released when parentDisposable is disposed.
    Disposable useCountDisposer = project.getService(DataBus.class).newUseCountDisposable();
    Disposer.register(parentDisposable, useCountDisposer);
    Disposer.register(parentDisposable, messageBus);
    // This disposes parentDisposable with the project, so the child and its use are released with
    // the project even if the caller never disposes it; its owner stays the caller's.
    Disposer.register(project.getMessageBus(), () -> Disposer.dispose(parentDisposable));
    return messageBus;
  }

  /**
   * Increments right away; the count stays balanced only if every returned disposable is
   * eventually disposed, and the one that brings it to zero disposes myMessageBus.
   */
  private @NotNull Disposable newUseCountDisposable() {
    myUseCount.incrementAndGet();
    return new Disposable() {
      @Override
      public void dispose() {
        if (myUseCount.decrementAndGet() == 0) {
          Disposer.dispose(myMessageBus);
        }
      }
    };
  }

  public static @NotNull Producing shortCircuit(@NotNull Consuming messageBus) {
    return (Producing)messageBus;
  }

  /**
   * Subscribes the auditor directly on the root bus, with the connection ending when disposable is
   * disposed.
   */
  public static void addRootAuditor(@NotNull Project project, DataAuditor auditor, Disposable disposable) {
    getDataBusInner(project).connect(disposable).subscribe(DatabaseTopics.AUDIT_TOPIC, auditor);
  }

  /**
   * Exposes the private bus for tests; production code goes through newDataBusChild or
   * addRootAuditor.
   */
  @TestOnly
  @NotNull
  public static MessageBus getDataBus(@NotNull Project project) {
    return getDataBusInner(project);
  }
}
