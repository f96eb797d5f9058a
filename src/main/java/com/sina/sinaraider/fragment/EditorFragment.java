/*
 * Hosts a text editor that styles typed text with spans, sends the text when confirmed and lets
 * the user pick an image to upload. EditorTextWatcher records each edit's range into the fields
 * here and calls applySpans after every change. The confirm button passes non-empty text to
 * SendQaCallback. The image button opens the picker of an attacher obtained from QaManager, which
 * also receives activity results and takes the back key while it is showing. Leaving returns to
 * MainActivity and finishes this activity with a slide-out animation.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.custom.view.EditorSpan;
import com.sina.sinaraider.custom.view.EditorTextStyle;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.prompt.ActivityExitHelper;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.KeyboardHider;
import com.sina.sinaraider.usercredit.ImageUploadAttacher;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public final class EditorFragment extends BaseViewFragment implements View.OnClickListener {
    View blankView;
    EditText editText;
    EmptyStateView loadStateView;
    EditorTextStyle textStyle;
    AnswerDetailModel answerDetail;
    View titleLayout;
    ImageUploadAttacher uploadAttacher;
    String contentId;
    /**
     * spans holds the styles applied to the whole text, and newSpans holds styles applied only
     * from the last edit start when pendingStyleApply is set.
     */
    List<Object> spans;
    List<Object> newSpans;
    List<Object> unusedSpans;
    /**
     * changeStart, changeBefore, changeCount and textLength are written by EditorTextWatcher for
     * the latest edit.
     */
    int changeBefore;
    boolean pendingStyleApply;
    String lastText;
    String currentText;
    int changeStart;
    int changeCount;
    int textLength;
    protected TextWatcher textWatcher;

    /**
     * The watcher is created here so it already exists when initView attaches it to the EditText.
     */
    public EditorFragment() {
        textStyle = new EditorTextStyle();
        textWatcher = new EditorTextWatcher(this);
        pendingStyleApply = false;
        unusedSpans = new ArrayList<Object>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // This replaces the default uncaught-exception handler for every thread in the process,
        // not just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        overrideEnterAnimation();
        initSpans();
        onInitData();
        onInitListeners();
    }

    protected void overrideEnterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void initSpans() {
        if (getActivity().getIntent() != null) {
            contentId = getActivity().getIntent().getStringExtra("");
        }
        
        // spans is built only once and kept across calls, while newSpans is replaced with an empty
        // list each time.
        if (spans == null) {
        	spans = new ArrayList<Object>();
            spans.add(new ForegroundColorSpan(-8939009));
            spans.add(new RelativeSizeSpan(2.3F));
            spans.add(new EditorSpan());
        }
        newSpans = new ArrayList<Object>();
    }

    protected void onInitData() {}

    protected void onInitListeners() {}

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        if (!needCreateView()) {
            return rootView;
        }
        rootView = layoutinflater.inflate(getLayoutId(), viewgroup, false);
        initView(rootView);
        return rootView;
    }

    @Override
    protected void initView(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "Editor");
        
        view.findViewById(R.id.text_comfirm).setOnClickListener(this);
        view.findViewById(R.id.image_change).setOnClickListener(this);
        blankView = view.findViewById(R.id.blank);
        blankView.setOnTouchListener(new KeyboardHider(getActivity()));
        editText = (EditText) view.findViewById(R.id.editor);
        editText.addTextChangedListener(textWatcher);
        uploadAttacher = QaManager.getInstance().getUploadImageAttacher(getActivity(), new UploadListener(this));
    }

    /**
     * i is the text length and l is the number of inserted characters. With the flag set, each
     * newSpans entry covers changeStart to the end of the text. Otherwise, when characters were
     * inserted, each shared span is set over 0 to i. Setting a span that is already attached moves
     * it, so after typing c into ab each span covers 0 to 3. Pure deletions leave the spans as
     * they are.
     */
    protected void applySpans(Editable editable, int i, int j, int k, int l) {
        java.util.Iterator iterator;
        if (pendingStyleApply){
            iterator = newSpans.iterator();
            while (iterator.hasNext()) 
                editable.setSpan(iterator.next(), changeStart, i, 0x11);
            pendingStyleApply = false;
        }else if (l > 0) {
            iterator = spans.iterator();
            while (iterator.hasNext()) 
                editable.setSpan(iterator.next(), 0, i, 0x11);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.custom_load_fail_button == i) {
            // The state view is reset to 0 only while no answer detail is loaded.
            if (answerDetail == null) {
                loadStateView.setState(0);
            }
        } else if (R.id.text_comfirm == i) {
            String s = editText.getText().toString();
            // Empty text sends nothing, and each confirm creates a new SendQaCallback.
            if (s != null && s.length() > 0) {
                new SendQaCallback(this).send(s);
            }
        } else if (R.id.image_change == i && uploadAttacher != null) {
            uploadAttacher.openImagePicker();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean isBackHandled() {
        return uploadAttacher != null && uploadAttacher.isShowing();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean flag = false;
        // Key code 4 is the back key. It is consumed only to hide a showing image picker, and
        // every other key returns false.
        if (i == 4) {
            flag = isBackHandled();
            if (flag) {
                if (uploadAttacher != null && uploadAttacher.isShowing()) {
                    uploadAttacher.hide();
                }
                return true;
            }
        }
        return flag;
    }

    @Override
    public Object getExtraData() {
        return null;
    }

    @Override
    public void exitPage() {
        // SINGLE_TOP together with CLEAR_TOP brings an existing MainActivity forward and removes
        // the activities above it, instead of stacking a new one.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        finishActivity();
    }

    @Override
    public void finishActivity() {
        ActivityExitHelper.clear(getActivity());
        getActivity().finish();
        // overridePendingTransition is called right after finish so the slide-out animation is
        // used for this exit.
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // Activity results are forwarded to the attacher whenever it exists.
        if (uploadAttacher != null) {
            uploadAttacher.onActivityResult(i, j, intent);
        }
    }
}
