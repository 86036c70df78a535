package app.main

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException

/** MIME type of a picked URI: the resolver's, else the one of its file extension. */
fun mimeTypeOf(uri: Uri, resolver: ContentResolver): String? =
    resolver.getType(uri) ?: MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase())

/** The cache folder whose files are deleted once uploaded. */
fun uploadsDirectory(context: Context): File = File(context.cacheDir, "uploads").apply { mkdirs() }

/** A local file with the URI's content: the file itself, or a copy in the uploads folder. */
fun fileFromUri(uri: Uri, context: Context): File? {
    if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path?.let { File(it) }
    val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    } ?: uri.lastPathSegment ?: return null
    val file = File(uploadsDirectory(context), File(name).name)
    return try {
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
            file
        }
    } catch (e: IOException) {
        null
    }
}

/** The file path the media store keeps for the URI, if any. */
fun pathFromUri(uri: Uri, context: Context): String? = try {
    context.contentResolver.query(uri, arrayOf("_data"), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    }
} catch (e: Exception) {
    null
}
