package app.main

/**
 * Possible authentication states of the app.
 */

sealed class AuthStatus
