package app.inject

/**
 * Looks up the root scope on every call; nothing is cached here.
 */
fun getRootScope() = q.d.b.d.a.a().a
