/*
 * Drives the page-to-server upload path: upload() calls the JavascriptBridge's uploader as the
 * page would and returns the picker intent. picked() makes a content URI whose type and name come
 * from PickedFiles and whose bytes come from the resolver. receiveResult hands the pick back to
 * MainActivity. The tests check that photos go up as JPEG previews, one per picked item, and
 * documents go up byte for byte. They also check that server failures and wrong file types reach
 * the page's error script or a toast, and that a failed pick does not affect the next one.
 */
package app.main.listeners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Base64;

import app.main.Constants;
import app.main.JavascriptBridge;
import app.webview.WebViewFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import net.wellavik.empresas.AppTest;
import net.wellavik.empresas.screens.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FileUploadTest extends AppTest {

    /**
     * The picker's side: types and names of content://picked/<name>. The content itself is
     * registered with the resolver (a provider's openFile needs java.io opened to Robolectric).
     */
    public static class PickedFiles extends ContentProvider {
        /**
         * Returning true reports the provider as created; it holds no state of its own.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) {
            // The MIME type is chosen by extension: terms.pdf gives application/pdf, a.jpg gives
            // image/jpeg, and anything else, such as notes.txt, falls back to text/plain.
            String name = uri.getLastPathSegment();
            return name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".pdf") ? "application/pdf" : "text/plain";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                if (projection[i].equals(OpenableColumns.DISPLAY_NAME)) row[i] = uri.getLastPathSegment();
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * The picked files are read-only, so writes do nothing and report no change.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private MainActivity activity;
    private WebViewFragment home;

    @Before
    public void openMainScreen() {
        Robolectric.setupContentProvider(PickedFiles.class, "picked");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab's fragment hosts the page whose bridge is called in upload().
        home = activity.getTabFragments().get(0);
    }

    /** The page asks for an upload; returns the picker intent the app started. */
    private Intent upload(String type, String before, String error, boolean multiple) {
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(home.webView).getJavascriptInterface("androidAppVendorsProxy");
        // The bridge is called directly, so no page script runs. Its before and error scripts are
        // passed Base64-encoded.
        bridge.uploader(type, base64(before), base64(error), multiple);
        // Lets work posted to the main looper run, so the picker has been started before it is
        // read back.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The default is !multiple, so a missing extra fails the check instead of matching by
        // chance.
        assertEquals(multiple, picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, !multiple));
        return picker;
    }

    private static String base64(String script) {
        // NO_WRAP keeps the encoding on one line, with no newline inside it or at its end.
        return Base64.encodeToString(script.getBytes(), Base64.NO_WRAP);
    }

    private static Uri picked(String name, byte[] content) {
        Uri uri = Uri.parse("content://picked/" + name);
        // Each open of the URI gets a fresh stream over the same bytes, so the content can be read
        // more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        return uri;
    }

    private String lastScript() {
        // Only the most recent script is kept, so tests wait for the script they expect instead of
        // reading this right after a result.
        return shadowOf(home.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void photosGoThroughThePreviewOneAtATime() throws Exception {
        Intent picker = upload("VENDORS_PHOTOS_UPLOAD", "app.uploading('photo')", "app.failed('photo')", true);
        // A photo upload limits the picker to the image MIME types.
        assertArrayEquals(Constants.Miscellaneous.MIMETYPES_IMAGES, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        File jpeg = File.createTempFile("picked", ".jpg");
        // A real 40x30 JPEG is written so that the preview step has an image it can decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Two ClipData items stand for a multiple selection: newRawUri adds the first URI and
        // addItem the second.
        ClipData clip = ClipData.newRawUri("photos", picked("a.jpg", Files.readAllBytes(jpeg.toPath())));
        clip.addItem(new ClipData.Item(picked("b.jpg", Files.readAllBytes(jpeg.toPath()))));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        // Waits for both uploads and for the success script, since uploads run one after another
        // and the script comes at the end.
        idleUntil(() -> server.uploads().size() == 2 && lastScript().startsWith("VENDORS_PHOTOS_UPLOAD("));

        // Each upload is the preview's JPEG, named after the page's before-callback
        for (Map<String, String> upload : server.uploads()) {
            assertEquals("VENDORS_PHOTOS_UPLOAD", upload.get("uploadUrl"));
            // The id joins the before-callback's argument and a number, for example photo-17 for
            // app.uploading('photo').
            assertTrue(upload.get("id"), upload.get("id").matches("photo-\\d+"));
            assertEquals("image/jpeg", upload.get("contentType"));
            assertTrue(upload.get("fileName").matches("file-\\d+\\.jpg"));
            assertTrue(ImageIO.read(new File(upload.get("file"))).getWidth() > 0);
            // The uploaded cache file is deleted
            assertTrue(!new File(activity.getCacheDir(), "uploads/" + upload.get("fileName")).exists());
        }
        // With one preview at a time, the last success script carries the second upload's id.
        assertEquals("VENDORS_PHOTOS_UPLOAD('" + server.uploads().get(1).get("id") + "')", lastScript());
    }

    @Test
    public void documentsUploadDirectlyAndFailuresCallThePageBack() throws Exception {
        Intent picker = upload("VENDORS_TEMPLATE_DOCS_UPLOAD", "app.uploading('doc')", "app.failed('doc')", false);
        assertArrayEquals(Constants.Miscellaneous.MIMETYPES_DOCS, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri pdf = picked("terms.pdf", "%PDF-1.4 terms".getBytes());
        // A single pick comes back in the result's data, not in ClipData.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pdf));
        idleUntil(() -> lastScript().startsWith("VENDORS_TEMPLATE_DOCS_UPLOAD("));

        Map<String, String> upload = server.uploads().get(0);
        assertEquals("application/pdf", upload.get("contentType"));
        // A document reaches the server unchanged, with no preview step.
        assertEquals("%PDF-1.4 terms", Files.readString(new File(upload.get("file")).toPath()));
        assertTrue(upload.get("id").matches("doc-\\d+"));
        assertEquals("VENDORS_TEMPLATE_DOCS_UPLOAD('" + upload.get("id") + "')", lastScript());

        // The server fails: the page's error callback runs and the toast shows
        server.failNext("/uploads", 500);
        picker = upload("VENDORS_TEMPLATE_DOCS_UPLOAD", "app.uploading('doc')", "app.failed('doc')", false);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pdf));
        // On failure the error script runs exactly as the page gave it. On success the app instead
        // calls the upload type with the id.
        idleUntil(() -> lastScript().equals("app.failed('doc')"));
        assertEquals("The file could not be uploaded", ShadowToast.getTextOfLatestToast());
        // The failed upload is not counted, so only the first document remains.
        assertEquals(1, server.uploads().size());

        // A text file where photos are asked for is refused before any upload
        picker = upload("VENDORS_PHOTOS_UPLOAD", "app.uploading('photo')", "app.failed('photo')", true);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked("notes.txt", "notes".getBytes())));
        // Checked straight after the result without waiting, and the upload count stays at one, so
        // the type check happens before any upload.
        assertEquals("This type of file cannot be uploaded here", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.uploads().size());

        // Neither the failed nor the refused pick is carried into the next one
        int toasts = ShadowToast.shownToastCount();
        picker = upload("VENDORS_LEAD_DOCS_UPLOAD", "app.uploading('lead')", "app.failed('lead')", true);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked("offer.pdf", "%PDF-1.4 offer".getBytes())));
        idleUntil(() -> lastScript().startsWith("VENDORS_LEAD_DOCS_UPLOAD("));
        assertEquals(2, server.uploads().size());
        // No new toast means neither earlier error carried over into this pick.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
