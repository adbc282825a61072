// Stand-in for the features trainer's lesson helpers: the product name lessons show (from the platform prefix).
package training.dsl

import com.intellij.util.PlatformUtils

object LessonUtil {
  val productName: String
    get() = PlatformUtils.getPlatformPrefix()
}
