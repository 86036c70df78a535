package app.di.contracts

/**
 * Marker interface with no members; MessageStore is bound to it in messageModule.
 */
interface MessageSource
