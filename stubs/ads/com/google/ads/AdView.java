// Stand-in for the ad SDK's banner view: it serves no ads. Every load tells the listener that
// no ad came (NO_FILL). It is an empty View of the banner's size, so it can sit in a layout;
// its grey background marks where the banner would be.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize size;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.GRAY);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
				resolveSize((int) (size.height * density), heightMeasureSpec));
	}
}
