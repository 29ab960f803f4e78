/*
 * Red-packet setting that answers whether the red packet is shown automatically.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

interface IRedPacketConfig {
    fun autoShowRedPacket(): Boolean
}
