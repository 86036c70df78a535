/*
 * Dialog button listener whose onClick ignores the dialog and the button index and does nothing.
 */
package net.wellavik.empresas.screens.main

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
