/*
 * Serves mocked HTTP responses from app assets when a matching file exists, and otherwise passes
 * the request on unchanged. The request's host and path segments are walked as nested asset
 * folders, and a folder named "x" can stand in for any segment. The last folder must hold a file
 * named after the lowercased HTTP method. That JSON file either asks to skip mocking or gives a
 * status code, error and success texts and an optional delay, from which a JSON response is built.
 */
package unnamed

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URI
import java.util.Locale
import org.json.JSONObject
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

class LocalAssetInterceptor(private val context: Context) : Interceptor {
	companion object {
	}

	private fun getDelay(jsonObject: JSONObject) =
		if (jsonObject.has("delay")) {
			jsonObject.getLong("delay")
		} else {
			0
		}

	private fun readAsset(filePath: String): String {
		val asset = context.assets.open(filePath)
		val responseStringBuilder = StringBuilder()
		BufferedReader(InputStreamReader(asset)).use { reader ->
			var line = reader.readLine()
			while (line != null) {
				responseStringBuilder.appendLine(line)
				line = reader.readLine()
			}
		}

		return responseStringBuilder.toString()
	}

	/**
	 * Codes below 200 or from 300 up take the "error" text; 2xx codes take the "success" text.
	 */
	private fun getResponseMessage(code: Int, jsonObject: JSONObject) =
		if (200 > code || 300 <= code) {
			jsonObject.getString("error")
		} else {
			jsonObject.getString("success")
		}

	// An "x" folder matches any path segment that has no folder of its own
	private fun findAssetPath(parentPath: String, child: String): String? {
		val items = context.assets.list(parentPath)?.toList() ?: listOf()
		return if (items.contains(child)) {
			"$parentPath/$child"
		} else if (items.contains("x")) {
			"$parentPath/x"
		} else null
	}

	private fun resolveMockFile(fileName: String, uri: URI): String? {
		var parent: String? = uri.authority
		var path = uri.path.split("/").filter { it.isNotBlank() }
		path.forEach { item ->
			if (parent == null) return null
			parent = findAssetPath(parent!!, item)
		}

		if (parent == null) return null

		val files = context.assets.list(parent!!)?.toList() ?: listOf()
		files.forEach { file ->
			if (fileName == file) return "$parent/$fileName"
		}

		return null
	}

	/**
	 * The chosen message is both the status message and the JSON body, so callers receive the
	 * mock's error or success text as the body.
	 */
	private fun buildResponse(code: Int, message: String, chain: Interceptor.Chain) =
		Response.Builder()
			.code(code)
			.message(message)
			.request(chain.request())
			.protocol(Protocol.HTTP_1_0)
			.body(ResponseBody.create(MediaType.parse("application/json"), message.toByteArray(Charsets.UTF_8)))
			.addHeader("content-type", "application/json")
			.build()

	private fun proceed(chain: Interceptor.Chain) = chain.proceed(chain.request())

	private fun parseJson(json: String) = JSONObject(json)

	override fun intercept(chain: Interceptor.Chain): Response {
		val methodUrl = chain.request().method().lowercase(Locale.ROOT)
		val url = chain.request().url().uri()

		val path = resolveMockFile("${methodUrl}.json", url)
		if (path !== null) {
			try {
				return parseJson(readAsset(path)).let { jsonObject ->
					if (jsonObject.getBoolean("skip")) {
						proceed(chain)
					} else {
						val code = jsonObject.getInt("code")
						val message = getResponseMessage(code, jsonObject)
						// This blocks the interceptor thread to simulate latency, for the "delay"
						// milliseconds or 0 when the key is absent.
						Thread.sleep(getDelay(jsonObject))
						buildResponse(code, message, chain)
					}
				}
			} catch (exception: IOException) {
				return proceed(chain)
			}
		}

		return proceed(chain)
	}

}
