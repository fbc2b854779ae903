/*
 * Shows a gold splash screen with a progress bar, and a full-screen WebView. The bar is a 200dp
 * white track whose brown fill is scaled by progress. The WebView screen reuses a WebView the
 * caller already holds, or else builds one, starts loading url and passes it to onWebViewCreated
 * so the caller can keep it.
 */
package com.velrivex.app

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun SplashWithProgress(progress: Float) {
    Column(Modifier.fillMaxSize().background(Color(0xFFFFD700)), Arrangement.Center, Alignment.CenterHorizontally) {
        BasicText("DemoApp")
        Box(Modifier.size(200.dp, 8.dp).background(Color.White)) {
            // Progress is taken as a fraction: 0.5 gives a 100dp fill inside the 200dp track.
            Box(Modifier.size(200.dp * progress, 8.dp).background(Color(0xFF5D4037)))
        }
    }
}

@Composable
fun WebViewScreen(url: String, onWebViewCreated: (WebView) -> Unit, webView: WebView?, onLoadFinished: () -> Unit) {
    AndroidView(modifier = Modifier.fillMaxSize(), factory = { context ->
        webView ?: WebView(context).apply {
            webViewClient = object : WebViewClient() {
                // Fires at the end of every page load, not only the first.
                override fun onPageFinished(view: WebView?, url: String?) = onLoadFinished()
            }
            loadUrl(url)
            onWebViewCreated(this)
        }
    })
}
