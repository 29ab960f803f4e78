package com.alralin.nounsdk.proguard.bridge

import unnamed.ShowModalMethod

/** The luckycat name of the page's confirm dialog. */
class ShowDialogMethod : ShowModalMethod() {
    override fun getName() = "luckycatShowDialog"
}
