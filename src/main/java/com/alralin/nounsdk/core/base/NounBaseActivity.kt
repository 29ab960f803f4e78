package com.alralin.nounsdk.core.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View

/** Sets the page's layout (a layout id or a View) and hosts its fragments. */
abstract class NounBaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Any

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = getLayoutId()
        if (layout is View) setContentView(layout) else setContentView(layout as Int)
    }

    fun showFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }
}
