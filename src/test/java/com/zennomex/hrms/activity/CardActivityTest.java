/*
 * Drives the card-scanning screen under Robolectric. A photo-mode start asks for an image pick,
 * and a picked PNG whose text chunk holds card JSON fills the contact rows. Rescans through the
 * choice dialog cover a cancelled pick, a picture with no card, and a blank camera shot.
 * Committing then opens the local contact-add page, whose bridge reports the edited fields. write
 * and chunk build the PNG files, rows and row read the row list, and rescan taps the rescan button
 * and picks a dialog option.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennomex.bridge.BaseBridge;
import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseOpenNativeActivity;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bridge.IBridge;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CardActivityTest extends AppTestCase {
    /**
     * Card JSON in the relaxed form with unquoted keys and single quotes. The street starts with a
     * space because row 6 is expected to read the locality followed directly by the street, giving
     * "Shanghai Road 1".
     */
    private static final String CARD = "{formatted_name:[{item:'Li Si'}],"
            + "organization:[{item:{name:'Acme'}}],address:[{item:{locality:'Shanghai',street:' Road 1'}}]}";

    @Test
    public void recognisesRescansAndAddsTheContact() throws Exception {
        // Stores a token that the stub server issues for the demo account, so the screen's
        // requests are made as that user.
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        // The menu id and add path set here are expected to come back joined as "www/88/add.html"
        // when the contact is committed.
        ApplicationBean contacts = new ApplicationBean();
        contacts.setMenuId("88");
        contacts.setMenuType("LOCAL");
        contacts.setContactAddPath("add.html");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra(CardActivity.EXTRA_MODE, CardActivity.MODE_PHOTO).putExtra(CardActivity.EXTRA_APPLICATION, contacts);
        // In photo mode the screen starts an image pick during setup, and the next line fetches
        // that pending request.
        final CardActivity activity = Robolectric.buildActivity(CardActivity.class, start).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(activity.getCacheDir(), "picked.png");
        write(picture, CARD);
        // The file URI goes back as RESULT_OK data, and row 0 is checked through await instead of
        // at once.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> "Li Si".equals(row(activity, 0)));
        // Row 3 is expected to hold the organization name and row 6 the joined address.
        assertEquals("Acme", row(activity, 3));
        assertEquals("Shanghai Road 1", row(activity, 6));

        // a cancelled pick shows no error; a picture with no card shows one
        pick = rescan(activity, 1);
        // A cancelled pick comes back with null data and must leave no toast behind.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        // Rewriting the same file without a card argument leaves a valid PNG with no text chunk,
        // so recognition has nothing to find.
        write(picture, null);
        pick = rescan(activity, 1);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> "发生错误：未能识别名片".equals(ShadowToast.getTextOfLatestToast()));
        // After the recognition error, the latest dialog is expected to be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a blank card taken with the camera empties the rows
        pick = rescan(activity, 0);
        // Option 0 of the rescan dialog leads to the camera capture intent, which carries its
        // output URI as an extra.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
        Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes to the file the provider's uri names
        write(new File(activity.getCacheDir(), "card/" + output.getLastPathSegment()), "{}");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        // The "{}" card has no fields, yet the screen is expected to keep all nine rows, each with
        // an empty value.
        await(() -> "".equals(row(activity, 0)) && rows(activity).getChildCount() == 9);

        ((EditText) rows(activity).getChildAt(0).findViewById(R.id.tv_value)).setText("Wang Wu");
        // Committing is expected to open BaseOpenNativeActivity with target_url built as "www/" +
        // menu id + "/" + add path.
        click(activity, R.id.ll_commit);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseOpenNativeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("www/88/add.html", page.getStringExtra("target_url"));
        final String[] info = new String[1];
        // info[0] is read right after execute returns, so the test relies on getBaseInfo calling
        // success before execute returns.
        BaseBridge bridge = new BaseBridge();
        bridge.setActivity(Robolectric.buildActivity(BaseOpenNativeActivity.class, page).setup().get());
        bridge.execute("getBaseInfo", new JSONObject(), new IBridge() {
            public void success(String args) {
                info[0] = args;
            }

            public void error(String args) {
            }

            public void toJS(String function, String args) {
            }
        });
        // contactAdd is expected to hold nine keys: the name typed into row 0, and an empty
        // addressDetails because the camera card had no address.
        JSONObject contact = new JSONObject(info[0]).getJSONObject("contactAdd");
        assertEquals("Wang Wu", contact.getString("name"));
        assertEquals("", contact.getString("addressDetails"));
        assertEquals(9, contact.length());
    }

    /**
     * Opens the rescan choice dialog, clicks the item at option, and returns the activity request
     * that choice started (option 0 gives the camera intent).
     */
    private static ShadowActivity.IntentForResult rescan(CardActivity activity, int option) {
        click(activity, R.id.tv_rescan);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static LinearLayout rows(CardActivity activity) {
        return (LinearLayout) activity.findViewById(R.id.ll_container);
    }

    private static String row(CardActivity activity, int index) {
        return ((EditText) rows(activity).getChildAt(index).findViewById(R.id.tv_value)).getText().toString();
    }

    /** A PNG carrying the card in a tEXt chunk named "card" (none when card is null). */
    private static void write(File file, String card) throws IOException {
        // The whole file is built in memory first, then written in a single call.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(png);
        // Writes the fixed eight-byte signature that every PNG file begins with.
        data.writeLong(0x89504E470D0A1A0AL);
        if (card != null) {
            // A tEXt chunk's data is a keyword, a zero byte, then the text, all in Latin-1.
            // getBytes replaces any character Latin-1 cannot hold with '?'.
            chunk(data, "tEXt", ("card\0" + card).getBytes("ISO-8859-1"));
        }
        // No header or pixel chunk is written: the file is the signature, the optional text chunk,
        // and the IEND chunk with empty data.
        chunk(data, "IEND", new byte[0]);
        OutputStream out = new FileOutputStream(file);
        out.write(png.toByteArray());
        out.close();
    }

    /**
     * Writes one chunk as a 4-byte big-endian data length, the 4-letter type, the data, and a
     * CRC-32 computed over the type and data but not over the length.
     */
    private static void chunk(DataOutputStream out, String type, byte[] bytes) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(bytes);
        out.writeInt(bytes.length);
        // writeBytes keeps only the low byte of each char, which is exact for the ASCII type names
        // used here.
        out.writeBytes(type);
        out.write(bytes);
        // CRC32 returns its unsigned 32-bit value in a long; the int cast keeps the low 32 bits,
        // and writeInt writes them big-endian.
        out.writeInt((int) crc.getValue());
    }
}
