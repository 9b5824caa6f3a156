/*
 * A WebView chrome client that overrides nothing and keeps all default behavior.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.webkit.WebChromeClient;

public class TopicClient extends WebChromeClient{
}
