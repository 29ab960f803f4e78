package kotlinx.android.synthetic.main.noun_activity_home

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.alralin.nounsdk.noun_lite.R

// The views of layout noun_activity_home, as Kotlin Android Extensions would give them.
val Activity.vp: ViewPager get() = findViewById(R.id.vp)
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
