// Stand-in for the Pangrowth SDK's ad providers, one per ad SDK flavour (obfuscated names kept; not the vendor's code).
package com.bytedance.pangrowth.ad

import android.content.Context

abstract class a_2(val context: Context)

/** Mediation. */
class d_2(context: Context) : a_2(context)

/** Ohayoo. */
class f_2(context: Context) : a_2(context)

/** Open ad SDK. */
class h_2(context: Context) : a_2(context)

/** OPPO. */
class j_2(context: Context) : a_2(context)
