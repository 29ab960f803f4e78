/*
 * IWxPendant: a pendant that hands out its view and can be asked to refresh.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

interface IWxPendant : IPendantView, IRefreshable
