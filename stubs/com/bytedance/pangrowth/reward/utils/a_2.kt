// Stand-in for the Pangrowth reward SDK's ad-SDK flavour enum (obfuscated name kept; not the vendor's code).
package com.bytedance.pangrowth.reward.utils

enum class a_2 {
    NONE,
    OHAYOO,
    MEDIATION,
    OPEN,
    OPPO
}
