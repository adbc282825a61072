// Stand-in for the features trainer's UI message bundle (messages/LearnBundle.properties).
package training.learn

import com.intellij.DynamicBundle

object LearnBundle : DynamicBundle("messages.LearnBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
