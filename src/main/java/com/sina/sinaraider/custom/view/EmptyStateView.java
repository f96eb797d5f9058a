package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * Covers a page while its list loads, failed or came back empty. States: 0 loading, 1 load failed
 * (image, text and a reload button whose click goes to the listener given to attach, with the id
 * custom_load_fail_button), 2 hidden so the content shows, 3 no data (image and text).
 */
public class EmptyStateView extends FrameLayout {

    private final View loadingLayout;
    private final View messageLayout;
    private final ImageView imageView;
    private final TextView textView;
    private final View reloadButton;
    private CharSequence emptyText;
    /**
     * -1 matches no state and lasts only until the constructor's setState(0).
     */
    private int state = -1;

    public EmptyStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_load_view, this, true);
        loadingLayout = findViewById(R.id.custom_load_loading_layout);
        messageLayout = findViewById(R.id.custom_load_message_layout);
        imageView = (ImageView) findViewById(R.id.custom_load_image);
        textView = (TextView) findViewById(R.id.custom_load_text);
        reloadButton = findViewById(R.id.custom_load_fail_button);
        emptyText = context.getText(R.string.list_nodata);
        // Touches on the cover must not reach the content below it.
        setClickable(true);
        setState(0);
    }

    /**
     * Lays this view over the whole of parent; the reload button reports its clicks to listener.
     */
    public void attach(ViewGroup parent, View.OnClickListener listener) {
        // addView throws if the view already has a parent, so a second attach first takes it off
        // the old one.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Each attach replaces the reload listener, so only the latest caller hears the reload
        // clicks.
        reloadButton.setOnClickListener(listener);
    }

    /** The text shown when the list is empty (state 3). */
    public void setEmptyText(int resId) {
        emptyText = getContext().getText(resId);
        // While the cover is in another state, the new text is only kept, and it shows at the next
        // setState(3).
        if (state == 3) {
            textView.setText(emptyText);
        }
    }

    /** The image shown above the text when loading failed or found nothing. */
    public void setFailImage(int resId) {
        imageView.setImageResource(resId);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                // State 0 hides the message layout, so nothing from an earlier fail or empty state
                // shows under the progress.
                setVisibility(VISIBLE);
                loadingLayout.setVisibility(VISIBLE);
                messageLayout.setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                messageLayout.setVisibility(VISIBLE);
                // This overwrites the empty text; case 3 sets it again from emptyText, so
                // switching between the two keeps each text right.
                textView.setText(R.string.custom_load_fail_txt);
                reloadButton.setVisibility(VISIBLE);
                break;
            case 3:
                setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                messageLayout.setVisibility(VISIBLE);
                textView.setText(emptyText);
                reloadButton.setVisibility(GONE);
                break;
            // State 2 and any other value hide the whole cover and leave the inner layouts as they
            // were.
            default:
                setVisibility(GONE);
                break;
        }
    }
}
