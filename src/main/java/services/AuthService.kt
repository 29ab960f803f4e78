package services

import auth.AuthCallback

/** One way of signing in (or out) that ends with the user's info. */
interface AuthService {
    fun authAndGetUserInfo(callback: AuthCallback?)
}
