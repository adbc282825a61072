// Stand-in for the features trainer's resource loader.
package training.util

import java.io.InputStream

object DataLoader {
  fun getResourceAsStream(path: String, classLoader: ClassLoader): InputStream =
    classLoader.getResourceAsStream(path) ?: throw IllegalArgumentException("no resource $path")
}
