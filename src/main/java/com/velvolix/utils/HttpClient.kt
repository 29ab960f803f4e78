/*
 * Blocking HTTP helpers over URLConnection that run on the calling thread. Both get and post use
 * 8-second connect and read timeouts, set Referer to the request URL and then apply the caller's
 * headers, and return the response body as a string. Neither throws: any failure returns an empty
 * string, and post also returns an empty string for any status other than 200.
 */
package com.velvolix.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

object HttpClient {


    /**
     * http Get请求
     *
     * @param url
     * @return
     */
  @JvmOverloads
    operator fun get(
        url: String,
      header: Map<String, String> = emptyMap(),
    callback: ((String) -> Unit)? = null,
    ): String {
        // Caller headers are set after Referer, so a Referer entry in header replaces it.
        try {
          val urlStr = URL(url).openConnection()
            urlStr.connectTimeout = 8000
            urlStr.readTimeout = 8000
            urlStr.setRequestProperty("Referer", url)
          if (!header.isNullOrEmpty()) {
            header.forEach {
              urlStr.setRequestProperty(it.key, it.value)
            }
          }
            urlStr.connect()
            // The reader uses the platform default charset, not one taken from the response.
            val `in` = InputStreamReader(urlStr.getInputStream())
            val bufferedReader = BufferedReader(`in`)
            val stringBuilder = StringBuilder()
            var tmp: String? = null
            bufferedReader.use {
                // readLine strips line breaks, so a body "a\nb" comes back as "ab".
                while ((bufferedReader.readLine().also { tmp = it }) != null) {
                    stringBuilder.append(tmp)
                }
            }
          // The callback receives the request URL, not the body, and only after a successful read.
          callback?.invoke(url)
            return stringBuilder.toString()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after one of the catches above.
        return ""
    }


    /**
     * http post请求
     *
     * @param url
     * @param param
     * @return
     */
  @JvmOverloads
  fun post(
        url: String,
        param: String,
      header: Map<String, String> = emptyMap(),
        contentType: String = "application/json; charset=UTF-8",
    ): String {
        try {
          // A non-HTTP URL fails this cast and ends in the catch, returning an empty string.
          val httpURLConnection = URL(url).openConnection() as HttpURLConnection
            httpURLConnection.connectTimeout = 8000
            httpURLConnection.readTimeout = 8000
            httpURLConnection.requestMethod = "POST"

            httpURLConnection.useCaches = false
            httpURLConnection.setRequestProperty("Content-Type", contentType)
            httpURLConnection.setRequestProperty("Referer", url)
          if (!header.isNullOrEmpty()) {
            header.forEach {
              httpURLConnection.setRequestProperty(it.key, it.value)
            }
          }
            httpURLConnection.doOutput = true
            httpURLConnection.doInput = true;
            httpURLConnection.connect()


            //写入josn string
            val outputStream: OutputStream = httpURLConnection.outputStream
            // The body is always encoded as UTF-8, whatever charset contentType names.
            val requestContent = param.toByteArray(charset("UTF-8"))
            outputStream.write(requestContent)
            outputStream.flush()
            outputStream.close()

            // Reading responseCode sends the request and waits for the status line.
            val responseCode = httpURLConnection.responseCode
            // Only 200 returns the body; 201, 204 or any error status fall through to the empty
            // string.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return BufferedReader(InputStreamReader(httpURLConnection.inputStream)).use {
                    it.readText()
                }
            }
        } catch (e: Exception) {
            "准备返回数据Exception".logDebug()
            // The log helpers called around this have empty bodies, so println is the only output.
            println(e)
            "准备返回数据Exception:${e.message}".logUrl()
        } catch (e: Throwable) {
            "准备返回数据Throwable".logDebug()
            println(e)
            "准备返回数据Throwable:${e.message}".logUrl()
        }
        return ""
    }
}
