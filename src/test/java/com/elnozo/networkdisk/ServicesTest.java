/*
 * Tests app services outside the platform views: WeChat entry activities, permission checks,
 * activity tracking, preferences read by app code, the S3 client and OCR. Most tests start the app
 * through DartSide, call the native method channel with nativeCall and check the reply or the
 * app's own state, and tearDown stops the activity. weChatReply builds the intent a WeChat reply
 * would start, and detect feeds one OCR result and waits for the callback, so tests can supply
 * outside results and read what the app makes of them.
 */
package com.elnozo.networkdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.amazonaws.services.s3.AmazonS3Client;
import com.elnozo.networkdisk.ad.AdTextureRegistrant;
import com.elnozo.networkdisk.utils.ActivityLifecycleUtils;
import com.elnozo.networkdisk.utils.AmazonS3ClientUtils;
import com.elnozo.networkdisk.wxapi.WXEntryActivity;
import com.mpaas.android.verify.ocr.OCRCallback;
import com.mpaas.android.verify.ocr.OCRService;
import com.mpaas.ocr.api.MPOCR;
import com.mpaas.ocr.api.MPOCRConfig;
import com.mpaas.ocr.api.OCRResult;
import com.elnozo.networkdisk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Channel code, permissions, activity tracking, S3, WeChat return, OCR and preferences. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private DartSide dart;

    @After
    public void tearDown() {
        if (dart != null) {
            dart.stop();
        }
    }

    /** WeChat's reply, sent as WeChat sends it, to the app's entry activity. */
    private static Intent weChatReply(Class<? extends Activity> entry, BaseResp resp) {
        Context app = Control.getInstance();
        // The wrapper keeps the app's context but reports com.tencent.mm as its package, the
        // sender a WeChat reply carries.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = new Bundle();
        // The token marks the bundle as a WeChat message; resp.toBundle then adds the response
        // fields to the same bundle.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        resp.toBundle(args.bundle);
        // send starts the entry activity through the context; Robolectric records the intent
        // without launching it, and getNextStartedActivity hands it back for buildActivity.
        assertTrue(MMessageActV2.send(weChat, args));
        return shadowOf(Control.getInstance()).getNextStartedActivity();
    }

    @Test
    public void weChatLoginCodeAndPayStatusReachDart() {
        dart = DartSide.start();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "login-code";
        // Creating WXEntryActivity with the reply is enough for getWxCode to return the login
        // code.
        Robolectric.buildActivity(WXEntryActivity.class, weChatReply(WXEntryActivity.class, auth)).create();
        assertEquals("login-code", dart.nativeCall("getWxCode"));

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatReply(WXPayEntryActivity.class, paid)).create();
        // ERR_OK gives pay status "1" with the first toast; ERR_USER_CANCEL below gives "0" with
        // the other.
        assertEquals("1", dart.nativeCall("getWxPayStatus"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatReply(WXPayEntryActivity.class, failed)).create();
        assertEquals("0", dart.nativeCall("getWxPayStatus"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionChecksAnswerWhatTheAppHolds() {
        dart = DartSide.start();
        // A device's storage, where all-files access stands at its default until the user allows it.
        Control app = Control.getInstance();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertEquals(false, dart.nativeCall("cameraPermissionCheck"));
        assertEquals(false, dart.nativeCall("externalStoragePermissionCheck"));
        // Granting MANAGE_EXTERNAL_STORAGE as a permission turns externalStoragePermissionCheck
        // true while the app op stays at MODE_DEFAULT.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        assertEquals(true, dart.nativeCall("cameraPermissionCheck"));
        assertEquals(true, dart.nativeCall("externalStoragePermissionCheck"));
    }

    @Test
    public void lifecycleTrackingFindsMainActivityAndFinishesTheOthers() {
        dart = DartSide.start();
        // start leaves the tracker holding the very MainActivity instance.
        assertSame(dart.activity, ActivityLifecycleUtils.INSTANCE.getMainActivity());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the other activity is finished; MainActivity stays open.
        ActivityLifecycleUtils.INSTANCE.finishOtherActivity();
        assertTrue(other.isFinishing());
        assertFalse(dart.activity.isFinishing());
    }

    @Test
    public void preferencesStoredByDartAreReadByTheApp() {
        dart = DartSide.start();
        // App code reads the same preferences the native channel writes, so each change shows up
        // at once.
        dart.nativeCall("setPreference", "key", "isVip", "value", "1");
        assertTrue(AdTextureRegistrant.Companion.isVip());
        dart.nativeCall("removePreference", "key", "isVip");
        assertFalse(AdTextureRegistrant.Companion.isVip());
        // A removed key reads back as the empty string, not null.
        assertEquals("", dart.nativeCall("getPreference", "key", "isVip"));
        dart.nativeCall("setPreference", "key", "regionName", "value", "eu-west-1");
        assertEquals("eu-west-1", Control.getInstance().getRegionName());
        dart.nativeCall("removePreference", "key", "regionName");
        // With regionName removed, the app falls back to us-east-1.
        assertEquals("us-east-1", Control.getInstance().getRegionName());
    }

    @Test
    public void s3ClientSendsSignedPathStyleRequestsToTheEndpoint() throws Exception {
        dart = DartSide.start();
        // A second MockWebServer plays the S3 endpoint, and try-with-resources shuts it down.
        try (MockWebServer s3 = new MockWebServer()) {
            s3.enqueue(new MockResponse().setHeader("ETag", "\"etag\""));
            String endpoint = s3.url("").toString();
            AmazonS3Client client = AmazonS3ClientUtils.getS3Client("session-token", "AKID", "secret", endpoint);
            client.putObject("bucket", "dir/file.txt", "hello");
            RecordedRequest put = s3.takeRequest();
            // Path-style addressing puts the bucket in the path, /bucket/key, instead of in the
            // host name.
            assertEquals("PUT /bucket/dir/file.txt", put.getMethod() + " " + put.getPath());
            assertTrue(put.getBody().readUtf8().contains("hello"));
            // Temporary credentials send the session token in x-amz-security-token; the
            // Authorization header names the SigV4 scheme and the access key.
            assertEquals("session-token", put.getHeader("x-amz-security-token"));
            assertTrue(put.getHeader("Authorization"), put.getHeader("Authorization").startsWith("AWS4-HMAC-SHA256 Credential=AKID/"));
            assertNotNull(AmazonS3ClientUtils.getTransferUtility("session-token", "AKID", "secret", endpoint, dart.activity));
        }
    }

    @Test
    public void ocrTurnsLabelsIntoJsonAndReportsTheServersVerdict() throws Exception {
        dart = DartSide.start();
        OCRService service = OCRService.from(dart.activity);
        // Front-side labels come as name, gender, nationality, birth date, address, number; the
        // JSON lists its keys sorted by name.
        assertEquals("complete:{\"address\":\"Road 1\",\"birthDate\":\"19900101\",\"certName\":\"Li Lei\","
                        + "\"certNo\":\"110101199001011234\",\"gender\":\"M\",\"nationality\":\"Han\"}",
                detect(cb -> service.startDetectIDCard("cert-1", cb), 0, "Li Lei", "M", "Han", "19900101", "Road 1", "110101199001011234"));
        assertEquals("complete:{\"authority\":\"Police\",\"endDate\":\"20300101\",\"startDate\":\"20200101\"}",
                detect(cb -> service.startDetectIDCardBackImage("cert-1", new MPOCRConfig(), cb), 0, "Police", "20200101", "20300101"));
        assertEquals("complete:{\"cardNum\":\"6222020000000000\"}",
                detect(cb -> service.startDetectBankCard("cert-1", cb), 0, "6222020000000000"));
        // An empty cert id gives error Z8501 even with a valid label.
        assertEquals("error:Z8501", detect(cb -> service.startDetectBankCard("", cb), 0, "6222020000000000"));
        // Code 0 with no labels gives 9999, and so does code 3; code 4 gives cancel.
        assertEquals("error:9999", detect(cb -> service.startDetectBankCard("cert-1", cb), 0));
        assertEquals("error:9999", detect(cb -> service.startDetectIDCardFrontImage("cert-1", new MPOCRConfig(), cb), 3));
        assertEquals("cancel", detect(cb -> service.startDetectBankCardImage("cert-1", new MPOCRConfig(), cb), 4));

        // A service made for another screen computes on the same thread.
        OCRService.from(dart.activity);
        // A second thread with this name would make the count 2.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("OCR-Computing-Thread")).count());
    }

    /** Plays the camera with a result of that code and labels, and waits for the OCR callback's outcome. */
    private static String detect(Consumer<OCRCallback> start, int code, String... labels) throws Exception {
        // Each call builds a fresh result, so codes and labels never carry over between
        // detections.
        OCRResult result = new OCRResult();
        result.code = code;
        result.fullBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        result.labels = new ArrayList<>();
        for (String label : labels) {
            result.labels.add(new OCRResult.LabelInfo(label));
        }
        // The result is handed over before start runs, so it is in place when detection begins.
        MPOCR.answerWith(result);
        BlockingQueue<String> outcome = new LinkedBlockingQueue<>();
        start.accept(new OCRCallback() {
            @Override
            public void onComplete(String info) {
                outcome.add("complete:" + info);
            }

            @Override
            public void onCancel() {
                outcome.add("cancel");
            }

            @Override
            public void onError(String code, Throwable e) {
                outcome.add("error:" + code);
            }
        });
        // Callbacks may arrive on another thread, so the outcome goes through a blocking queue;
        // poll returns null after 10 seconds, which then fails the caller's assertEquals.
        return outcome.poll(10, TimeUnit.SECONDS);
    }
}
