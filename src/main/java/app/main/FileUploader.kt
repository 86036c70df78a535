/*
 * Sends a file to the upload endpoint through the shared data service. First, it tells the web
 * page the name it will use. A file name is used only when it contains a quoted part longer than
 * one character. Only then does it get an id with a numeric suffix. When fileName is null, nothing
 * is sent or uploaded.
 */
package app.main

import app.api.DataServiceProvider
import net.wellavik.empresas.commons.legacycode.api.models.UploadResponse
import net.wellavik.empresas.helpers.ObservableWebView
import retrofit.Callback
import retrofit.mime.TypedFile
import java.io.File

class FileUploader : Uploader {

    fun uploadFile(type: String?, file: File?, fileName: String?, uploadUrl: String?, observableWebView: ObservableWebView, callback: Callback<UploadResponse>?) {
        val service = DataServiceProvider.dataService
        val typedFile = TypedFile(type, file)
        var id: String? = null

        if(fileName != null) {
            // For example, "add('photo')" splits into "add(", "photo" and ")". The name is "photo"
            // and the id becomes something like "photo-37". The suffix ranges from 0 to 100.
            val validatedName = fileName.split("'".toRegex())
            val name = if(validatedName.size > 1) validatedName[1] else ""

            if(name.length > 1) {
                // Append a random suffix so the name shown in the page is unique
                id = name + "-" + Math.ceil(Math.random() * 100).toInt()
                // replace swaps every occurrence of the name, not just the quoted one.
                observableWebView.sendMessage(fileName.replace(name, id))
            }else {
                observableWebView.sendMessage(fileName)
            }

            // id stays null when no usable quoted name was found.
            service.appUploader(typedFile, uploadUrl, id, callback)
        }
    }
}
