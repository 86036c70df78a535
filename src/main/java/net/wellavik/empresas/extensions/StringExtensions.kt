package net.wellavik.empresas.extensions

/**
 * True when the text is neither null nor empty.
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
