package com.alralin.nounsdk.core.login.guide

/** RED_PACKET and WITHDRAW use LoginGuideDialog, IAAP uses LoginGuideDialogV2. */
enum class GuideStyle {
    RED_PACKET,
    WITHDRAW,
    IAAP
}
