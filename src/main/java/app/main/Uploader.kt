/*
 * Marker interface with no members, implemented by FileUploader.
 */
package app.main

interface Uploader
