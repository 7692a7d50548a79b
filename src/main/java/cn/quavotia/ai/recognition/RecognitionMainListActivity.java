/*
 * Extends the history screen into a flow that picks a gallery image, crops it, sends it to an
 * image-classification service and stores the result. recognizePlant or recognizeAnimal sets the
 * static MODULE, then showChooseImage asks for storage permission if needed and opens the gallery.
 * onActivityResult then moves from the gallery step to the crop step, and from the crop step to
 * checkPlant. checkPlant runs plant on a new thread, keeps its reply in strResult and sends
 * IMAGE_RECOGNITION_RESULT, which handleMsg turns into showResult. A recognised item is shown in a
 * share card, the crop is uploaded and posted through postRecognizeResult, and
 * onRecognizeResultUploaded then loads the newer entries into the inherited list.
 */
package cn.quavotia.ai.recognition;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.quavotia.R;
import cn.quavotia.ai.recognition.model.RecResult;
import cn.quavotia.ai.recognition.model.RecognitionType;
import cn.quavotia.ai.recognition.model.RecognizeResult;
import cn.quavotia.api.QuavotiaCallback;
import cn.quavotia.component.dialog.CardShareDialog;
import cn.quavotia.data.Constant;
import cn.quavotia.model.RecognizeResultRequest;
import cn.quavotia.utils.Base64Util;
import cn.quavotia.utils.CrasheyeUtils;
import cn.quavotia.utils.DecimalUtils;
import cn.quavotia.utils.HttpUtils;
import cn.quavotia.utils.PermissionUtils;
import cn.quavotia.utils.PhotoUtils;
import cn.quavotia.utils.RetrofitUtils;
import cn.quavotia.utils.StorageUtils;
import cn.quavotia.utils.StringUtils;
import cn.quavotia.utils.ToastUtils;
import cn.quavotia.utils.UploadUtils;

import com.google.gson.Gson;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class RecognitionMainListActivity extends RecognitionHistoryActivity {
    /**
     * Request codes routed through onActivityResult, so each must differ. The storage code also
     * works as a result code because onRequestPermissionsResult forwards it there.
     */
    protected static final int CODE_GALLERY_REQUEST = 160;
    protected static final int CODE_RESULT_REQUEST = 162;
    protected static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    protected static final int IMAGE_RECOGNITION_RESULT = 1002;
    /**
     * Fixed crop output in the public Pictures folder; every recognition overwrites it, and both
     * checkPlant and the upload read it after the crop returns.
     */
    protected File fileCropUri = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "crop_photo.jpg");
    protected Uri cropImageUri;

    protected RecResult.ResultBean rstBean;
    protected String strResult;
    /**
     * Static, so it is shared by all instances and outlives this activity; plant, showResult and
     * postRecognizeResult read it when they run, not when the image was picked.
     */
    protected static RecognitionType MODULE = RecognitionType.PLANT;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recognize_list;
    }

    public void recognizePlant(View view) {
        MODULE = RecognitionType.PLANT;
        showChooseImage();
    }

    public void recognizeAnimal(View view) {
        MODULE = RecognitionType.ANIMAL;
        showChooseImage();
    }

    public void showUserRecognize(View view){
        Intent intent = new Intent(this,RecognizeByUserActivity.class);
        // Opens the by-user screen for the signed-in user, using the same extra that a user tap in
        // the list sends.
        intent.putExtra(Constant.Params.PARAM_1,this.getLoginUserId());
        startActivity(intent);
    }

    @Override
    protected void initData() {
        setHeaderText("\u53d1\u73b0");
    }

    @Override
    protected void queryOld(long startTime,boolean isRefresh){
        super.queryOld(startTime,isRefresh);
        // The base call only checks startTime; this request is sent either way, and updateList
        // merges the reply using the caller's isRefresh.
        RetrofitUtils.buildConfigServer(getApplicationContext()).create(RecognitionInterface.class).queryOldRecognizeResult(startTime).enqueue(new QuavotiaCallback<List<RecognizeResult>>() {
            @Override
            public void onSuccess(List<RecognizeResult> recognizeResults) {
                updateList(recognizeResults,isRefresh);
            }
        });
    }


    @Override
    protected void queryNew(long startTime,boolean isRefresh){
        super.queryNew(startTime,isRefresh);
        // Same pattern as queryOld, but it asks for entries after startTime.
        RetrofitUtils.buildConfigServer(getApplicationContext()).create(RecognitionInterface.class).queryNewRecognizeResult(startTime).enqueue(new QuavotiaCallback<List<RecognizeResult>>() {
            @Override
            public void onSuccess(List<RecognizeResult> recognizeResults) {
                updateList(recognizeResults,isRefresh);
            }
        });
    }


    protected void showChooseImage() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // On API 23 and above without read permission, permission is requested and this call
            // ends. Picking resumes from onRequestPermissionsResult once it is granted.
            if (!PermissionUtils.hasPermission(getApplicationContext(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                return;
            }
        }
        PhotoUtils.openPic(RecognitionMainListActivity.this, CODE_GALLERY_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted first permission becomes a synthetic OK result under the same request code, so
        // the STORAGE_PERMISSIONS_REQUEST_CODE case reopens the picker with null data. A denial
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onActivityResult(requestCode, RESULT_OK, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The cropper writes its output to fileCropUri through a file Uri.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // data must be present for this case; the picked content Uri is first turned
                    // into a filesystem path.
                    Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                        // The authority is the package name plus ".fileprovider" and must match a
                        // provider declared for this app, or getUriForFile throws.
                        newUri = FileProvider.getUriForFile(this, this.getPackageName()+".fileprovider", new File(newUri.getPath()));
                    }
                    PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 640, 640, CODE_RESULT_REQUEST);
                    break;
                case STORAGE_PERMISSIONS_REQUEST_CODE:
                    showChooseImage();
                    break;
                case CODE_RESULT_REQUEST:
                    // The crop has finished writing fileCropUri, so recognition reads that file.
                    checkPlant(fileCropUri);
                    break;
            }

        }
        // super runs for every result, including the cases handled above and cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void checkPlant(final File file) {
        showDialog(getString(R.string.info_ai_recognation));
        // plant does blocking network work, including the token fetch, so it runs on its own
        // thread; strResult is written before the message is sent, and handleMsg reads it when
        // that message arrives.
        new Thread(){
            public void run() {
                strResult = plant(file);
                hd.sendEmptyMessage(IMAGE_RECOGNITION_RESULT);
            }
        }.start();
    }

    protected String plant(File file){
        // The endpoint path ends with MODULE's key, so the module chosen most recently decides
        // which classifier is called.
        String url = Token.AI_HOST + "/rest/2.0/image-classify/v1/"+MODULE.getKey();
        try {
            byte[] bodyFile = StorageUtils.readFile(file);
            String param = "image=" + URLEncoder.encode(Base64Util.encode(bodyFile), "UTF-8");
            param += "&baike_num=1";
            // A new token is fetched for every recognition.
            String accessToken = Token.getAuth();
            return HttpUtils.post(url,accessToken,param);
        } catch (Exception e) {
            // Any failure in reading, encoding or posting returns a fixed message; it does not
            // start with "{", so showResult treats it as a failure.
            return "\u56fe\u7247\u89c4\u683c\u4e0d\u7b26\u5408";
        }
    }

    protected void showResult(String plantResult){
        closeDialog();
        // Replies that are empty, seven characters or shorter, or not starting with "{" are
        // reported through CrasheyeUtils without a toast; the progress dialog has already been
        // closed.
        if (StringUtils.isEmpty(plantResult) || plantResult.length() <= 7 || !plantResult.startsWith("{")){
            CrasheyeUtils.sendException("\u8bc6\u522b\u5931\u8d25\uff1a",plantResult);
            return;
        }
        Gson gson = new Gson();
        RecResult rstResult = gson.fromJson(plantResult,RecResult.class);
        List<RecResult.ResultBean> results = rstResult.getResult();
        // A missing result array or a positive error_code shows a generic retry toast.
        if (results == null || rstResult.getError_code() > 0){
            ToastUtils.showSystemLongToast(getApplicationContext(),"\u9047\u5230\u4e86\u4e00\u70b9\u95ee\u9898\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5\u3002");
            return;
        }
        // At least two candidates are needed; one or none shows a toast that names the module.
        // Otherwise the first candidate is taken as the answer.
        if (results == null || results.size() <= 1){
            ToastUtils.showSystemLongToast(getApplicationContext(),"\u4e0d\u662f"+MODULE.getName()+"\uff0c\u6682\u65f6\u65e0\u6cd5\u8bc6\u522b\u3002");
        }else{
            rstBean = results.get(0);
            Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, RecognitionMainListActivity.this);
            // The card shows the cropped bitmap, the name, the score formatted as a rate and the
            // first candidate's encyclopedia description, so getBaike_info must not be null here.
            CardShareDialog dialog = new CardShareDialog(this,bitmap,rstBean.getName(),"\u76f8\u4f3c\u5ea6\uff1a"+DecimalUtils.decimalToRate(rstBean.getScore()),rstBean.getBaike_info().getDescription(),getString(R.string.share_qr_title));
            dialog.show();
            // A name equal to the fixed prefix plus the module name is shown, but it is not
            // uploaded or posted.
            if (("\u975e"+MODULE.getName()).equals(rstBean.getName())){return;}
            // The callback keeps the rstBean of this recognition, read when the upload starts.
            RecResult.ResultBean bean = rstBean;
            UploadUtils.uploadImage(getApplicationContext(), fileCropUri, "",640, MODULE.getKey(), (data, progress) -> postRecognizeResult(bean,data.getData()));
        }
    }

    protected void postRecognizeResult(RecResult.ResultBean resultBean,String imageUrl){
        // A null bean stops here, before any request is built.
        if (resultBean == null ){return;}
        RecognizeResultRequest request = new RecognizeResultRequest();
        request.setUserId(getLoginUserId());
        request.setUserName(getUserName());
        request.setName(resultBean.getName());
        request.setScore(resultBean.getScore());
        // The reference image, link and description come from the classifier's baike_info, while
        // setImage gets the URL of the user's uploaded crop.
        request.setImageUrl(resultBean.getBaike_info().getImage_url());
        request.setBaikeUrl(resultBean.getBaike_info().getBaike_url());
        request.setDescription(resultBean.getBaike_info().getDescription());
        request.setImage(imageUrl);
        // MODULE is read at this point, after the upload, not when the image was picked.
        request.setModule(MODULE.getKey());
        RetrofitUtils.buildConfigServer(getApplicationContext()).create(RecognitionInterface.class).postRecognize(request).enqueue(new QuavotiaCallback<RecognizeResult>() {
            @Override
            public void onSuccess(RecognizeResult recognizeResult) {
                // The list is refreshed only after a successful save.
                onRecognizeResultUploaded();
            }
        });
    }

    protected void onRecognizeResultUploaded(){
        // Asks for entries newer than the newest one shown. On an empty list getMaxTime gives 0:
        // the base class then skips only its own step, and the query asks for every entry.
        queryNew(getMaxTime(),false);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Other message codes are left to the base class.
        if (msg.what == IMAGE_RECOGNITION_RESULT) {
            showResult(strResult);
        }
    }

}
