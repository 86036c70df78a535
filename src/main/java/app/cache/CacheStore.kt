package app.cache

/**
 * Single app-wide store handed to the upload presenter; it holds no state of its own yet.
 */
class CacheStore
