package kotlinx.android.synthetic.main.fragment_webview

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import `in`.co.weddings.empresas.R

// The view properties of layout/fragment_webview.xml that the synthetic import provides.

val Fragment.toolbar: Toolbar
    get() = requireView().findViewById(R.id.toolbar)

val Fragment.appbar: AppBarLayout
    get() = requireView().findViewById(R.id.appbar)
