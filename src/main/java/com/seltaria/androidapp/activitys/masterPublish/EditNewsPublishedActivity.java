/*
 * Edits a published news item. The screen fills its title, cover, donation flag, background music
 * and rich content from the launching intent, then rebuilds the rich editor by downloading the
 * content images one at a time and handing each step to editorHandler. Cover and editor images
 * both come from the camera or the album and then pass through a crop whose result code is shared,
 * so pickingCover decides where each crop lands. pendingAction records what to resume once a
 * permission request is answered. Preview sends the rebuilt content on, and a successful preview
 * or a save broadcast closes the screen.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.EditData;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.ContentParser;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.view.richtext.RichTextEditor;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Serves as the single click listener for the screen and for the photo popup's buttons. It is also
 * the image-loading listener for the sequential rich-image download started by loadImageAt.
 */
public class EditNewsPublishedActivity extends BaseFrameActivity implements View.OnClickListener,ImageLoadingListener{
    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView previewView;
    private EditText titleEdit;
    ImageView coverImage;
    private CheckBox donationCheck;
    private RelativeLayout musicBackgroundLayout;
    private TextView musicNameView;
    LinearLayout photoTitleLayout;
    RichTextEditor richEditor;
    private View pickImageView;
    private View cameraImageView;
    private LinearLayout cancelImageLayout;
    LinearLayout nextLayout;
    LinearLayout animaLayout;
    private Button draftButton;
    private Button giveUpButton;
    private Button cancelButton;

    /**
     * Holds the compressed cover decoded after a cover crop. It is set only in the pickingCover
     * branch of the crop result.
     */
    private Bitmap coverBitmap = null;
    /**
     * Result code of the crop activity, used by both cover and editor crops; pickingCover tells
     * the two apart when the result arrives.
     */
    private final int cropRequestCode = 1025;

    Context context;

    boolean inProgress = false;

    /**
     * Set to true by the give-up button just before the panel slides away.
     */
    boolean givenUp = false;

    private PopupWindow photoPopup;
    /**
     * True while the cover popup flow is active. It routes the next crop result to the cover
     * instead of the editor.
     */
    private boolean pickingCover = false;

    /**
     * Directory on external storage for camera shots, crops and downloaded rich images. The other
     * methods build the same directory from a string path.
     */
    private static final File appDir = new File(Environment.getExternalStorageDirectory()+"/示例应用");
    /**
     * Target file for the camera. It is saved in onSaveInstanceState so the camera result can
     * still be found after the activity is recreated.
     */
    private File cameraFile;

    /**
     * Suffix added to imageBaseName for editor-image crops. It grows only when the cropped file
     * decodes, so a failed crop reuses the same suffix.
     */
    private int richImageIndex = 0;

    private String bgmName;
    private String musicId;
    /**
     * Id passed to the preview. It mirrors musicId both after the intent is read and after a music
     * pick.
     */
    private String bgMusicId;
    private String musicArtist;
    private String newsTitle;
    /**
     * Starts as the server-relative cover path from the intent. A finished cover crop replaces it
     * with an absolute local path, and preview refuses to start while it is empty.
     */
    String thumbPath;
    private boolean hasDonation;

    /**
     * Regenerated from TimeUtils.now() at each crop. The cover file is base + ".jpg" and an editor
     * image is base + richImageIndex + ".jpg".
     */
    private String imageBaseName;

    /**
     * Holds the content parsed from the intent, then is cleared and rebuilt from the editor each
     * time preview is pressed.
     */
    List<EditData> editDataList = new ArrayList<EditData>();
    /**
     * Index in richImagePaths of the image being downloaded. It is also the N in the
     * rich_image_N.jpg file the load callbacks write.
     */
    int uploadIndex = 0;
    /**
     * Non-empty image paths from the content, in content order; the download chain walks this
     * list.
     */
    List<String> richImagePaths = new ArrayList<String>();

    private String newsId;

    private SaveSuccessReceiver saveReceiver;


    /**
     * Action to resume after a permission result: 0 is the startup request, 1 and 2 are popup
     * camera and album, 3 and 4 are editor camera and album. -1 means nothing is set yet.
     */
    private int pendingAction = -1;

    @Override
    protected void initPage(Bundle savedInstanceState) {

        setContentLayout(R.layout.activity_edit_news);
        context =this;
        // Restored before anything else so a camera result that arrives after recreation still
        // finds its file.
        if(savedInstanceState!=null&&savedInstanceState.getString("cameraFile")!=null){
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // Views must be bound before readIntentExtras writes into them and before touch listeners
        // attach to them.
        initViews();
        readIntentExtras();
        setEditorTouchListeners();
        // With 0 set, a denial of the startup permission request below finishes the screen instead
        // of only showing a hint.
        pendingAction=0;
        registerSaveReceiver();
        PermissionUtils.checkStoragePermission(context);//请求存储和相机权限
    }

    private void  initViews(){
        backLayout = (RelativeLayout)findViewById(R.id.back_rl);
        titleView = (TextView)findViewById(R.id.head_title);
        findViewById(R.id.rl_news_to_guide_into).setVisibility(View.GONE);
        previewView = (TextView)findViewById(R.id.preview_news_tv);
        backLayout.setOnClickListener(this);
        previewView.setOnClickListener(this);
        titleEdit = (EditText)findViewById(R.id.edit_new_title_et);
        coverImage = (ImageView)findViewById(R.id.add_cover_photo_image);
        donationCheck = (CheckBox)findViewById(R.id.is_add_new_bottom_donation_checkbox);
        musicBackgroundLayout = (RelativeLayout)findViewById(R.id.add_music_background_rl);
        musicNameView = (TextView)findViewById(R.id.add_music_background_tv);
        coverImage.setOnClickListener(this);
        musicBackgroundLayout.setOnClickListener(this);
        photoTitleLayout = (LinearLayout)findViewById(R.id.photo_bottom_title_ll);
        richEditor = (RichTextEditor)findViewById(R.id.richEditor);
        pickImageView = findViewById(R.id.pick_image);
        cameraImageView = findViewById(R.id.cameia_image);
        cancelImageLayout = (LinearLayout)findViewById(R.id.cancel_image_ll);
        pickImageView.setOnClickListener(this);
        cameraImageView.setOnClickListener(this);
        cancelImageLayout.setOnClickListener(this);
        // nextLayout is the overlay shown on back press, and animaLayout is the panel holding the
        // give-up and cancel buttons that slides inside it.
        nextLayout = (LinearLayout)findViewById(R.id.select_edit_news_next_layout);
        animaLayout = (LinearLayout)findViewById(R.id.sel_anima_layout);
        draftButton = (Button) findViewById(R.id.save_edit_new_to_drafts_btn);
        draftButton.setVisibility(View.GONE);//todo 保存草稿功能注销
        giveUpButton = (Button)findViewById(R.id.give_up_edit_btn);
        cancelButton = (Button)findViewById(R.id.cancel_operate_btn);
        nextLayout.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Forwards every result to handlePermissionResult, using the reject_pic text as the denial
     * message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(context,requestCode,grantResults,getString(R.string.reject_pic));
    }

    /**
     * Handles only request code 10001. With both permissions granted it resumes pendingAction: 1
     * and 2 also close the popup, 3 and 4 do not, and 0 does nothing. With a denial, 0 finishes
     * the activity, 1 and 2 close the popup, and every case shows the denial hint.
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults,String string) {
        switch (requestCode) {
            case 10001:
                // Index 0 and index 1 are both read, so this request must ask for two permissions;
                // an interrupted request returns no results and is ignored.
                if(grantResults.length<2){
                    break;
                }
                if(grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){//存储+相机
                    if(pendingAction==1){//拍照
                        openCamera();
                        dismissPhotoPopup();
                    }else if(pendingAction==2){//从相册选择
                        Intent getAlbum = new Intent(Intent.ACTION_PICK);
                        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(getAlbum, 1023);
                        dismissPhotoPopup();
                    }else if(pendingAction==3){
                        openCamera();
                    }else if(pendingAction==4){
                        Intent getAlbum = new Intent(Intent.ACTION_PICK);
                        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(getAlbum, 1023);
                    }
                }else{
                    if(pendingAction==0){
                        finish();
                    }else if(pendingAction==1||pendingAction==2){
                        dismissPhotoPopup();
                    }
                    PermissionUtils.showPermissionDenied(context,string);// 给个权限被拒绝的提示
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Back does not leave the screen; it shows the overlay and slides in the panel so the
            // user can give up or cancel.
            case R.id.back_rl:
                KeyboardUtils.hideSoftInputFromActivity(this);
                nextLayout.setVisibility(View.VISIBLE);
                showEditorAnimation();
                break;
            case R.id.pick_image:
                richEditor.hideKeyBoard();
                // Clearing pickingCover sends the crop result to the editor. Setting 4 lets a
                // later permission grant open the album without a second tap.
                pickingCover = false;
                pendingAction=4;
                if(PermissionUtils.checkStoragePermission(context)){
                    Intent getAlbum = new Intent(Intent.ACTION_PICK);
                    getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(getAlbum, 1023);
                }
                break;
            case R.id.cameia_image:
                richEditor.hideKeyBoard();
                pickingCover = false;
                pendingAction =3;
                if(PermissionUtils.checkCameraPermission(context)){
                    openCamera();
                }
                break;
            case R.id.cancel_image_ll:
                richEditor.hideKeyBoard();
                photoTitleLayout.setVisibility(View.GONE);
                break;
            case R.id.add_cover_photo_image:
                KeyboardUtils.hideSoftInputFromActivity(this);
                showPhotoPopup(coverImage);
                break;
            case R.id.add_music_background_rl:
                startActivityForResult(new Intent(context,MusicListActivity.class),1001);
                break;
            // Rebuilds the content from the editor and drops a trailing block that has neither
            // text nor image. For example, blocks [text "a", empty] become one entry. With a
            // title, a cover path and at least one block it opens the preview with the content as
            // JSON; result 200 for request 202 then finishes this screen.
            case R.id.preview_news_tv:
                newsTitle = titleEdit.getText().toString();
                hasDonation =  donationCheck.isChecked();
                editDataList.clear();
                editDataList.addAll(richEditor.buildEditData());
                if(editDataList.size()>0&&(editDataList.get(editDataList.size()-1)!=null)){
                    EditData tempData = editDataList.get(editDataList.size()-1);
                    if(TextUtils.isEmpty(tempData.inputStr)&&TextUtils.isEmpty(tempData.imagePath)){
                        //最后一个为空，移除
                        editDataList.remove(editDataList.size()-1);
                    }
                }
                if(TextUtils.isEmpty(newsTitle)||TextUtils.isEmpty(thumbPath)||editDataList.size()==0){
                    AppUtils.showWarningSnackbarTimed(context,getString(R.string.complete_content),1.0D);
                }
                if(!TextUtils.isEmpty(newsTitle)&&!TextUtils.isEmpty(thumbPath)&&editDataList.size()>0){
                    Gson gson = new Gson();
                    String contentValue = gson.toJson(editDataList);
                    Intent publishIntent = new Intent(context,PreviewNewsActivity.class);
                    publishIntent.putExtra("title",newsTitle);
                    publishIntent.putExtra("thumb",thumbPath);
                    publishIntent.putExtra("hasdonation",hasDonation);
                    publishIntent.putExtra("bgmusicid",bgMusicId);
                    publishIntent.putExtra("content",contentValue);
                    publishIntent.putExtra("newsId",newsId);
                    startActivityForResult(publishIntent,202);
                }
                break;
            case R.id.give_up_edit_btn:
                // The flag is set before the hide animation starts, so whatever runs when the
                // animation ends can already see it.
                givenUp = true;
                deleteTempImages();
                hideEditorAnimation();
                break;
            case R.id.cancel_operate_btn:
                hideEditorAnimation();
                break;
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                // Cancelling the popup clears pickingCover, so a later editor crop is not taken
                // for the cover.
                pickingCover = false;
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // pickingCover is still true from showPhotoPopup, so this camera shot becomes the
                // cover.
                pendingAction = 1;
                if(PermissionUtils.checkCameraPermission(context)){
                    openCamera();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                pendingAction = 2;
                if(PermissionUtils.checkStoragePermission(context)){
                    Intent getAlbum = new Intent(Intent.ACTION_PICK);
                    getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(getAlbum, 1023);
                    dismissPhotoPopup();
                }
                break;
            default:
                break;
        }
    }

    private void setEditorTouchListeners() {
        // Runs after initViews, so richEditor, its current focused edit and titleEdit are already
        // bound.
        richEditor.setOnTouchListener(new PublishedEditTouchListener(this));
        RichTextEditor.lastFocusEdit.setOnTouchListener(new PublishedShowTouchListener(this));
        titleEdit.setOnTouchListener(new PublishedHideTouchListener(this));

    }

    /**
     * 初始化
     */
    private void readIntentExtras() {
        // Reads the news fields from the launching intent, then shows them in the views and starts
        // rebuilding the rich content.
        Intent intent = getIntent();
        newsTitle = intent.getStringExtra("title");
        thumbPath = intent.getStringExtra("thumb");
        // hasdonation arrives as a string; "1" turns it on, as on the reader page, and any other or
        // an absent value leaves it false.
        if(!TextUtils.isEmpty(intent.getStringExtra("hasdonation"))){
            hasDonation = intent.getStringExtra("hasdonation").equals("1");
        }
        bgmName = intent.getStringExtra("bgmusicname");
        musicId = intent.getStringExtra("musicid");

        newsId = intent.getStringExtra("newsId");

        // Copying the id means a preview without a new music pick still sends the original
        // background music.
        bgMusicId = musicId;

        if (!TextUtils.isEmpty(bgmName)){
            musicNameView.setText(bgmName);
        }

        //content
        editDataList = ContentParser.parseContent(intent.getStringExtra("content").trim());
        //富文本数据回显
        if(editDataList!=null&&editDataList.size()>0){
            // Without a connection the images are not downloaded and the editor stays empty apart
            // from a warning.
            if(NetworkUtils.isWifiConnected(context)||NetworkUtils.isMobileConnected(context)){
                loadRichImages(editDataList);
            }else{
                AppUtils.showWarningSnackbarTimed(context,getString(R.string.connect_network_fails),1.0D);
            }
        }

        titleEdit.setText(newsTitle);
        titleEdit.setSelection(titleEdit.getText().toString().length());

        // The cover comes from IMAGE_BASE_URL plus the relative thumb path; a cover crop later
        // swaps thumbPath for a local file.
        ImageOptions.getInstance(context).displayImage(ApiConfig.IMAGE_BASE_URL + thumbPath, coverImage, new EditNewsPublishedCoverLoadListener(this));
        donationCheck.setChecked(hasDonation);
        titleEdit.setText(newsTitle);
        titleEdit.setSelection(titleEdit.getText().toString().length());
        if(!TextUtils.isEmpty(bgmName)){
            musicNameView.setText(bgmName);
        }else{
            musicNameView.setText(getString(R.string.add_bgm));
        }
    }

    /**
     * The panel starts 500 px below its place and slides up over 500 ms, decelerating;
     * hideEditorAnimation reverses this in 300 ms. What happens when each slide ends is left to
     * the listener objects.
     */
    private void showEditorAnimation(){
        animaLayout.setTranslationY(500);
        animaLayout.animate()
                .setDuration(500)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new EditNewsPublishedShowAnimatorListener(this))
                .start();
    }

    final void hideEditorAnimation(){
        animaLayout.animate()
                .setDuration(300)
                .translationY(500)
                .setInterpolator(new AccelerateInterpolator())
                .setListener( new EditNewsPublishedHideAnimatorListener(this))
                .start();
    }

    /**
     * Collects image paths in content order. For example, blocks [text, image A, text, image B]
     * give [A, B]. With no images it skips the download chain and sends 2001 at once.
     */
    protected void loadRichImages(List<EditData> datas){
        showLoadingMessage(getString(R.string.loading_data));
        for (EditData data : datas) {
            if (!TextUtils.isEmpty(data.imagePath)) {
                Log.d("RichEditor","commit imgePath="+data.imagePath);
                richImagePaths.add(data.imagePath);
            }
        }
        if(richImagePaths!=null&&richImagePaths.size()>0){
            // Starts at 0, matching the initial uploadIndex that the callbacks use to name the
            // saved files.
            loadImageAt(richImagePaths,0);
        }else{
            hideLoading();
            editorHandler.sendEmptyMessage(2001);
        }
    }
    /**
     * Loads into a throwaway ImageView only to receive the bitmap through this activity's
     * callbacks. An empty list or an index past the end does nothing, which ends the chain.
     */
    void loadImageAt(List<String> imgeUrls,int uploadIndex){
        if(imgeUrls!=null&&imgeUrls.size()>0&&uploadIndex<imgeUrls.size()){
            if(uploadIndex==0){
                showLoadingMessage(getString(R.string.loading_data));
            }
            String imagePath = imgeUrls.get(uploadIndex);
            if(!TextUtils.isEmpty(imagePath)){
                // Paths starting with "http" are full URLs; anything else is relative and gets
                // ApiConfig.IMAGE_BASE_URL in front.
                if(imagePath.startsWith("http")){
                    ImageOptions.getInstance(context).displayImage(imagePath,new ImageView(context), this);
                }else{
                    ImageOptions.getInstance(context).displayImage(ApiConfig.IMAGE_BASE_URL+imagePath,new ImageView(context), this);
                }
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    /**
     * Writes the download as rich_image_<uploadIndex>.jpg, deleting any earlier file of that name
     * first. With two paths, image 0 is saved and 30002 follows; then image 1 is saved and, being
     * the last, leads to 2001.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        File temp = new File(Environment.getExternalStorageDirectory()+"/示例应用/rich_image_"+uploadIndex+".jpg");
        if(temp.exists()){
            temp.delete();
        }
        BitmapUtils.saveBitmap(loadedImage,"rich_image_"+uploadIndex+".jpg",context);
        // The last image hides the loader and sends 2001; otherwise the next image is requested
        // through 30002 after 100 ms. A failed or cancelled load advances the chain the same way.
        if(uploadIndex==richImagePaths.size()-1){
            hideLoading();
            editorHandler.sendEmptyMessageDelayed(2001,100);
        }else{
            uploadIndex++;
            editorHandler.sendEmptyMessageDelayed(30002, 100);//每100毫秒读取一张图片
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Removing the stale file leaves no older image under this index when it is inserted
        // later.
        File temp = new File(Environment.getExternalStorageDirectory()+"/示例应用/rich_image_"+uploadIndex+".jpg");
        if(temp.exists()){
            temp.delete();
        }
        advanceRichImageChain();
    }

    /**
     * Applies the same last-or-next rule as onLoadingComplete, so a failed image does not stop the
     * chain.
     */
    private void advanceRichImageChain(){
        if(uploadIndex==richImagePaths.size()-1){
            hideLoading();
            editorHandler.sendEmptyMessageDelayed(2001,100);
        }else{
            uploadIndex++;
            editorHandler.sendEmptyMessageDelayed(30002, 100);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load is handled exactly like a failed one, so the chain keeps moving.
        onLoadingFailed(imageUri, view, null);
    }

    /**
     * Receives 2001, 30001 and 30002 from this class, which drive the image download chain and the
     * block-by-block editor rebuild.
     */
    private Handler editorHandler = new EditNewsPublishedHandler(this);

    /**
     * Counts the blocks handled by insertEditData, including blocks with neither text nor image.
     */
    int insertedCount = 0;

    /**
     * Separate from uploadIndex: the nth image block maps to rich_image_n.jpg because downloads
     * were numbered in the same order.
     */
    private int insertedImageIndex = 0;

    /**
     * Adds one block per call: text goes at the position of the last focused edit, and an image
     * goes in from its downloaded local file. It then schedules 30001 after 100 ms; an index past
     * the end sends nothing, which stops the rebuild.
     */
    void insertEditData(List<EditData> data,int index){
        if(data!=null&&data.size()>0&&index<data.size()){
            EditData tempData = data.get(index);
            if(tempData!=null&&!TextUtils.isEmpty(tempData.inputStr)){
                int index1 = richEditor.allLayout.indexOfChild(RichTextEditor.lastFocusEdit);
                richEditor.addEditTextAtIndex(index1,tempData.inputStr);
            }else if( tempData!=null&&!TextUtils.isEmpty(tempData.imagePath)){
                if(insertedImageIndex<richImagePaths.size()){
                    String imageName = "rich_image_"+insertedImageIndex+".jpg";
                    richEditor.insertImage(Environment.getExternalStorageDirectory() + "/示例应用/"+imageName);
                    insertedImageIndex++;
                }
            }
            insertedCount++;
            editorHandler.sendEmptyMessageDelayed(30001, 100);
        }
    }

    /**
     * Creates the directory and a new timestamped target, then asks the camera app to write there.
     * With no camera app the exception is swallowed and nothing happens.
     */
    protected void openCamera() {
        try {
            appDir.mkdirs();
            cameraFile = new File(appDir, createImageFileName());
            startActivityForResult(buildCaptureIntent(cameraFile),
                    1022);
        } catch (android.content.ActivityNotFoundException e) {
        }
    }

    private Intent buildCaptureIntent(File _file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(_file));
        return intent;
    }

    /**
     * Builds IMG_yyyy-MM-dd_HH-mm-ss.jpg in the default time zone, so two shots within the same
     * second get the same name.
     */
    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy-MM-dd_HH-mm-ss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // An album pick goes straight to the crop; a pick without data or without a URI is
        // dropped.
        if(requestCode==1023&& data!=null){//相册
            Uri uri = data.getData();
            if(uri!=null){
                cropImage(uri);
            }
        }else if(requestCode==1022){//相机
            // cameraFile is set in openCamera and restored in initPage when the activity
            // is recreated.
            File cameraPhoto = new File(cameraFile.getAbsolutePath());
            // The camera only gets a path, so a cancelled shot leaves no file and nothing is
            // cropped.
            if(cameraPhoto.exists()){
                cropImage(Uri.fromFile(cameraPhoto));
            }
        }else if(requestCode==cropRequestCode){
            // Decodes the crop output, compresses it and saves it under the same name; only a
            // successful decode changes thumbPath and the cover.
            if(pickingCover){
                coverBitmap = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/示例应用/" +imageBaseName+".jpg"));
                BitmapUtils.saveBitmap(coverBitmap, imageBaseName+".jpg", context);
                if(coverBitmap!=null){
                    thumbPath = Environment.getExternalStorageDirectory()+"/示例应用/"+imageBaseName+".jpg";
                    coverImage.setImageBitmap(coverBitmap);
                }
                pickingCover = false;
            }else{
                // Rebuilds the editor-image path from imageBaseName and richImageIndex, so both
                // must be unchanged since cropImage ran.
                Bitmap richImage = BitmapUtils.compressBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/示例应用/" +imageBaseName+richImageIndex+".jpg"));
                BitmapUtils.saveBitmap(richImage, imageBaseName+richImageIndex+".jpg", context);
                if(richImage!=null){
                    addImageToEditor(Environment.getExternalStorageDirectory()+"/示例应用/" +imageBaseName+richImageIndex+".jpg");
                    richImageIndex++;
                }
            }
        } else if(requestCode==1001){
            if(data!=null){
                bgmName =  data.getStringExtra("music_name");
                musicArtist =  data.getStringExtra("music_artist");
                musicId =  data.getStringExtra("music_id");
                bgMusicId = musicId;
                musicNameView.setText(""+bgmName);
            }
        }else if(requestCode==202&&resultCode==200){
            finish();
        }
    }

    /**
     * 剪切图片
     */
    private void cropImage(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop returns nothing in the result intent; it writes to the EXTRA_OUTPUT file chosen
        // below.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 若为false则表示不返回数据
        intent.putExtra("return-data", false);
        File file = new File(Environment.getExternalStorageDirectory()+"/示例应用");
        if(!file.exists()){
            file.mkdir();
        }
        // A fresh base per crop keeps crops from overwriting each other; the result handler
        // rebuilds the same name from it.
        imageBaseName = ""+ TimeUtils.now();
        Uri outputUri;
        // Cover crops are fixed to a 4:3 aspect ratio, while editor images can be cropped freely.
        if(pickingCover){
            File coverFIle = new File(Environment.getExternalStorageDirectory()+"/示例应用/" +imageBaseName+".jpg");
            outputUri= Uri.fromFile(coverFIle);
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
        }else{
            File richImage = new File(Environment.getExternalStorageDirectory()+"/示例应用/" +imageBaseName+richImageIndex+".jpg");
            outputUri= Uri.fromFile(richImage);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,outputUri);
        // 设置输出的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            // Without a crop activity the exception is swallowed and the picked image is not used.
            startActivityForResult(intent, cropRequestCode);
        } catch (android.content.ActivityNotFoundException e) {
        }
    }

    private void addImageToEditor(String imagePath) {
        richEditor.insertImage(imagePath);
    }


    /**
     * The popup is inflated once and reused, and its four buttons report to onClick.
     */
    private void showPhotoPopup(View anchor){
        if (photoPopup==null){
            LayoutInflater popinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View  popwindowView = popinflater.inflate(R.layout.popwindow_photo_layout, null);
            photoPopup = new PopupWindow(popwindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            photoPopup.setAnimationStyle(R.style.popwin_anim_style);
            popwindowView.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            popwindowView.findViewById(R.id.camera_btn).setOnClickListener(this);
            popwindowView.findViewById(R.id.photo_btn).setOnClickListener(this);
            popwindowView.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.showAtLocation(anchor, Gravity.CENTER,0,0);
        // The popup is shown only for the cover, so pickingCover stays true until a crop finishes,
        // the popup is cancelled or an editor image button is used; the shared crop result code
        // depends on this flag.
        pickingCover = true;
    }
    private void dismissPhotoPopup(){
        if(photoPopup!=null){
            photoPopup.dismiss();
        }
    }

    /**
     * Deletes the fixed cover file name and every path in richImagePaths that exists as a file.
     */
    private void deleteTempImages(){
        if(FileUtils.isFileExists(Environment.getExternalStorageDirectory() + "/示例应用/edit_news_cover_image.jpg")){
            FileUtils.deleteFile(Environment.getExternalStorageDirectory() + "/示例应用/edit_news_cover_image.jpg");
        }
        if(richImagePaths!=null&&richImagePaths.size()>0){
            for(int i = 0;i<richImagePaths.size();i++){
                if(FileUtils.isFileExists(richImagePaths.get(i))){
                    FileUtils.deleteFile(richImagePaths.get(i));
                }
            }
        }
    }

    /**
     * Listens for "saveWMNewsSuccess"; the receiver finishes the screen and onDestroy unregisters
     * it.
     */
    private void registerSaveReceiver() {
        saveReceiver = new SaveSuccessReceiver();
        IntentFilter saveFileter = new IntentFilter();
        saveFileter.addAction("saveWMNewsSuccess");
        registerReceiver(saveReceiver, saveFileter);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(cameraFile!=null){
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired under the class's simple name here and in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tied to this activity before the receiver is released.
        HttpHelper.cancelRequests(this, true);
        if (saveReceiver != null) {
            unregisterReceiver(saveReceiver);
        }
    }

    private class SaveSuccessReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, so only "saveWMNewsSuccess" closes the screen.
            if(intent!=null&&intent.getAction()!=null&&intent.getAction().equals("saveWMNewsSuccess")){
                finish();
            }
        }
    }
}
