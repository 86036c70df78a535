@file:JvmName("TypeNames")

package app.reflect

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/** Cache of fully qualified class names, keyed by [KClass]. */
val fullNameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

fun KClass<*>.getFullName(): String {
    return fullNameCache[this]
            ?: run {
                // On a miss the JVM name is stored; concurrent callers may both compute and store
                // it.
                return java.name.also { fullNameCache.put(this, it) }
            }
}
