/*
 * Shows the site's access page inside a dialog by adding a web fragment to the dialog's own view.
 * It links that page's presenter to the activity's login handler through a LiveData event, so a
 * login reported by the page reaches the activity.
 */
package net.wellavik.empresas.screens.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import app.main.UrlPaths
import app.util.once.ConsumeOnce
import app.webview.MainWebPresenter
import app.webview.WebViewFragment

/**
 * The site's access page over the tabs; a login inside it dismisses it (see MainActivity.LoginHandler).
 */
class LoginDialog : DialogFragment() {

    /**
     * The generated id lets the child fragment transaction below target this frame.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as MainActivity
        val fragment = WebViewFragment.newInstance(activity, UrlPaths.accessPath)
        val loginState = MutableLiveData<ConsumeOnce<Boolean>>()
        // Observed with the dialog as lifecycle owner, so events stop reaching the handler once
        // the dialog is destroyed.
        loginState.observe(this, MainActivity.LoginHandler(activity))
        (fragment.presenter as MainWebPresenter).loginState = loginState
        // The presenter's loginState is set before the fragment is added, so the page has its
        // LiveData from the start.
        childFragmentManager.beginTransaction().add(view.id, fragment).commit()
    }
}
