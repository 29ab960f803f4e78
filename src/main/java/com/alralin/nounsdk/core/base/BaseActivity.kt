package com.alralin.nounsdk.core.base

import android.support.v7.app.AppCompatActivity

/** Base of the SDK's screens that host support fragments. */
abstract class BaseActivity : AppCompatActivity()
