/*
 * Controls the article web view and an overlay with a spinning loading image that covers it while
 * a page loads. loadContent records the address in currentUrl, shows the overlay and the web view,
 * and starts the load. The client then runs articleScript through ShowContentTask, which calls
 * hideOverlay only if currentUrl has not changed in the meantime. hideWebView hides both views
 * again when the menu is used. overlayShown lets each fade run only while the overlay is up, and
 * hidden is the flag that MenuItemClickListener reads through isHidden.
 */
package app.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lv.welsalix.sportacentrs.R;

public class WebViewController {

	WebView webView;
	public RelativeLayout overlay;

	private ImageView loadingImage;

	/**
	 * True from loadContent until the next hideOverlay or hideWebView, so the overlay fade-out
	 * runs only once per load.
	 */
	public boolean overlayShown = false;

	/**
	 * Shorter script that keeps the article block and appends the original-article link, without
	 * the object and video handling; its link placeholder is %@.
	 */
	public String simpleScript;

	// Reduces the page to the article, turns videos into links and appends a
	// link to the original; "acrgafwecwef" is replaced by the article address
	public String articleScript;

	Activity activity;

	/**
	 * Set true by hideOverlay and false by hideWebView.
	 */
	public boolean hidden = false;

	private Animation spinAnimation;

	/**
	 * Address from the latest loadContent call. ShowContentTask compares it with the address it
	 * saw at start so that a stale page does not hide the overlay.
	 */
	String currentUrl = "";

	public WebViewController(Activity activity, WebView webView,
			RelativeLayout overlay, ImageView loadingImage) {
		this.activity = activity;
		this.webView = webView;
		this.overlay = overlay;
		this.loadingImage = loadingImage;

		// Takes the first element with class zina, drops its last child if that child is a
		// paragraph, and appends a link paragraph. It sizes the first iframe unless its class is
		// videoPlayer, then replaces the whole body with the zina content in a word-wrapping div.
		simpleScript = "javascript:var zina = document.getElementsByClassName(\"zina\");"
				+ "var childNode = zina[0].lastElementChild;"
				+ "if(childNode.nodeName == 'P') zina[0].removeChild(childNode);"
				+ "var divtest = document.createElement('p');"
				+ "divtest.innerHTML = \"<p><a href='%@'>Saite uz oriģinālrakstu</a></p>\";"
				+ "zina[0].appendChild(divtest);"
				+ "var iframe = zina[0].getElementsByTagName('iframe');"
				+ "if(iframe[0]!=null && iframe[0].className!='videoPlayer')"
				+ "{ iframe[0].height='210'; iframe[0].width='100%%';"
				+ "}"
				+ "document.body.innerHTML = \"<div style='word-wrap: break-word;' class='zina'>\"+zina[0].innerHTML+\"</div>\";";

		// Takes the same steps as simpleScript, plus the following. Flash objects whose embed
		// source mentions youtube become video links, and other flash objects are set to 288 by
		// 188. Objects and iframes are first copied into arrays because replaceChild changes the
		// live collections. Iframes with youtube sources or class videoPlayer become video links,
		// with /embed/ turned into /v/; all other iframes get height 210.
		articleScript = "javascript:"
				+ "var zina = document.getElementsByClassName(\"zina\");"
				+ " var objects = zina[0].getElementsByTagName('object');"
				+ " var lenght = objects.length;"
				+ " var array = new Array();"
				+ " for (var i = 0; i < lenght; i++) {"
				+ "array[i]=objects[i];"
				+ "}"
				+ " for (var i = 0; i < array.length; i++) { "
				+ " var embed = array[i].getElementsByTagName('embed');"
				+ " if(embed[0].type.indexOf('shockwave-flash') != -1){"
				+ "if(embed[0].src.indexOf('youtube') != -1){ "
				+ " var theNewChild=document.createElement('new'+i);"
				+ " var address = embed[0].src;"
				+ " theNewChild.innerHTML=\"<p><a href=\"+address+\">Skatīties video</a></p>\"; "
				+ " zina[0].replaceChild(theNewChild, array[i]); ; "
				+ " } else{"
				+ "array[i].height='188'; array[i].width='288'; embed[0].height='188'; embed[0].width='288';"
				+ "}" + " } "
				+ "} "
				+ "var childNode = zina[0].lastElementChild; "
				+ "if(childNode.nodeName == 'P') zina[0].removeChild(childNode);  "
				+ "var divtest = document.createElement('p'); "
				+ "divtest.innerHTML = \"<p><a href='acrgafwecwef'>Saite uz oriģinālrakstu</a></p>\"; "
				+ "zina[0].appendChild(divtest); "
				+ "var iframe = zina[0].getElementsByTagName('iframe'); "
				+ "var lenght_frame = iframe.length; "
				+ "var array_frame = new Array(); "
				+ "for (var i = 0; i < lenght_frame; i++) {"
				+ "array_frame[i]=iframe[i];"
				+ "}"
				+ "for (var i = 0; i < array_frame.length; i++) { "
				+ "if(array_frame[i]!=null && array_frame[i].className!='videoPlayer'){ "
				+ "if(array_frame[i].src.indexOf('youtube') != -1){"
				+ "var theNewChild=document.createElement('newww'+i);"
				+ "var address = array_frame[i].src;"
				+ "address = address.replace('/embed/','/v/');"
				+ "theNewChild.innerHTML=\"<p><a href=\"+address+\">Skatīties video</a></p>\";"
				+ "zina[0].replaceChild(theNewChild, array_frame[i]);"
				+ "}else{"
				+ "array_frame[i].height='210'; array_frame[i].width='100%%';}}else{"
				+ "var theNewChild=document.createElement('newww'+i);"
				+ "var address = array_frame[i].src;"
				+ "address = address.replace('/embed/','/v/');"
				+ "theNewChild.innerHTML=\"<p><a href=\"+address+\">Skatīties video</a></p>\";"
				+ "zina[0].replaceChild(theNewChild, array_frame[i]);}} "
				+ "document.body.innerHTML = \"<div style='word-wrap: break-word;' class='zina'>\"+zina[0].innerHTML+\"</div>\";";

		// Repeats without end, so the spinner keeps turning for as long as a page load takes.
		spinAnimation = AnimationUtils
				.loadAnimation(activity, R.anim.rotation_animation);
		spinAnimation.setRepeatCount(Animation.INFINITE);
	}

	public void hideOverlay() {
		if (overlayShown) {
			// Fades the overlay from opaque to clear over 300 ms while its visibility is set to
			// GONE.
			Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
			animation1.setDuration(300);
			overlay.startAnimation(animation1);
			overlay.setVisibility(View.GONE);
			overlayShown = false;
		}
		// Set even when the overlay was already down.
		hidden = true;

	}

	public void loadContent(String url) {
		currentUrl = url;

		Log.d("asdasdk", "loadContent : " + currentUrl);
		// The client is set before every load, so onPageFinished is always handled against the
		// currentUrl recorded just above.
		webView.setWebViewClient(new ContentWebViewClient(this));

		loadingImage.startAnimation(spinAnimation);
		overlay.setVisibility(View.VISIBLE);
		overlayShown = true;
		webView.setVisibility(View.VISIBLE);

		webView.loadUrl(url);

	}

	public void hideWebView() {
		// The view is set to GONE first, then a 200 ms fade is started on it.
		webView.setVisibility(View.GONE);
		Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
		animation1.setDuration(200);
		webView.startAnimation(animation1);

		if (overlayShown) {
			Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
			animation2.setDuration(300);
			overlay.startAnimation(animation2);
			overlay.setVisibility(View.GONE);

			overlayShown = false;
		}
		hidden = false;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isOverlayShown() {
		return overlayShown;
	}

	public void configureWebView() {
		// JavaScript must be on for the javascript: URLs that ShowContentTask loads after each
		// page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebViewClient(new ContentWebViewClient(this));
		int sdk = Build.VERSION.SDK_INT;
		Log.d("check_sdk_int", "rs : " + sdk);
		// From Honeycomb on, the web view renders with a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Opens a chooser for a plain-text mail to one address, with an empty subject and body; a
	 * failure to start it is logged.
	 */
	public void sendEmail(String address) {
		try
		{
			Intent i = new Intent(Intent.ACTION_SEND);
			String[] addresses = new String[] {address};
			i.putExtra(Intent.EXTRA_EMAIL, addresses);
			i.putExtra(Intent.EXTRA_SUBJECT, "");
			i.putExtra(Intent.EXTRA_TEXT, "");
			i.setType("text/plain");
			activity.startActivity(Intent.createChooser(i, "Send mail..."));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
