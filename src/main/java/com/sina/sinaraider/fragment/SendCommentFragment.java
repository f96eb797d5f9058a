/*
 * Runs a comment editor inside its host activity. It reads the target post id, comment type and
 * any draft text from the launching intent, and lets the send button work only while the text is
 * non-blank. The comment is posted with the user's login credentials. Each exit path (a successful
 * send, a touch above the bottom layout, or the back key) sets activity result 11202 with a
 * send_comment_state flag and the current text, then finishes the activity. SendCommentCallback
 * turns the server's result code into a dialog message.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.AddCommentRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.BaseResultCallback;
import com.sina.sinaraider.util.ContentEncoder;

/**
 * 发表评论
 */
public final class SendCommentFragment extends BaseFragment {

    // 底部布局
    private View bottomLayout;

    // 编辑框
    EditText editText;

    // 发送按钮
    Button sendButton;

    // 评论类型
    private int commentType;

    // 帖子id
    private String absId;

    // 提示
    private MessageDialog messageDialog;

    // 加载对话框
    protected LoadingDialog loadingDialog;

    // 微博选择框
    CheckBox weiboCheckBox;

    // 是否选中
    boolean weiboSelected;

    /**
     * Container for the Weibo share option; initViews hides it.
     */
    private View weiboLayout;

    /** 供外部监听发送评论 */
    static void startSendComment(SendCommentFragment fragment, boolean shareToWeibo) {
        fragment.sendComment(shareToWeibo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getExtras() is dereferenced directly, so the activity must be started with extras.
        // send_comment_absid becomes the request's newsid, and a missing type defaults to 0.
        absId = getActivity().getIntent().getExtras().getString("send_comment_absid");
        commentType = getActivity().getIntent().getExtras().getInt("send_comment_type", 0);

        messageDialog = new MessageDialog(getActivity());

        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(R.string.send_comment_waiting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (needCreateView()) {

            rootView = inflater.inflate(R.layout.send_comment_fragment, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    /**
     * Takes the inflated root and wires the editor. A draft passed as send_comment_content is
     * restored with the button enabled. Otherwise the field is cleared, shows a hint, and the
     * button starts disabled, the same states CommentTextWatcher applies after each edit.
     */
    private void initViews(View popupWindowView) {

        bottomLayout = popupWindowView.findViewById(R.id.sendcomment_pop_down_layout);

        editText = (EditText) popupWindowView.findViewById(R.id.sendcomment_pop_edit);

        editText.setOnClickListener(new EmptyClickListener(this));

        sendButton = (Button) popupWindowView.findViewById(R.id.sendcomment_pop_send_button);

        String commentContent = getActivity().getIntent().getExtras()
                .getString("send_comment_content");
        if (!TextUtils.isEmpty(commentContent)) {
            editText.setText(commentContent);
            sendButton.setBackgroundColor(getActivity().getResources().getColor(R.color.comment_send_btn_enable_color));
            sendButton.setClickable(true);
        } else {
            editText.setText("");
            editText.setHint("发表评论");
            sendButton.setBackgroundColor(getActivity().getResources().getColor(R.color.comment_send_btn_disable_color));
            sendButton.setClickable(false);
        }

        // The watcher is added after setText, so restoring the draft does not trigger it.
        editText.addTextChangedListener(new CommentTextWatcher(this));

        sendButton.setOnClickListener(new CommentClickListener(this));

        weiboCheckBox = (CheckBox) popupWindowView.findViewById(R.id.sendcomment_pop_weibo_select);

        weiboCheckBox.setOnClickListener(new CheckToggleListener(this));

        weiboLayout = popupWindowView.findViewById(R.id.sendcomment_weibo_layout);

        weiboLayout.setVisibility(View.GONE);

    }

    /** 发送评论 */
    void sendComment(boolean shareToWeibo) {
        String inputText = editText.getText().toString();

        if (!TextUtils.isEmpty(inputText)) {
            if (!TextUtils.isEmpty(UserManager.getInstance().getCurrentGtoken())) {

                String url = AppConstants.baseUrl;
                String path = AppConstants.addCommentPath;
                RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
                        .setFlag(true).setReturnDataClassType(ReturnDataClassTypeEnum.object);

                // 设置请求model
                AddCommentRequestModel model = new AddCommentRequestModel(url, path);
                model.setNewsid(absId);
                model.setNewstype(commentType);
                model.setGuid(UserManager.getInstance().getCurrentGuid());
                model.setGtoken(UserManager.getInstance().getCurrentGtoken());
                model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
                model.setContent(ContentEncoder.encode(inputText));

                RequestProcessor.request(shareToWeibo, 2, model, builder, new SendCommentCallback(), null);

            } else {
                // Without a token no request is made; only the loading dialog is dismissed.
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 回复完成
     */
    public void finishWithResult() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

        // Success result: send_comment_state is true, with the sent text included. The keyboard is
        // hidden first, using the currently focused view.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("send_comment_state", true);
        bundle.putString("send_comment_content", editText.getText().toString());
        intent.putExtras(bundle);

        getActivity().setResult(11202, intent);

        getActivity().finish();
    }

    public boolean handleTouchOutside(MotionEvent event) {
        // Only a touch above the top edge of the bottom layout closes the editor; a touch on or
        // below it does nothing here. The method returns false in both cases.
        if (event.getY() < this.bottomLayout.getY()) {
            if (getActivity().getCurrentFocus() != null) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Cancel result: send_comment_state is false and the unsent text is included;
            // handleKeyDown builds the same result using putExtra.
            bundle.putBoolean("send_comment_state", false);
            bundle.putString("send_comment_content", editText.getText().toString());
            intent.putExtras(bundle);

            getActivity().setResult(
                    11202,
                    intent);
            
            getActivity().finish();
        }
        return false;
    }

    /**
     * Only the back key closes the editor with the cancel result, and the keyboard is hidden after
     * finish() is called. True is returned for every key code.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            
            Intent intent = new Intent();
            intent.putExtra("send_comment_state", false);
            intent.putExtra("send_comment_content", editText.getText().toString());
            
            getActivity().setResult(11202, intent);
            
            getActivity().finish();

            if (getActivity().getCurrentFocus() != null) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }

        return true;
    }

    /**
     * Handles the reply to the comment request. Result "200" shows the server message, or a
     * default success text, and then finishes with the success result. Any other result hides the
     * keyboard, chooses a message and shows it in a dialog while the editor stays open.
     */
    class SendCommentCallback extends BaseResultCallback {

        @Override
        public void resultCallBack(TaskModel task) {
            super.resultCallBack(task);

            loadingDialog.dismiss();

            String message = task.getMessage(); 

            if (String.valueOf(200).equals(task.getResult())) {

                String msg = "";
                if (TextUtils.isEmpty(message)) {
                    msg = getActivity().getResources().getString(R.string.http_status_ok);
                } else {
                    msg = message;
                }
                messageDialog.setMessage(msg).show();

                finishWithResult();
            } else {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                String msg = "";
                // Each known error code has its own default string, used only when the server sent
                // no message; a non-empty server message always takes priority. The default for a
                // banned user comes from UserManager instead of resources, and unknown codes fall
                // back to http_status_fail.
                if (AppConstants.resultLackParam.equals(task.getResult())) {

                    if (TextUtils.isEmpty(message)) {
                        msg = getActivity().getResources().getString(R.string.http_status_lack_param);
                    } else {
                        msg = message;
                    }

                } else if (AppConstants.resultSignError.equals(task.getResult())) {

                    if (TextUtils.isEmpty(message)) {
                        msg = getActivity().getResources().getString(R.string.http_status_sign_error);
                    } else {
                        msg = message;
                    }
                } else if (AppConstants.resultNoUser.equals(task.getResult())) {

                    if (TextUtils.isEmpty(message)) {
                        msg = getActivity().getResources().getString(R.string.http_status_no_user);
                    } else {
                        msg = message;
                    }

                } else if (AppConstants.resultTokenError.equals(task.getResult())) {

                    if (TextUtils.isEmpty(message)) {
                        msg = getActivity().getResources().getString(R.string.http_status_token_error);
                    } else {
                        msg = message;
                    }
                } else if (AppConstants.resultTokenOverdue.equals(task.getResult())) {

                    if (TextUtils.isEmpty(message)) {
                        msg = getActivity().getResources().getString(R.string.http_status_token_overdue);
                    } else {
                        msg = message;
                    }

                } else if (AppConstants.resultBanned.equals(task.getResult())) {
                    if (TextUtils.isEmpty(message)) {
                        msg = UserManager.getInstance().getUserBannedMessage();
                    } else {
                        msg = message;
                    }
                } else {
                    if (TextUtils.isEmpty(message)) {
                        msg = getActivity().getResources().getString(R.string.http_status_fail);
                    } else {
                        msg = message;
                    }
                }

                // A new dialog is created here, while the success path reuses messageDialog.
                new MessageDialog(getActivity()).setMessage(msg).show();
            }
        }
    }
}
