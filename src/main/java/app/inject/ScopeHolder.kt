/*
 * Returns the Koin instance held by the global context, used for dependency resolution.
 */
package app.inject

import org.koin.core.context.GlobalContext

fun getRootScope() = GlobalContext.get().koin
