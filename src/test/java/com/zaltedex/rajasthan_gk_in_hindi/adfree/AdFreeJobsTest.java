package com.zaltedex.rajasthan_gk_in_hindi.adfree;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.zaltedex.rajasthan_gk_in_hindi.R;
import com.zaltedex.rajasthan_gk_in_hindi.activity.HomeJobsTest;
import com.zaltedex.rajasthan_gk_in_hindi.activity.MainActivity;
import com.zaltedex.rajasthan_gk_in_hindi.activity.SingleSliderActivity;
import com.zaltedex.rajasthan_gk_in_hindi.otherpages.ImageZoomActivity;
import com.zaltedex.rajasthan_gk_in_hindi.signin.UserInfoAddModel;
import com.zaltedex.rajasthan_gk_in_hindi.utils.AdsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.ModelsUtils;
import com.zaltedex.rajasthan_gk_in_hindi.utils.MyPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.ApiServer;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdFreeJobsTest {

    @Before
    public void server() throws Exception {
        Device.server();
    }

    /** Home's ad-free button opens the status screen once the server has answered. */
    private static Activity adFree(Activity home) throws Exception {
        home.findViewById(R.id.btn_ad_free).performClick();
        Activity adFree = Device.next();
        Device.runUntil(() -> adFree.findViewById(R.id.progress).getVisibility() == View.GONE, 3000);
        return adFree;
    }

    /** Step 2: pay, pick a JPEG from the gallery and let the upload finish. */
    private static Activity upload(Activity adFree) throws Exception {
        adFree.findViewById(R.id.step2).performClick();
        Activity step2 = Device.next();
        step2.findViewById(R.id.paymentButton).performClick();
        Intent pick = HomeJobsTest.started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File receipt = new File(step2.getCacheDir(), "receipt.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", receipt);
        shadowOf(step2).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        assertTrue(Device.runUntil(() -> step2.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE, 5000));
        return step2;
    }

    /** Step 2: pay and pick what uri names from the gallery. */
    private static void pick(Activity step2, Uri uri) {
        step2.findViewById(R.id.paymentButton).performClick();
        shadowOf(step2).receiveResult(HomeJobsTest.started(), Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String profileStatus() {
        List<UserInfoAddModel> profile = new ModelsUtils(RuntimeEnvironment.getApplication()).getUserInfoAppPrefs("profiledata");
        return profile.get(0).getAdfreeVerified();
    }

    /** Whether a banner was requested from the ad stand-in on the slider screen. */
    private static boolean bannerRequested() {
        Activity slider = Robolectric.buildActivity(SingleSliderActivity.class).setup().get();
        return ((FrameLayout) slider.findViewById(R.id.mainAdContainer)).getChildCount() > 0;
    }

    @Test
    public void statusScreenOfAUserWithoutReceiptShowsOnlyTheSteps() throws Exception {
        Activity adFree = adFree(HomeJobsTest.home("New Payer"));
        assertEquals(View.GONE, adFree.findViewById(R.id.secondbox).getVisibility());
        adFree.findViewById(R.id.step3).performClick();
        assertEquals(Step3_AdFreeActivity.class.getName(), HomeJobsTest.started().getComponent().getClassName());
        assertEquals("0", profileStatus());
    }

    @Test
    public void backFromTheStatusScreenOpensHomeOnce() throws Exception {
        adFree(HomeJobsTest.home("Returning Payer")).onBackPressed();
        assertEquals(MainActivity.class.getName(), HomeJobsTest.started().getComponent().getClassName());
        assertNull(HomeJobsTest.started());
    }

    @Test
    public void step1ShowsPriceUpiIdAndTheServedQrCode() throws Exception {
        Activity adFree = adFree(HomeJobsTest.home("Step One Payer"));
        adFree.findViewById(R.id.step1).performClick();
        Activity step1 = Device.next();
        assertTrue(Device.screen(step1).contains(step1.getString(R.string.only_label, "99") + "\n  adfree@upi.example"));
        ImageView qr = step1.findViewById(R.id.qrCodeImageView);
        assertTrue(Device.runUntil(() -> qr.getDrawable() != null, 3000));
        assertTrue(new MyPersonalData(step1).getConstantValue(8).startsWith(Device.server().baseUrl()));
        step1.findViewById(R.id.btnCopy).performClick();
        assertEquals("adfree@upi.example", ((ClipboardManager) step1.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        step1.findViewById(R.id.next).performClick();
        assertEquals(Step2_AdFreeActivity.class, Device.next().getClass());
        assertTrue(step1.isFinishing());
    }

    @Test
    public void step2UploadsTheReceiptWhichTheServerKeepsAsPending() throws Exception {
        Activity home = HomeJobsTest.home("Uploading Payer");
        Activity step2 = upload(adFree(home));
        MyPersonalData personalData = new MyPersonalData(home);
        List<Map<String, String>> receipts = Device.server().store().records("adfreereceipts");
        Map<String, String> receipt = receipts.get(receipts.size() - 1);
        assertEquals(personalData.getStringPref("userid"), receipt.get("userid"));
        assertEquals(personalData.getStringPref("email"), receipt.get("email"));
        byte[] sent = Files.readAllBytes(new File(step2.getCacheDir(), "compressed_image.jpg").toPath());
        assertEquals(Base64.getEncoder().encodeToString(sent), receipt.get("image"));
        assertTrue(Device.screen(step2).contains(step2.getString(R.string.one_time_subscription_fee_info1_of_step2, "99")));
        assertTrue(Device.runUntil(() -> ((ImageView) step2.findViewById(R.id.ProfileImageView)).getDrawable() != null, 3000));
        assertEquals("2", profileStatus());
        assertTrue(Device.screen(adFree(home)).contains(home.getString(R.string.alreadyactive)));
    }

    @Test
    public void aReceiptPickedFromAFileProviderUploadsToo() throws Exception {
        Activity home = HomeJobsTest.home("Provider Payer");
        adFree(home).findViewById(R.id.step2).performClick();
        Activity step2 = Device.next();
        File receipt = new File(Environment.getExternalStorageDirectory(), "receipt.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", receipt);
        pick(step2, FileProvider.getUriForFile(step2, home.getPackageName() + ".provider", receipt));
        assertTrue(Device.runUntil(() -> step2.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void aFailedUploadHidesTheSpinnerAndSaysSo() throws Exception {
        Activity home = HomeJobsTest.home("Failing Payer");
        adFree(home).findViewById(R.id.step2).performClick();
        Activity step2 = Device.next();
        View spinner = step2.findViewById(R.id.progressBar);
        File receipt = new File(step2.getCacheDir(), "receipt.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", receipt);
        // The scaled copy cannot be written to the cache.
        File scaled = new File(step2.getCacheDir(), "compressed_image.jpg");
        assertTrue(scaled.mkdir());
        pick(step2, Uri.fromFile(receipt));
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(scaled.delete());
        Device.server().answer("upload_payment_recipt.php", ApiServer.SERVER_ERROR);
        try {
            ShadowToast.reset();
            pick(step2, Uri.fromFile(receipt));
            assertTrue(Device.runUntil(() -> spinner.getVisibility() == View.GONE, 5000));
            assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        } finally {
            Device.server().restore();
        }
        // A user the server does not know is answered "no user" instead of a link.
        new MyPersonalData(home).savePref("userid", "0");
        ShadowToast.reset();
        pick(step2, Uri.fromFile(receipt));
        assertTrue(Device.runUntil(() -> spinner.getVisibility() == View.GONE, 5000));
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, step2.findViewById(R.id.contentLayout).getVisibility());
    }

    @Test
    public void aGuestIsAskedToGetInTouchInsteadOfUploading() throws Exception {
        Activity home = HomeJobsTest.home("Guest Payer");
        new MyPersonalData(home).savePref("self", "false");
        adFree(home).findViewById(R.id.step2).performClick();
        Activity step2 = Device.next();
        step2.findViewById(R.id.paymentButton).performClick();
        assertNull(HomeJobsTest.started());
        assertTrue(Device.runUntil(() -> Device.screen(step2).contains(step2.getString(R.string.plz_share_in_about_page)), 1000));
    }

    @Test
    public void step3ShowsTheStoredStatus() throws Exception {
        Activity step2 = upload(adFree(HomeJobsTest.home("Waiting Payer")));
        step2.findViewById(R.id.nextButton).performClick();
        Activity step3 = Device.next();
        assertTrue(Device.screen(step3).contains(step3.getString(R.string.pleasetrylater) + "\n  " + step3.getString(R.string.alreadyactive)));
        assertEquals(View.GONE, step3.findViewById(R.id.adfreecheck).getVisibility());
    }

    @Test
    public void theUploadedReceiptOpensInImageZoom() throws Exception {
        Activity step2 = upload(adFree(HomeJobsTest.home("Zooming Payer")));
        step2.findViewById(R.id.ProfileImageView).performClick();
        Activity zoom = Device.next();
        assertEquals(ImageZoomActivity.class, zoom.getClass());
        assertTrue(zoom.getIntent().getStringExtra("imagelink").startsWith(Device.server().baseUrl()));
        ImageView image = zoom.findViewById(R.id.imageView);
        assertTrue(Device.runUntil(() -> image.getDrawable() != null, 3000));
    }

    @Test
    public void adsAreSkippedOnlyOnceTheServerHasVerifiedThePurchase() throws Exception {
        Activity home = HomeJobsTest.home("Verified Payer");
        upload(adFree(home));
        assertFalse(new AdsUtils(home).isAdFree());
        assertTrue(bannerRequested());
        Device.server().store().verifyAdFree(new MyPersonalData(home).getStringPref("userid"));
        Activity adFree = adFree(home);
        assertTrue(Device.screen(adFree).contains(home.getString(R.string.complonpurchase)));
        assertEquals("1", profileStatus());
        assertTrue(new AdsUtils(home).isAdFree());
        assertFalse(bannerRequested());
    }

    @Test
    public void adFreeNeedsTheServerSwitchAsWellAsAVerifiedProfile() throws Exception {
        Device.signIn("Switched Payer");
        Context app = RuntimeEnvironment.getApplication();
        MyPersonalData personalData = new MyPersonalData(app);
        ModelsUtils models = new ModelsUtils(app);
        List<UserInfoAddModel> profile = models.getUserInfoAppPrefs("profiledata");
        profile.get(0).setAdfreeVerified("1");
        models.saveListToAppPrefs(profile, "profiledata");
        assertFalse("no basic info", new AdsUtils(app).isAdFree());
        for (String check : new String[]{"0", "1"}) {
            String constants = "{},{},{},{},{},{},{\"stringvalue\":\"" + personalData.encodeBase64(check).trim() + "\"}";
            models.saveListToAppPrefs(new Gson().fromJson("[{},{\"appconstants\":[" + constants + "]}]", List.class), "basicdata_" + personalData.getDataVersion());
            assertEquals(check.equals("1"), new AdsUtils(app).isAdFree());
        }
        profile.get(0).setAdfreeVerified("2");
        models.saveListToAppPrefs(profile, "profiledata");
        assertFalse(new AdsUtils(app).isAdFree());
    }
}
