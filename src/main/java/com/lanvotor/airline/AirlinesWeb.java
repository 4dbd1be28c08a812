package com.lanvotor.airline;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the mobile site of the airline chosen in AirlinesActivity.
 */
public class AirlinesWeb extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);

		WebView wv = findViewById(R.id.wvDisplay);
		// The starting intent must carry a "url" extra; without it toString throws
		// NullPointerException.
		wv.loadUrl(getIntent().getCharSequenceExtra("url").toString());
	}
}
