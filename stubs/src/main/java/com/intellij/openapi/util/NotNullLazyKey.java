// Stand-in for the platform's NotNullLazyKey: a key of user data whose value is made from its holder on first use and then kept there.
package com.intellij.openapi.util;

import java.util.function.Function;

public final class NotNullLazyKey<T, H extends UserDataHolder> extends Key<T> {
  private final Function<? super H, ? extends T> myFunction;

  private NotNullLazyKey(String name, Function<? super H, ? extends T> function) {
    super(name);
    myFunction = function;
  }

  public static <T, H extends UserDataHolder> NotNullLazyKey<T, H> createLazyKey(String name, Function<? super H, ? extends T> function) {
    return new NotNullLazyKey<>(name, function);
  }

  public T getValue(H holder) {
    synchronized (holder) {
      T value = holder.getUserData(this);
      if (value == null) {
        value = myFunction.apply(holder);
        holder.putUserData(this, value);
      }
      return value;
    }
  }
}
