// Stand-in for the features trainer's property delegate that holds its value weakly.
package training.util

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakReferenceDelegator<T> {
  private var ref: WeakReference<T>? = null

  operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref?.get()

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
    ref = value?.let { WeakReference(it) }
  }
}
