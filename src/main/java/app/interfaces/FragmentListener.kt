package app.interfaces

/**
 * Implemented by the fragments that show a web page in a tab.
 */
interface FragmentListener
