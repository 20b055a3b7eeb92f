/*
 * Captures a face image and sends it with a fixed set of form fields as a security request. The
 * btn_face button starts a scan with request code 8. onActivityResult routes that result to
 * handleFaceResult, which stores the first image in photo as single-line Base64. The btn_send
 * button posts the field map and photo through RequestUtils. If send is pressed before any
 * successful capture, photo is still the empty string.
 */
package com.symetor.companybank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.symetor.companybank.Listener.IRequestCallBack;
import com.symetor.companybank.utils.FaceUtils;
import com.symetor.companybank.utils.LoadingDialogUtils;
import com.symetor.companybank.utils.RequestUtils;
import com.jalvelio.ccbextlib.ResHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceActivity extends AppCompatActivity {
    Context mContext;
    Button btnFace;
    Button btnSend;
    /**
     * Empty until a capture succeeds. Each later successful capture replaces it.
     */
    String photo = "";

    /**
     * onActivityResult matches on this code to pick out the face scan result.
     */
    public static final int REQUEST_CODE_SCAN_FACE = 8; // 人脸采集

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by resource name through ResHelper rather than
        // through generated R constants.
        setContentView(ResHelper.getLayoutId(this,"activity_face"));
        mContext = this;

        btnFace = findViewById(ResHelper.getId(this,"btn_face"));
        btnSend = findViewById(ResHelper.getId(this,"btn_send"));

        btnFace.setOnClickListener(onClickListener);
        btnSend.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both buttons. It tells them apart by comparing the clicked view id with
     * ids resolved by name.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == ResHelper.getId(FaceActivity.this,"btn_face")){
                int[] sequences = {0};
                //采集人脸
                FaceUtils.getInstance().scanFace(FaceActivity.this, sequences, REQUEST_CODE_SCAN_FACE);
            }
            else if(view.getId() == ResHelper.getId(FaceActivity.this,"btn_send")){
                //security
                Map<String, String> map = new HashMap<>();
                // The request fields are fixed literals, so every send carries the same form
                // values. Only photo varies.
                map.put("StrUsInd_2", "9");
                map.put("Cst_Nm", "张三");
                map.put("Crdt_TpCd", "1010");
                map.put("Crdt_No", "110101190001010000");
                map.put("BRANCHID", "310000000");
                // The loading dialog is shown before the request, and each callback dismisses it,
                // whether it succeeds or fails.
                LoadingDialogUtils.getInstance().showLoading(mContext);
                RequestUtils.sendSecurityReq(mContext, map, photo, new IRequestCallBack() {
                    @Override
                    public void onSuccess(String responString) {
                        LoadingDialogUtils.getInstance().dismissLoading();
                        Log.i("Polling","send security onSuccess responString"+responString);
                        Toast.makeText(mContext,responString,Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onFailure(String errorCode) {
                        LoadingDialogUtils.getInstance().dismissLoading();
                        Log.i("Polling","send security onFailure responString"+errorCode);
                        Toast.makeText(mContext,errorCode,Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than REQUEST_CODE_SCAN_FACE fall through with no action.
        switch (requestCode) {
            case REQUEST_CODE_SCAN_FACE:
                handleFaceResult(resultCode, FaceUtils.getInstance().getLivenessResultImages(data, 50));
                break;
        }
    }

    /**
     * 人脸采集结果
     */
    private void handleFaceResult(int resultCode, List<byte[]> list) {
        // Assumes the list holds at least one image when the result is OK. On any other result,
        // photo keeps its previous value. Base64.DEFAULT wraps output with line breaks, and the
        // replaceAll strips every carriage return and newline to give one unbroken string.
        if (resultCode == RESULT_OK) {
            Log.i("FaceActivity","handleFaceResult success");
            // 第一张图片转为不换行的Base64
            photo =  Base64.encodeToString(list.get(0),Base64.DEFAULT).replaceAll("\r|\n","");
        } else {
            Log.i("FaceActivity","handleFaceResult failed");
        }
    }
}
