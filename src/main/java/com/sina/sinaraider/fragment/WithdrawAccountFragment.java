/*
 * Payout-account settings screen: it prefills account, real name and QR-code image from
 * UserManager, enables confirm only while both text fields are non-empty, and lets the user
 * replace, delete or preview the QR image. Image results in onActivityResult are saved to a local
 * file whose path goes into qrCodePath, shown through showQrCode, and the old server address
 * payQrcode is dropped. saveAccount shows a loading dialog and sends the fields through
 * PayAccountRequest; AccountSetCallback then uses progressDialog, showTip and finishPage on this
 * fragment. Leaving by the back key or the title-bar return sets RESULT_CANCELED with an
 * isPayAccountSet flag.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.custom.view.ActionSheet;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.PayAccountRequest;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.FileUtils;
import com.sina.sinaraider.util.TitleBarHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现账号设置首页
 */
public class WithdrawAccountFragment extends BaseFragment implements
        android.view.View.OnClickListener {

    private View titleLayout;
    private SimpleDraweeView qrCodeImage;
    private Button confirmButton, chooseImgButton;
    private ViewGroup noImgLayout, hasImgLayout;
    private EditText realNameInput, payAccountInput;
    private TextView deleteButton, howToGet, withdrawCondition;
    /**
     * Protected rather than private so AccountSetCallback in the same package can dismiss it when
     * the request returns; created lazily on the first save.
     */
    protected LoadingDialog progressDialog;

    /**
     * 存放的父目录的临时文件夹
     */
    File tempDir;

    /**
     * Joined with tempDir to rebuild the image location for request code 10018 when tempDir is
     * set.
     */
    String tempFileName = "zhifubao";

    private String payAccount;
    private String payRealName;
    /**
     * Server-side image address loaded from UserManager; set to null as soon as the user deletes
     * or picks another image, so updateImageVisibility then depends on qrCodePath alone.
     */
    private String payQrcode;
    /**
     * Local file path of a newly picked image, passed to PayAccountRequest; stays null until an
     * image result has been saved.
     */
    private String qrCodePath;
    private String minWithdraw;
    /**
     * Set to true in clearQrCode and not reset anywhere in this class; saveAccount turns true into
     * action 0 and false into action 1.
     */
    private boolean qrCodeDeleted = false;

    /**
     * Uri currently shown in qrCodeImage; tapping the image opens a preview only while this is
     * non-null.
     */
    private Uri qrCodeUri;
    private MessageDialog tipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, so initViews can prefill the inputs and image from these
        // values.
        loadAccountInfo();
    }

    /**
     * 读取上一次用户设置的提现账号
     */
    private void loadAccountInfo() {
        payAccount = UserManager.getInstance().getCurrentPayAccount();
        payRealName = UserManager.getInstance().getCurrentPayRealName();
        payQrcode = UserManager.getInstance().getCurrentPayQrcode();
        // The minimum amount only changes the condition text when it is non-empty.
        minWithdraw = ConfigurationManager.getInstance().getMinWithdraw().getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // needCreateView comes from BaseFragment; when it is false the existing rootView is
        // returned as is and initViews is skipped.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.witdraw_account_settings_fragment,
                    container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        initTitleBar(view);
        noImgLayout = (ViewGroup) view.findViewById(R.id.no_img_layout);
        hasImgLayout = (ViewGroup) view.findViewById(R.id.has_img_layout);
        howToGet = (TextView) view.findViewById(R.id.tv_how_to_get); // 如何获得二维码
        qrCodeImage = (SimpleDraweeView) view.findViewById(R.id.img_zhifubao_code);
        deleteButton = (TextView) view.findViewById(R.id.tv_delete); // 删除按钮
        withdrawCondition = (TextView) view.findViewById(R.id.tv_withdraw_condition); // 提现条件
        // showQrCode also calls updateImageVisibility, which needs noImgLayout and hasImgLayout to
        // be found first, as they are above.
        if (!TextUtils.isEmpty(payQrcode))
            showQrCode(Uri.parse(payQrcode));
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        chooseImgButton = (Button) view.findViewById(R.id.btn_choose_img);
        realNameInput = (EditText) view.findViewById(R.id.real_name);
        payAccountInput = (EditText) view.findViewById(R.id.pay_account);
        if (!TextUtils.isEmpty(payAccount))
            payAccountInput.setText(payAccount);
        if (!TextUtils.isEmpty(payRealName))
            realNameInput.setText(payRealName);
        qrCodeImage.setOnClickListener(this);
        howToGet.setOnClickListener(this);
        howToGet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 加下划线
        // Each field gets its own watcher instance; both just re-run updateConfirmButton after
        // every edit.
        realNameInput.addTextChangedListener(new PayInfoWatcher());
        payAccountInput.addTextChangedListener(new PayInfoWatcher());
        confirmButton.setOnClickListener(this);
        chooseImgButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(minWithdraw))
            withdrawCondition.setText(" 1. 必须正确填写以下资料 2. 提现金额必须大于" + minWithdraw + "元");
        // Run last so layout and button state match the prefilled values, e.g. a saved account
        // with an empty real name leaves confirm disabled.
        updateImageVisibility();
        updateConfirmButton();
    }

    /**
     * 显示短暂的消息提示
     */
    void showTip(String message) {

        // One dialog is reused for every tip, so a later call replaces the message of the earlier
        // one.
        if (tipDialog == null)
            tipDialog = new MessageDialog(getActivity());
        tipDialog.setMessage(message);
        tipDialog.show();
    }

    private void updateImageVisibility() {
        // The image area shows if either a local file or a server address exists; after delete
        // both are null and the empty layout returns.
        if (TextUtils.isEmpty(qrCodePath) && TextUtils.isEmpty(payQrcode)) {
            noImgLayout.setVisibility(View.VISIBLE);
            hasImgLayout.setVisibility(View.GONE);
        } else {
            noImgLayout.setVisibility(View.GONE);
            hasImgLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateConfirmButton() {
        // Clickability is toggled along with the background, so a click on btn_confirm does not
        // reach onClick while a field is empty.
        if (isInputValid()) {
            confirmButton.setBackgroundResource(R.drawable.bg_btn_confirm_valid);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(R.drawable.bg_btn_confirm_invalid);
            confirmButton.setClickable(false);
        }
    }

    private boolean isInputValid() {
        // Only emptiness is checked; a single space counts as valid input.
        return !TextUtils.isEmpty(payAccountInput.getText().toString())
                && !TextUtils.isEmpty(realNameInput.getText().toString());
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "提现账号设置");
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
        // Title-bar clicks land in onClick, where the return icon is matched by
        // R.id.title_turn_return.
        TitleBarHelper.setClickListener(titleLayout, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            Intent intent = new Intent();
            // The flag reflects what UserManager holds, not the unsaved input fields, so the
            // caller learns whether an account has been stored.
            intent.putExtra("isPayAccountSet", isPayAccountSet());
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
            finishPage();
        } else if (id == R.id.btn_choose_img) {
            showImageChooser();
        } else if (id == R.id.btn_confirm) {
            saveAccount();
        } else if (id == R.id.tv_delete) { // 删除按钮
            // Clears every source of the image so updateImageVisibility falls back to the empty
            // layout and the next save sends action 0.
            payQrcode = null;
            qrCodePath = null;
            qrCodeUri = null;
            clearQrCode();
        } else if (id == R.id.tv_how_to_get) { // 如何获得二维码
            openWebPage(getActivity(), "", ConfigurationManager.getInstance().getqCodeIntroUrl());
        } else if (id == R.id.img_zhifubao_code && qrCodeUri != null) { // 点击二维码图片，预览
            previewImage(qrCodeUri);
        }
    }

    /**
     * 打开一个内置浏览器访问指定的网址
     */
    private void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        intent.putExtra("web_padding", "10");
        intent.putExtra("web_title_bar_color", "white");
        getActivity().startActivity(intent);
    }

    /**
     * 保存设置，通知服务器
     */
    private void saveAccount() {
        if (progressDialog == null)
            progressDialog = new LoadingDialog(getActivity());
        // Shown before the request is sent; AccountSetCallback dismisses it on both success and
        // failure.
        progressDialog.show();
        // Example: opening the page and editing only text gives action 1; deleting or picking an
        // image first gives 0.
        int action = qrCodeDeleted ? 0 : 1;
        if (action == -1) {
            Log.e("Set withdraw account:", "failed" + ", action = " + action);
            return;
        }
        // qrCodePath is null when no new image was picked; the callback holds this fragment until
        // the reply arrives.
        PayAccountRequest.setPayAccount(action, payAccountInput.getText().toString(),
                realNameInput.getText().toString(), qrCodePath, new AccountSetCallback(this));
    }

    private void clearQrCode() {
        qrCodeDeleted = true;
        updateImageVisibility();
    }

    protected void finishPage() {
        // overridePendingTransition follows finish so the slide-out animation applies to this
        // activity closing.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);

    }

    /**
     * 是否成功设置过提现账号
     */
    private boolean isPayAccountSet() {
        return !TextUtils
                .isEmpty(UserManager.getInstance().getCurrentPayAccount())
                && !TextUtils.isEmpty(UserManager.getInstance()
                        .getCurrentPayRealName());
    }

    /**
     * Returns true for every key code, so any key delivered here counts as handled; only back
     * closes the page, with the same result as the title-bar return.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isPayAccountSet", isPayAccountSet());
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
            finishPage();
        }
        return true;

    }

    private void showImageChooser() {

        // The chosen option is handled by PhotoSourceSelectListener, which is given this fragment.
        ActionSheet
                .createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle(getString(R.string.userinfo_cancel))
                .setOtherButtonTitles(getString(R.string.userinfo_pick_photo),
                        getString(R.string.userinfo_take_photo))
                .setCancelableOnTouchOutside(true).setListener(new PhotoSourceSelectListener(this)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the current image and paths unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request 10020 reads a bitmap from the "data" extra; if it is missing, the result is
            // ignored.
            if (requestCode == 10020
                    && data != null) {
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                if (bitmap == null)
                    return;
                // The bitmap is copied to a local file first, so it can be recycled further down
                // once displayed.
                qrCodePath = FileUtils.saveBitmap(getActivity(), "2d_code.jpg",
                        bitmap);
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    showQrCode(imageUri);
                } else {
                    // Without a returned Uri the bitmap is written to the media store to obtain
                    // one for display.
                    imageUri = Uri
                            .parse(MediaStore.Images.Media.insertImage(getActivity()
                                    .getContentResolver(), bitmap, null, null));
                    showQrCode(imageUri);
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                payQrcode = null; //选择本地图片了，删除原有图片地址
                // clearQrCode sets qrCodeDeleted even though a new image is now shown, so the next
                // save sends action 0.
                clearQrCode();
            } else if (requestCode == 10018) {
                Intent resultIntent = new Intent();
                // With tempDir set the image is expected at tempDir/tempFileName; otherwise the
                // result's extras and data Uri are copied as for request 10019.
                if (tempDir != null) {
                    File imageFile = new File(tempDir, tempFileName);
                    Uri imageUri = Uri.fromFile(imageFile);
                    resultIntent.setData(imageUri);
                } else {
                    if (data.getExtras() != null) {
                        resultIntent.putExtras(data.getExtras());
                    }
                    if (data.getData() != null) {
                        resultIntent.setData(data.getData());
                    }
                }
                // getBitmap's IOException is only printed, and qrCodePath then keeps its previous
                // value because the assignment is skipped.
                Uri imageUri = getImageUri(resultIntent);
                Bitmap mBitmap = null;
                try {
                    mBitmap = MediaStore.Images.Media.getBitmap((getActivity()
                            .getContentResolver()), imageUri);
                    qrCodePath = FileUtils.saveBitmap(getActivity(),
                            "2d_code.jpg", mBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Recycled in finally because the file copy already holds the pixels and the
                    // view loads from the Uri.
                    if (mBitmap != null && !mBitmap.isRecycled()) {
                        mBitmap.recycle();
                    }
                }
                // Display and state reset run even if loading failed above.
                showQrCode(imageUri);
                payQrcode = null;
                clearQrCode();

            } else if (requestCode == 10019) {
                // Same steps as 10018, without the temp-file path.
                Intent resultIntent = new Intent();
                if (data.getExtras() != null) {
                    resultIntent.putExtras(data.getExtras());
                }
                if (data.getData() != null) {
                    resultIntent.setData(data.getData());
                }
                Uri imageUri = getImageUri(resultIntent);
                Bitmap mBitmap = null;
                try {
                    mBitmap = MediaStore.Images.Media.getBitmap((getActivity()
                            .getContentResolver()), imageUri);
                    qrCodePath = FileUtils.saveBitmap(getActivity(),
                            "2d_code.jpg", mBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (mBitmap != null && !mBitmap.isRecycled()) {
                        mBitmap.recycle();
                    }
                }
                showQrCode(imageUri);
                payQrcode = null;
                clearQrCode();
            }
        }
    }

    /**
     * 从Intent中解析出Uri
     */
    private Uri getImageUri(Intent data) {

        Uri uri = null;
        // A data Uri is first re-saved through the media store; only if that yields null is the
        // "data" bitmap extra inserted instead.
        uri = convertToMediaUri(data.getData());
        if (uri == null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap image = bundle.getParcelable("data");
                if (image != null) {
                    uri = convertToMediaUri(Uri.parse(MediaStore.Images.Media
                            .insertImage(getActivity().getContentResolver(), image,
                                    null, null)));
                    // Recycled after insertion, since only the returned media Uri is kept.
                    image.recycle();
                }
            }
        }

        return uri;

    }

    /**
     * 显示二维码
     */
    private void showQrCode(Uri imageUri) {
        qrCodeImage.setImageURI(imageUri);
        // Kept so previewImage opens the same source that the view shows.
        qrCodeUri = imageUri;
        updateImageVisibility();
    }

    /**
     * 从本地路径Uri生成在Media中取的实体图片
     */
    private Uri convertToMediaUri(Uri imageUri) {
        if (imageUri != null) {
            // Each call decodes the file and inserts a new media-store copy; if insertImage
            // returns null or empty, the input Uri is returned unchanged.
            File imageFile = FileUtils.getFileFromUri(getActivity(), imageUri);
            Bitmap picture = BitmapUtils.loadBitmap(imageFile);
            String pictureSaveUri = MediaStore.Images.Media.insertImage(getActivity()
                    .getContentResolver(), picture, null, null);
            if (!TextUtils.isEmpty(pictureSaveUri)) {
                imageUri = Uri.parse(pictureSaveUri);
            }
        }

        return imageUri;
    }

    /**
     * 预览二维码图片的Source
     */
    private void previewImage(Uri imageUri) {
        // A one-item list with position 0 makes ImageBrowseActivity open on this single image.
        List<String> imgUrlList = new ArrayList<>();
        imgUrlList.add(imageUri.toString());
        ImagesBrowseModel imagesBrowseModel = new ImagesBrowseModel();
        imagesBrowseModel.setCurPos(0);
        imagesBrowseModel.setImageUrlArray(imgUrlList);
        ImageBrowseActivity.start(getActivity(), imagesBrowseModel);
    }

    class PayInfoWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Button state is recomputed from both fields, not just the one being edited.
            updateConfirmButton();
        }
    }
}
