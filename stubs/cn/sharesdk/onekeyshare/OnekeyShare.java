/*
 * Stand-in for ShareSDK's one-key share dialog (its social networks can't be reached here):
 * show() hands the title, the text with the url and the image file to Android's own share
 * sheet. What it can't carry is taken and dropped.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.io.File;

public class OnekeyShare {
	private String mTitle;
	private String mText;
	private String mUrl;
	private File mImage;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		mText = text;
	}

	public void setImagePath(String imagePath) {
		mImage = new File(imagePath);
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, mTitle)
				.putExtra(Intent.EXTRA_TEXT, mText + " " + mUrl);
		if (mImage.isFile())
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mImage));
		context.startActivity(Intent.createChooser(send, mTitle));
	}
}
