/*
 * Shows a dialog that cannot be cancelled, with a preview of a local image and a progress bar, and
 * starts uploading that file to the given URL as soon as it is constructed. The upload task
 * reports back through this object's OnUploadListener methods: progress moves the bar, and the
 * finished response is parsed as JSON. The result is then forwarded to the listener given to
 * setListener, either as the poster URL or as an empty string on any failure. setListener must be
 * called before the upload completes.
 */
package com.welbedor.richeditordemo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evdalin.ecuntao.R;

import java.io.File;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 上传对话框
 * 
 */
public class UploadDialog  implements OnUploadListener{
    
    /** 对话框容器 **/
    private AlertDialog alertDialog;
    /** 上下文 **/
    private Context context;
    /** 进度 **/
    private ProgressBar bar;
    /** 上传的图片显示 **/
    private ImageView ivUpload;
    /** 图片 **/
    private ImageManager manager;
    /** 回调接口 **/
    private OnUploadListener listener;
    
    
    /**
     * 实例化对象
     * @param context 上下文
     */
    public UploadDialog(Context context, String url, String imgPath){
        this.context = context;
        manager = new ImageManager(R.drawable.image_invalidate);
        //实例化 window容器并显示
        alertDialog = new AlertDialog.Builder(context).create();
        // Shown before the window content is replaced, so the custom upload layout set below is
        // what appears.
        alertDialog.show();
        alertDialog.setCancelable(false);
        // 点击其他地方不相应
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.upload);
        // Clearing this flag lets the dialog window work with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        
        bar = (ProgressBar) window.findViewById(R.id.progress_bar);
        ivUpload = (ImageView) window.findViewById(R.id.iv_upload);
        manager.displayImage(ivUpload, imgPath, ImageManager.ShowType.FILE);
        
        // This dialog is the task's callback, so its progress and completion come back to
        // onProgress and onCompleted.
        new FileUploadAsyncTask(context, url, UploadDialog.this).execute(new File(imgPath));
    }
    
    /**
     * 获取Window
     * @return
     */
    public Window getWindow(){
        return alertDialog.getWindow();
    }
    
    /**
     * 隐藏Window
     */
    public void dismiss(){
        alertDialog.dismiss();
    }
    
    /**
     * 显示Window
     */
    public void show(){
        alertDialog.show();
    }

    /**
     * 解析json结果
     */
    private void parseResult(String msg) {
        Log.e("parseResult msg", "msg = " + msg);
        JSONTokener jsonParser;
        try {
            jsonParser = new JSONTokener(msg);
            // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
            JSONObject json = (JSONObject) jsonParser.nextValue();
            
            int code = json.getInt("result");
            // For example, {"result":0,"data":"{\"poster\":\"a.jpg\"}"} has code 0; data is read
            // as text, parsed again, and gives "a.jpg".
            boolean result = code == 0;
            if (result) {
                String data = json.getString("data");
                JSONTokener jp = new JSONTokener(data);
                String url = ((JSONObject) jp.nextValue()).getString("poster");
                
                // An empty poster is reported as "", the same value a failure gives, so the
                // listener cannot tell the two apart.
                if (TextUtils.isEmpty(url)) {
                    listener.onCompleted("");
                } else {
                    listener.onCompleted(url);
                }
            } else {
                listener.onCompleted("");
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            listener.onCompleted("");
        }
    }
    
    /**
     * 获取回调接口
     * @return
     */
    public OnUploadListener getListener() {
        return listener;
    }

    /**
     * 设置回调接口
     * @param listener
     */
    public void setListener(OnUploadListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onProgress(int progress) {
        bar.setProgress(progress);
    }

    @Override
    public void onCompleted(String data) {
        // The raw response text from the task is not forwarded as is: it is parsed first.
        parseResult(data);
    }
}
