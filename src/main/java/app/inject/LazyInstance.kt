package app.inject

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves an instance of [clazz] from the container each time it is invoked.
 */
class LazyInstance(private val clazz: Class<*>, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?)
            : () -> Any? {

    /**
     * Repeats the lookup once when the first one gives no instance.
     */
    override operator fun invoke(): Any? = getRootScope().get<Any?>(clazz.kotlin, qualifier, parameters) ?:
                                       getRootScope().get<Any?>(clazz.kotlin, qualifier, parameters)
}
