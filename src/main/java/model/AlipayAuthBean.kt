package model

/** What Alipay's authorisation answered: the user's Alipay id and the one-time auth code. */
class AlipayAuthBean(val alipayUid: String, val authCode: String)
