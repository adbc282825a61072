package com.intellij.database;

import com.intellij.idea.Descriptors;
import com.intellij.idea.Instances;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An extension point whose extensions serve one DBMS each: {@code <name dbms="SQLITE" implementationClass="..."/>}
 * in the plug-in descriptors, {@code dbms} naming a {@link Dbms}; an extension without one serves every DBMS.
 */
public class DbmsExtension<T> {
  private final String myName;
  private final Map<Descriptors.Entry, Bean<T>> myBeans = new ConcurrentHashMap<>();

  public DbmsExtension(@NotNull String epName) {
    myName = epName;
  }

  public @NotNull String getName() {
    return myName;
  }

  /** The extension registered for this DBMS, else the first one registered for any DBMS. */
  public T forDbms(@NotNull Dbms dbms) {
    List<T> all = allForDbms(dbms);
    return all.isEmpty() ? null : all.get(0);
  }

  /** The extensions registered for this DBMS, then those registered for any DBMS. */
  public @NotNull List<T> allForDbms(@NotNull Dbms dbms) {
    List<T> own = new ArrayList<>();
    List<T> any = new ArrayList<>();
    for (Bean<T> bean : allExtensions()) {
      if (bean.dbms == null) any.add(bean.getInstance());
      else if (bean.dbms == dbms) own.add(bean.getInstance());
    }
    own.addAll(any);
    return own;
  }

  /** Every registration of this point, in the descriptors' order. */
  public @NotNull List<Bean<T>> allExtensions() {
    List<Bean<T>> result = new ArrayList<>();
    for (Descriptors.Entry e : Descriptors.extensions.getOrDefault(myName, List.of())) {
      result.add(myBeans.computeIfAbsent(e, entry -> {
        Bean<T> bean = new Bean<>();
        String dbms = entry.attr("dbms");
        bean.dbms = dbms == null || dbms.isEmpty() ? null : Dbms.create(dbms);
        bean.implementationClass = entry.implementation();
        return bean;
      }));
    }
    return result;
  }

  /** One registration: the DBMS it serves (null: any) and its class, created once. */
  public static class Bean<T> {
    public @Nullable Dbms dbms;
    public String implementationClass;
    private volatile T myInstance;

    @SuppressWarnings("unchecked")
    public @NotNull T getInstance() {
      T instance = myInstance;
      if (instance == null) {
        synchronized (this) {
          if (myInstance == null) myInstance = (T)Instances.create(Instances.load(implementationClass), dbms);
          instance = myInstance;
        }
      }
      return instance;
    }
  }
}
