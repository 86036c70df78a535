package app.inject

/**
 * Resolves an instance of [clazz] from the container each time it is invoked.
 */
class LazyInstance(private val clazz: Class<*>, private val qualifier: q.d.b.k.a?, private val parameters: (() -> Any)?)
            : () -> Any? {

    /**
     * Repeats the lookup once when the first one gives no instance.
     */
    override operator fun invoke(): Any? = getRootScope().a(clazz.kotlin, qualifier, parameters) ?:
                                       getRootScope().a(clazz.kotlin, qualifier, parameters)
}
