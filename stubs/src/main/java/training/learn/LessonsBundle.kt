// Stand-in for the features trainer's message bundle of its common lessons (messages/LessonsBundle.properties).
package training.learn

import com.intellij.DynamicBundle

object LessonsBundle : DynamicBundle("messages.LessonsBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
