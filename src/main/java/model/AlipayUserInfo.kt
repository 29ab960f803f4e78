package model

/** The Alipay account bound for withdrawal, as the server shows it (masked account id). */
class AlipayUserInfo(val accountIdMask: String) {
    val userId get() = accountIdMask
    var nickName: String? = null
    var expireDate: String? = null
}
