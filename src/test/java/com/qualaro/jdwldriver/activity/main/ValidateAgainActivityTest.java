/*
 * Drives the certification form end to end under Robolectric, from logging in to submitting it and
 * opening it again. Each test logs in through the login screen and follows the intent that screen
 * starts into the form. It then answers every screen the form starts: pickers are built from their
 * intents and their results handed back, and the camera is answered by writing a photo and a
 * sibling .txt of words to the path it asked for. Checks read toasts, the cards' check marks, and
 * the rows and calls on the inherited server. Each helper reads the next started intent, so it
 * must run right after the click that started that screen.
 */
package com.qualaro.jdwldriver.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.activity.main.address.CenterChoiceActivity;
import com.qualaro.jdwldriver.activity.main.address.CityChoiceActivity;
import com.qualaro.jdwldriver.model.ChoiceCity;
import com.qualaro.jdwldriver.widget.ImageViewPlus;
import com.qualaro.jdwldriver.widget.PhotoReminderDialog;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ValidateAgainActivityTest extends AppTestBase {

    /** Logs in through the login screen and opens the form it goes to. */
    private static ValidateAgainActivity openForm(String phone, String password) {
        // setup() takes the login screen through create, start and resume, so its fields exist
        // before they are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tbPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.tbPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The next started intent is read only after login finishes, so the routing it did before
        // finishing is already recorded.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // A login that routes anywhere else fails here, rather than at a later view lookup.
        assertEquals(ValidateAgainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ValidateAgainActivity.class, next).setup().get();
    }

    private static void write(String path, String text) throws IOException {
        // Parent folders are made first because the camera's output path can point into a folder
        // that does not exist yet; an existing file is overwritten.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Taps a card, takes its photo with the camera (the words on it are what OCR reads) and waits for the mark. */
    private static ImageViewPlus photograph(ValidateAgainActivity va, int cardId, String... words) throws IOException {
        ImageViewPlus card = va.findViewById(cardId);
        // The tap either shows a PhotoReminderDialog or starts the camera directly.
        card.performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps returning the last dialog even after it is dismissed or when it came
        // from an earlier step, so only a reminder that is still showing is confirmed.
        if (reminder instanceof PhotoReminderDialog && reminder.isShowing()) {
            reminder.findViewById(R.id.btnPhotoGo).performClick();
        }
        Intent camera = shadowOf(va).getNextStartedActivity();
        // The form names the file it expects through the outputFilePath extra, and the photo is
        // written to exactly that path.
        String photo = camera.getStringExtra("outputFilePath");
        // words[0] is read, so every call must pass at least one word.
        write(photo, "photo of " + words[0]);
        // The words go one per line into a file beside the photo: a path ending x.jpg gets x.txt
        // holding e.g. "签发机关苏州市公安局\n有效期限…". Every ".jpg" in the path is replaced, not only the
        // last one.
        write(photo.replace(".jpg", ".txt"), String.join("\n", words));
        // The camera intent itself goes back as the result data, so the result carries the same
        // output path.
        shadowOf(va).receiveResult(camera, Activity.RESULT_OK, camera);
        // Idling the main looper lets the work the result posts, including setting the card's
        // mark, finish before the card is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    /**
     * Later checks depend on these word sets: the name and plate fields are expected to be filled
     * from them, and the ID back's validity range ends in the future, so that card passes.
     */
    private static void photographAllCards(ValidateAgainActivity va) throws IOException {
        photograph(va, R.id.ivIDCard, "姓名王五", "公民身份号码320501199001011234");
        photograph(va, R.id.ivIDCardBack, "签发机关苏州市公安局", "有效期限2015.03.01-2035.03.01");
        photograph(va, R.id.ivDrivingCard, "证号320501199001011234", "准驾车型C1");
        photograph(va, R.id.ivTravelCard, "号牌号码苏E12345", "品牌型号解放牌CA1040", "车辆识别代号LFV2A21K9D4012345");
    }

    /** Picks the row with the text in a picker screen the form started, and hands its answer back. */
    private static void pick(ValidateAgainActivity va, Class<? extends Activity> picker, String text) {
        // The form's latest started intent must be the picker's, so pick has to follow the click
        // on the field straight away.
        Intent intent = shadowOf(va).getNextStartedActivity();
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, intent).setup().get();
        // Only two pickers are handled: the city picker's rows are in a grid, and any other picker
        // is read as the center list.
        AbsListView list = screen.findViewById(picker == CityChoiceActivity.class ? R.id.gvCity : R.id.lvCenter);
        // Rows arrive after the picker loads them, so matching waits for a non-empty adapter.
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Rows are scanned from 0: a ChoiceCity row matches on getRN(), and any other row is
        // compared to the text with equals.
        int position = 0;
        while (!text.equals(list.getAdapter().getItem(position) instanceof ChoiceCity
                ? ((ChoiceCity) list.getAdapter().getItem(position)).getRN() : list.getAdapter().getItem(position))) {
            position++;
        }
        // performItemClick needs no real view to call the item listener at that position, which
        // sets the picker's result.
        list.performItemClick(null, position, position);
        // The picker's own result intent is handed to the form as an OK result for the original
        // request.
        shadowOf(va).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    /** The first view of the class under the root whose text (if any) starts with the prefix. */
    public static <T extends View> T find(View root, Class<T> type, String prefix) {
        // A view of the type that is not a TextView matches whatever the prefix; a TextView must
        // start with the prefix, so "" matches the first view of the type.
        if (type.isInstance(root) && (!(root instanceof TextView) || ((TextView) root).getText().toString().startsWith(prefix))) {
            return type.cast(root);
        }
        // Children are searched depth-first in index order, and the first match is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Covers a new driver's full path: choose city and center, pick a vehicle type, photograph all
     * four cards, add two gallery photos and submit. It then logs in again and expects the form
     * filled from what was saved.
     */
    @Test
    public void newDriverCertifiesAndSeesTheFormOnTheNextLogin() throws IOException {
        ValidateAgainActivity va = openForm("13800000002", "654321");
        va.findViewById(R.id.llCity).performClick();
        pick(va, CityChoiceActivity.class, "苏州市");
        va.findViewById(R.id.llcenter).performClick();
        pick(va, CenterChoiceActivity.class, "苏州共配中心");
        // The vehicle-type query is expected only after a center is chosen; waiting for it gives
        // the type dialog rows to show.
        waitFor(() -> server.calls("QSP_Get_City_VehicleType_APP").size() > 0);
        // The tap sits inside the wait, so a tap made before the types are loaded is retried until
        // the type dialog is the one shown.
        waitFor(() -> {
            va.findViewById(R.id.llVehicleType).performClick();
            return ShadowDialog.getLatestDialog() instanceof com.qualaro.jdwldriver.widget.VehicleTypeDialog;
        });
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lvVehicleType);
        types.performItemClick(null, 0, 0);
        // The first type row is expected to fill the type name, a weight of 2 and a volume of
        // 16.5.
        assertEquals("4.2米厢式货车", ((TextView) va.findViewById(R.id.tbVehicleType)).getText().toString());
        assertEquals("2", ((EditText) va.findViewById(R.id.tbWeight)).getText().toString());
        assertEquals("16.5", ((EditText) va.findViewById(R.id.tbVolumn)).getText().toString());

        photographAllCards(va);
        // Name and plate are expected to come from the photographed words: the text after the 姓名
        // label on the ID front and after 号牌号码 on the travel card.
        assertEquals("王五", ((EditText) va.findViewById(R.id.tbName)).getText().toString());
        assertEquals("苏E12345", ((EditText) va.findViewById(R.id.tbVehicleNo)).getText().toString());

        // Two small files in the public Pictures folder are what the gallery picker offers.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        write(new File(pictures, "car1.jpg").getPath(), "car one");
        write(new File(pictures, "car2.jpg").getPath(), "car two");
        GridView grid = va.findViewById(R.id.gv_Photo);
        grid.performItemClick(null, 0, 0);
        Intent gallery = shadowOf(va).getNextStartedActivity();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, gallery).setup().get();
        View pickerRoot = picker.findViewById(android.R.id.content);
        // An empty prefix makes find return the first ListView, which is the picker's image list.
        ListView images = find(pickerRoot, ListView.class, "");
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        find(pickerRoot, Button.class, "完成").performClick();
        shadowOf(va).receiveResult(gallery, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two picked photos plus one further tile make three grid entries.
        assertEquals(3, grid.getAdapter().getCount());

        va.findViewById(R.id.btnOK).performClick();
        waitFor(va::isFinishing);
        assertEquals(CertificationExamineActivity.class.getName(), shadowOf(va).getNextStartedActivity().getComponent().getClassName());
        // What was submitted is read back from the server's chauffeurs row for D002.
        JSONObject row = server.find("chauffeurs", "userid", "D002");
        assertEquals("苏州市", row.getString("earea"));
        assertEquals("C03", row.getString("centerid"));
        assertEquals("VT03", row.getString("vehicletypeid"));
        assertEquals("CO02", row.getString("companyid"));
        // A fresh submit is expected to set istrue to 0.
        assertEquals("0", row.getString("istrue"));
        // carPic joins the two gallery uploads with '@'; split drops trailing empty parts, so both
        // "a@b" and "a@b@" count as 2.
        assertEquals(2, row.getString("carPic").split("@").length);
        // Stripping the host from the stored URL gives the key the upload was saved under, and
        // that key must resolve to a file.
        assertTrue(server.file(row.getString("codeFanPic").replace("http://files.example/", "")) != null);

        // The same account logs in again, and the form is now expected to be filled from the saved
        // record.
        ValidateAgainActivity again = openForm("13800000002", "654321");
        assertEquals("王五", ((EditText) again.findViewById(R.id.tbName)).getText().toString());
        assertEquals("苏州共配中心", ((TextView) again.findViewById(R.id.tvcenter)).getText().toString());
        assertEquals("苏E12345", ((EditText) again.findViewById(R.id.tbVehicleNo)).getText().toString());
        // Mark 1 means a passed card, as the expired-card test shows against mark 2 for a failed
        // one.
        assertEquals(1, ((ImageViewPlus) again.findViewById(R.id.ivIDCardBack)).getCheckstate());
        assertEquals(3, ((GridView) again.findViewById(R.id.gv_Photo)).getAdapter().getCount());
        // The type name arrives after the form opens, so it is waited for rather than read at
        // once.
        waitFor(() -> "4.2米厢式货车".equals(((TextView) again.findViewById(R.id.tbVehicleType)).getText().toString()));
    }

    /**
     * Each OK press must stop at the first unfilled field and toast its message. Filling that
     * field afterwards lets the next press reach the next check.
     */
    @Test
    public void saveChecksTheFormInOrder() {
        ValidateAgainActivity va = openForm("13800000002", "654321");
        Object[][] steps = {
                {R.id.tbCity, "苏州市", "请先选择所属城市..."},
                {R.id.tvcenter, "苏州共配中心", "请先选择共配中心..."},
                {R.id.tbName, "王五", "请输入正确的名字..."},
                {R.id.tbIDCardNo, "320501199001011234", "请输入身份证号码..."},
                {R.id.tbDrivingCard, "320501199001011234", "请输入驾驶证号码..."},
                {R.id.tbTravelCardNo, "LFV2A21K9D4012345", "请输入行驶证号码..."},
                {R.id.tbWeight, "2", "请输入正确的载重重量..."},
                {R.id.tbVolumn, "16.5", "请输入正确的载方体积..."},
                {0, null, "请拍摄身份证正面..."},
        };
        for (Object[] step : steps) {
            va.findViewById(R.id.btnOK).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            // The last row has no value: with every field set, the check reached is the ID front
            // photo, and nothing more is filled.
            if (step[1] != null) {
                ((TextView) va.findViewById((Integer) step[0])).setText((String) step[1]);
            }
        }
        ((TextView) va.findViewById(R.id.tbWeight)).setText("0");
        // A weight of 0 is still refused with the weight message, so the check rejects zero, not
        // just a blank field.
        va.findViewById(R.id.btnOK).performClick();
        assertEquals("请输入正确的载重重量...", ShadowToast.getTextOfLatestToast());
        // None of these presses reached the profile update procedure.
        assertTrue(server.calls("USP_UPDATE_MyUserInfo_Chauffer_APP_V1").isEmpty());
    }

    /**
     * On the ID back, a validity range that has ended fails the card with a toast, and a range
     * ending in 长期 passes. A photo without the issuing-authority line fails even when its range is
     * valid.
     */
    @Test
    public void anExpiredIdCardIsMarkedFailed() throws IOException {
        ValidateAgainActivity va = openForm("13800000002", "654321");
        ImageViewPlus back = photograph(va, R.id.ivIDCardBack, "签发机关苏州市公安局", "有效期限2000.01.01-2010.01.01");
        assertEquals(2, back.getCheckstate());
        assertEquals("请检查身份证是否过期...", ShadowToast.getTextOfLatestToast());
        photograph(va, R.id.ivIDCardBack, "签发机关苏州市公安局", "有效期限2015.03.01-长期");
        assertEquals(1, back.getCheckstate());
        // Only the validity line is photographed this time.
        photograph(va, R.id.ivIDCardBack, "有效期限2015.03.01-2035.03.01");
        assertEquals(2, back.getCheckstate());
    }

    /**
     * A failed image upload must toast, keep the form open and never reach the update procedure.
     */
    @Test
    public void aFailedUploadStopsTheSubmit() throws IOException {
        ValidateAgainActivity va = openForm("13800000002", "654321");
        ((TextView) va.findViewById(R.id.tbCity)).setText("苏州市");
        ((TextView) va.findViewById(R.id.tvcenter)).setText("苏州共配中心");
        ((TextView) va.findViewById(R.id.tbWeight)).setText("2");
        ((TextView) va.findViewById(R.id.tbVolumn)).setText("16.5");
        photographAllCards(va);
        // Deleting the image file FileUtil names for "Driver" is what makes the upload fail.
        new File(com.qualaro.jdwldriver.utils.FileUtil.getImageSaveFile(va, "Driver")).delete();
        va.findViewById(R.id.btnOK).performClick();
        waitFor(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(va.isFinishing());
        assertTrue(server.calls("USP_UPDATE_MyUserInfo_Chauffer_APP_V1").isEmpty());
    }

    /**
     * A refused record (istrue 2) shows the check-state panel with the server's remark and sets
     * each card's mark from that card's own flag.
     */
    @Test
    public void aRefusedRecordShowsTheRemarkAndTheCardMarks() {
        JSONObject row = server.find("chauffeurs", "userid", "D001");
        row.put("istrue", "2");
        row.put("remark", "驾驶证照片模糊");
        for (String pic : new String[]{"codePic", "codeFanPic", "jszPic", "xszPic"}) {
            // Unlike in refusedWithStoredCards, these URLs are not put in the server's store; only
            // the per-card flags decide the marks checked here.
            row.put(pic, "http://files.example/upload/" + pic + ".jpg");
        }
        // The back's flag is blanked and the licence's flag is set to 2, and both cards are
        // expected to show as failed. The front and the travel card keep their flags as they were
        // and show as passed.
        row.put("codePic_back_auth", "");
        row.put("jszcode_pic_auth", "2");
        ValidateAgainActivity va = openForm("13800000001", "123456");
        assertEquals(View.VISIBLE, va.findViewById(R.id.llCheckState).getVisibility());
        // The remark is followed by a fixed prompt.
        assertEquals("驾驶证照片模糊，请按照标准图提示核实后", ((TextView) va.findViewById(R.id.labError)).getText().toString());
        assertEquals(1, ((ImageViewPlus) va.findViewById(R.id.ivIDCard)).getCheckstate());
        assertEquals(2, ((ImageViewPlus) va.findViewById(R.id.ivIDCardBack)).getCheckstate());
        assertEquals(2, ((ImageViewPlus) va.findViewById(R.id.ivDrivingCard)).getCheckstate());
        assertEquals(1, ((ImageViewPlus) va.findViewById(R.id.ivTravelCard)).getCheckstate());
    }

    /** A refused driver whose four card photos are on the server, each passed. */
    private static JSONObject refusedWithStoredCards() throws IOException {
        // Edits the D001 row in place, so the change lasts for the rest of the test; each URL is
        // the files.example host plus the key server.store returned for the photo's bytes.
        JSONObject row = server.find("chauffeurs", "userid", "D001");
        row.put("istrue", "2");
        row.put("remark", "车辆照片不清晰");
        for (String pic : new String[]{"codePic", "codeFanPic", "jszPic", "xszPic"}) {
            row.put(pic, "http://files.example/" + server.store(pic + ".jpg", pic.getBytes(StandardCharsets.UTF_8)));
        }
        return row;
    }

    /**
     * A cancelled camera must leave the stored card in place: the mark stays 1, and submitting
     * sends back the very same codePic URL.
     */
    @Test
    public void aCancelledCameraKeepsTheStoredCardForTheSubmit() throws IOException {
        String front = refusedWithStoredCards().getString("codePic");
        ValidateAgainActivity va = openForm("13800000001", "123456");
        va.findViewById(R.id.ivIDCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPhotoGo).performClick();
        Intent camera = shadowOf(va).getNextStartedActivity();
        // RESULT_CANCELED with null data is what a camera closed without taking a photo returns.
        shadowOf(va).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(1, ((ImageViewPlus) va.findViewById(R.id.ivIDCard)).getCheckstate());

        va.findViewById(R.id.btnOK).performClick();
        waitFor(va::isFinishing);
        assertEquals(front, server.find("chauffeurs", "userid", "D001").getString("codePic"));
    }

    /**
     * With istrue and the ID-front flag removed, the form is still filled from the profile. The
     * review panel stays hidden, the ID front shows as failed, and the back and travel card show
     * as passed.
     */
    @Test
    public void aProfileWithoutReviewFlagsFillsTheWholeForm() throws IOException {
        JSONObject row = refusedWithStoredCards();
        row.remove("istrue");
        row.remove("codePic_Just_auth");
        ValidateAgainActivity va = openForm("13800000001", "123456");
        assertEquals("张建国", ((EditText) va.findViewById(R.id.tbName)).getText().toString());
        assertEquals(View.GONE, va.findViewById(R.id.llCheckState).getVisibility());
        assertEquals(2, ((ImageViewPlus) va.findViewById(R.id.ivIDCard)).getCheckstate());
        assertEquals(1, ((ImageViewPlus) va.findViewById(R.id.ivIDCardBack)).getCheckstate());
        assertEquals(1, ((ImageViewPlus) va.findViewById(R.id.ivTravelCard)).getCheckstate());
        // The vehicle type name arrives after the form opens, so it is waited for.
        waitFor(() -> "9.6米厢式货车".equals(((TextView) va.findViewById(R.id.tbVehicleType)).getText().toString()));
    }

    /**
     * Tapping the empty plate field replaces OK with a custom keyboard whose first key is a
     * province. After one character the layout changes (its first key becomes "1"), and deleting
     * back to empty restores the province layout. Back closes the keyboard without leaving the
     * form.
     */
    @Test
    public void thePlateKeyboardTypesTheProvinceFirst() {
        ValidateAgainActivity va = openForm("13800000002", "654321");
        EditText plate = va.findViewById(R.id.tbVehicleNo);
        plate.setText("");
        plate.performClick();
        KeyboardView keyboard = va.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals(View.GONE, va.findViewById(R.id.btnOK).getVisibility());
        assertEquals("京", keyboard.getKeyboard().getKeys().get(0).label.toString());
        // KeyboardView's getOnKeyboardActionListener is protected, so it is called through
        // ReflectionHelpers in order to type as the keys would.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        keys.onKey('苏', null);
        assertEquals("1", keyboard.getKeyboard().getKeys().get(0).label.toString());
        keys.onKey('E', null);
        keys.onKey('1', null);
        // Delete drops the last character: 苏E1 becomes 苏E.
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("苏E", plate.getText().toString());
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        // Two more deletes empty the field, which brings the province keys back.
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("京", keyboard.getKeyboard().getKeys().get(0).label.toString());

        // Back goes to the form's onKeyDown, which is expected to hide the keyboard and show OK
        // again instead of finishing.
        va.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, keyboard.getVisibility());
        assertEquals(View.VISIBLE, va.findViewById(R.id.btnOK).getVisibility());
        assertFalse(va.isFinishing());
    }
}
