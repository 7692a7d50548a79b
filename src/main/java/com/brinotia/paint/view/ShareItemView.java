/*
 * A row for one shared app that shows its logo and name, with buttons for a QR code, open or
 * download, and share. setData fills the views from a ModelShareItem and decides whether the
 * download button is shown and what it says. Clicks are routed by button id to actions that need
 * shareItem. The QR and share actions also need the public activity field, which the caller sets.
 * When AppConfig.isPromotionEnabled is false, the share button is hidden, and so is the download
 * button for apps that are not installed.
 */
package com.brinotia.paint.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.paint.R;
import com.brinotia.paint.config.AppConfig;
import com.brinotia.paint.share.MarketUtil;
import com.brinotia.paint.util.AppInstallUtil;
import com.brinotia.paint.model.ModelShareItem;

/**
 * 分享App的自定义UI
 */
public class ShareItemView extends RelativeLayout implements View.OnClickListener {

    public ModelShareItem shareItem;
    private Context context;
    private final String TAG = ShareItemView.class.getSimpleName();
    /**
     * Must be set by the caller; while it is null, the QR and share buttons do nothing.
     */
    public Activity activity;


    private TextView nameView;
    private ImageView logoView;

    private Button qrCodeButton;
    private Button downloadButton;
    private Button shareButton;


    public ShareItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShareItemView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }



    /**
     * 打开或下载App
     */
    private void openOrDownloadApp() {
        if (shareItem != null && context != null) {
            // An installed app is launched by its package; otherwise its downUrl is opened with
            // ACTION_VIEW.
            if (shareItem.isInstalled) {
                AppInstallUtil.launchApp(context, shareItem.appPkg);
            } else {
                Intent inDown = new Intent();
                inDown.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(shareItem.downUrl);
                inDown.setData(uri);
                context.startActivity(inDown);
            }
        }
    }

    /**
     * 分享App，本应用与其他应用分别处理
     */
    private void shareApp() {
        if (shareItem != null && activity != null) {
            // Compares the item's package with the host app's package, so sharing this app itself
            // goes through shareSelf instead of the generic link share.
            if(shareItem.appPkg.equals(activity.getPackageName())){
                MarketUtil.shareSelf(activity);
            }else{
                MarketUtil.shareApp(activity,shareItem.appName,shareItem.getShareUrl());
            }

        }
    }

    /**
     * 显示二维码
     */
    private void showQrCodeDialog() {
        if (shareItem != null && activity != null) {
            Dialog dialog = new Dialog(activity, R.style.dialogWithoutBG);
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.dialog_qrcode, null);
            dialog.setContentView(contentView);
            ImageView photoIv = (ImageView) contentView.findViewById(R.id.iv_qrCode);
            // appQrCode is used as a drawable resource id.
            photoIv.setImageResource(shareItem.appQrCode);

            Display display = ((WindowManager) activity.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenHeight = display.getHeight();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            // Makes the dialog square at two thirds of the screen height; for a height of 1080
            // this gives 1080 * 2 / 3 = 720, so the dialog is 720 by 720.
            p.height = screenHeight * 2 / 3;
            p.width = p.height;
            dialog.getWindow().setAttributes(p);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }


    public void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_share, this);

        nameView = (TextView) view.findViewById(R.id.tv_name);
        logoView = (ImageView) view.findViewById(R.id.iv_logo);
        qrCodeButton = (Button) view.findViewById(R.id.btn_qrcode);
        downloadButton = (Button) view.findViewById(R.id.btn_download);
        shareButton = (Button) view.findViewById(R.id.btn_share);
        qrCodeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // INVISIBLE rather than GONE, so the hidden button still keeps its place in the row.
        if(!AppConfig.isPromotionEnabled){
            shareButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_qrcode){  //获取二维码
            showQrCodeDialog();
        }else if(id == R.id.btn_download){  //打开或下载
            openOrDownloadApp();
        }else if(id == R.id.btn_share){    //分享应用
            shareApp();
        }
    }

    public void setData(ModelShareItem shareItem ){
        this.shareItem = shareItem;

        // A null item hides the row but keeps its space in the layout.
        if(shareItem == null){
            this.setVisibility(INVISIBLE);
            return;
        }
        this.setVisibility(VISIBLE);
        logoView.setImageResource(shareItem.appLogo);
        nameView.setText(shareItem.appName);
        // Hidden by default; the row whose name equals this app's own app_name string never shows
        // it.
        downloadButton.setVisibility(INVISIBLE);

        if(!shareItem.appName.equals(context.getResources().getString(R.string.app_name))){
            // An installed app always gets an "打开" (open) button, while an app that is not
            // installed shows "下载" (download) only when promotion is enabled.
            if(shareItem.isInstalled){
                downloadButton.setVisibility(VISIBLE);
                downloadButton.setText("打开");
            }else{
                downloadButton.setText("下载");
                if(AppConfig.isPromotionEnabled){
                    downloadButton.setVisibility(VISIBLE);
                }

            }
        }

    }
}
